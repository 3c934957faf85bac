/*
 * Connects CourseWareActivity's five view fields to views in its layout and clears them again.
 * Lookups run from the window's decor view or from a given root. unbind may run only once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.tellenix.ui.view.SpecialHeightImageView;
import com.sytatia.escode.R;

public class CourseWareActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private CourseWareActivity target;

  @UiThread
  public CourseWareActivity_ViewBinding(CourseWareActivity target) {
    // The content view must be set before this, since lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseWareActivity_ViewBinding(CourseWareActivity target, View source) {
    this.target = target;

    // Each lookup fails with the field's name if the view is missing or of another type.
    target.mBtnPptPay = Utils.findRequiredViewAsType(source, R.id.btn_ppt_pay, "field 'mBtnPptPay'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'imageView'", ImageView.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.imageAd, "field 'scaleImageView'", SpecialHeightImageView.class);
    target.mRlAdLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAdLayout'", RelativeLayout.class);
    target.mChangingFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangingFaces'", ChangingFaces.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseWareActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound view so none outlives the activity.
    target.mBtnPptPay = null;
    target.imageView = null;
    target.scaleImageView = null;
    target.mRlAdLayout = null;
    target.mChangingFaces = null;
  }
}
