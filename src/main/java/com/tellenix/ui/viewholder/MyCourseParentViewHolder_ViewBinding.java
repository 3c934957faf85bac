/*
 * Looks up the eleven views of a MyCourseParentViewHolder row and stores them in its fields. It
 * also attaches debounced click listeners to the continue button and to the whole item, and both
 * forward to target.onClick. The two clicked views are also kept in this object's own fields, so
 * unbind can remove their listeners after clearing the holder's fields. unbind works only once: a
 * second call throws because target is already null.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MyCourseParentViewHolder_ViewBinding implements Unbinder {
  private MyCourseParentViewHolder target;

  /**
   * This is kept apart from target.mTvContinue because unbind nulls the holder's field before it
   * removes this view's listener.
   */
  private View tvContinueView;

  private View llItemView;

  @UiThread
  public MyCourseParentViewHolder_ViewBinding(final MyCourseParentViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHourCount = Utils.findRequiredViewAsType(source, R.id.tv_hour_count, "field 'mTvHourCount'", TextView.class);
    target.mRlHasnotRecord = Utils.findRequiredViewAsType(source, R.id.rl_hasnot_record, "field 'mRlHasnotRecord'", RelativeLayout.class);
    target.mTvRecordTitle = Utils.findRequiredViewAsType(source, R.id.tv_record_title, "field 'mTvRecordTitle'", TextView.class);
    // findRequiredView is followed by castView so that the untyped view stays available for
    // setOnClickListener. The message names both the field and the method, for use when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClick'");
    target.mTvContinue = Utils.castView(view, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    tvContinueView = view;
    // Debouncing ignores a rapid repeat click, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlHasRecord = Utils.findRequiredViewAsType(source, R.id.rl_has_record, "field 'mRlHasRecord'", RelativeLayout.class);
    target.mTvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'mTvProfile'", TextView.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    view = Utils.findRequiredView(source, R.id.ll_item, "field 'mLlItem' and method 'onClick'");
    target.mLlItem = Utils.castView(view, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
    llItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseParentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvHourCount = null;
    target.mRlHasnotRecord = null;
    target.mTvRecordTitle = null;
    target.mTvContinue = null;
    target.mRlHasRecord = null;
    target.mTvProfile = null;
    target.mTvRecordTime = null;
    target.mDivider = null;
    target.mLlItem = null;

    // Removing the listeners stops these views from reaching the holder through the anonymous
    // classes.
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    llItemView.setOnClickListener(null);
    llItemView = null;
  }
}
