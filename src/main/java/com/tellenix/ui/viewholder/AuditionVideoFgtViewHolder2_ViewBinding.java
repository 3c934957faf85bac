/*
 * Fills the five view fields of an AuditionVideoFgtViewHolder2 from the given root view by id, and
 * nulls them on unbind. Each lookup throws if its id is missing; mItem is taken as a plain View
 * with no type check, while the others must be an ImageView or a TextView.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class AuditionVideoFgtViewHolder2_ViewBinding implements Unbinder {
  private AuditionVideoFgtViewHolder2 target;

  @UiThread
  public AuditionVideoFgtViewHolder2_ViewBinding(AuditionVideoFgtViewHolder2 target, View source) {
    this.target = target;

    // ll_item only has to exist, since the field is a plain View.
    target.mItem = Utils.findRequiredView(source, R.id.ll_item, "field 'mItem'");
    target.mTvTitleAudtion = Utils.findRequiredViewAsType(source, R.id.tv_title_audtion_, "field 'mTvTitleAudtion'", TextView.class);
    target.mTvTeacherAudition = Utils.findRequiredViewAsType(source, R.id.tv_teacher_audition, "field 'mTvTeacherAudition'", TextView.class);
    target.mTvCoursename = Utils.findRequiredViewAsType(source, R.id.tv_coursename_, "field 'mTvCoursename'", TextView.class);
    target.mIvImageAudition = Utils.findRequiredViewAsType(source, R.id.iv_image_audition, "field 'mIvImageAudition'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditionVideoFgtViewHolder2 target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItem = null;
    target.mTvTitleAudtion = null;
    target.mTvTeacherAudition = null;
    target.mTvCoursename = null;
    target.mIvImageAudition = null;
  }
}
