/*
 * Wires the row holder's annotated fields to views found by id in the source view, and nulls them
 * again on unbind. findRequiredViewAsType throws if an id is missing or its view is not of the
 * expected class. An Unbinder instance can unbind only once, because target is cleared on the
 * first call.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class CourseShoppingGuideVideoListFgtParentViewHolder_ViewBinding implements Unbinder {
  private CourseShoppingGuideVideoListFgtParentViewHolder target;

  @UiThread
  public CourseShoppingGuideVideoListFgtParentViewHolder_ViewBinding(
      CourseShoppingGuideVideoListFgtParentViewHolder target, View source) {
    this.target = target;

    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
    target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mTbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mTbRight'", ImageView.class);
    target.mThisItem = Utils.findRequiredViewAsType(source, R.id.this_item, "field 'mThisItem'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShoppingGuideVideoListFgtParentViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any later call.
    this.target = null;

    target.mIvLeftTop = null;
    target.mIvLeftBottom = null;
    target.mTvCentre = null;
    target.mTbRight = null;
    target.mThisItem = null;
  }
}
