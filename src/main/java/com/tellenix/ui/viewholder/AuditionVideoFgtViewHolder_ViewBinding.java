/*
 * Looks up the title, teacher, course name and image views of an AuditionVideoFgtViewHolder by id
 * and assigns them to its fields, then clears them on unbind. Each lookup throws when the id is
 * absent or the view has the wrong type, so the item layout must contain all four.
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

public class AuditionVideoFgtViewHolder_ViewBinding implements Unbinder {
  private AuditionVideoFgtViewHolder target;

  @UiThread
  public AuditionVideoFgtViewHolder_ViewBinding(AuditionVideoFgtViewHolder target, View source) {
    this.target = target;

    target.mTvTitleAudtion = Utils.findRequiredViewAsType(source, R.id.tv_title_audtion_, "field 'mTvTitleAudtion'", TextView.class);
    target.mTvTeacherAudition = Utils.findRequiredViewAsType(source, R.id.tv_teacher_audition, "field 'mTvTeacherAudition'", TextView.class);
    target.mTvCoursename = Utils.findRequiredViewAsType(source, R.id.tv_coursename_, "field 'mTvCoursename'", TextView.class);
    target.mIvImageAudition = Utils.findRequiredViewAsType(source, R.id.iv_image_audition, "field 'mIvImageAudition'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditionVideoFgtViewHolder target = this.target;
    // A cleared binding cannot be unbound again; target is nulled before the fields, so a repeated
    // call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleAudtion = null;
    target.mTvTeacherAudition = null;
    target.mTvCoursename = null;
    target.mIvImageAudition = null;
  }
}
