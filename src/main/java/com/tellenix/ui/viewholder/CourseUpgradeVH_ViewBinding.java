/*
 * Looks up each annotated view of the course-upgrade card by id and assigns it to the holder, and
 * unbind clears every one of them again. Most lookups also check the view's class and throw on a
 * missing id or a wrong type. The constructor is annotated for the UI thread. After a single
 * unbind the instance is spent.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class CourseUpgradeVH_ViewBinding implements Unbinder {
  private CourseUpgradeVH target;

  @UiThread
  public CourseUpgradeVH_ViewBinding(CourseUpgradeVH target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAudition = Utils.findRequiredViewAsType(source, R.id.tv_audition, "field 'mTvAudition'", TextView.class);
    target.mTvHowmuchpeopleLearn = Utils.findRequiredViewAsType(source, R.id.tv_howmuchpeople_learn, "field 'mTvHowmuchpeopleLearn'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'mTvCurrentPrice'", TextView.class);
    target.mIvSendToplic = Utils.findRequiredViewAsType(source, R.id.iv_send_toplic, "field 'mIvSendToplic'", ImageView.class);
    target.mIbIsHot = Utils.findRequiredViewAsType(source, R.id.ib_ishot, "field 'mIbIsHot'", ImageView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_item_video_fgt, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mIvHasTeachcast = Utils.findRequiredViewAsType(source, R.id.iv_has_teachcast, "field 'mIvHasTeachcast'", ImageView.class);
    target.mTvVipReduce = Utils.findRequiredViewAsType(source, R.id.tv_vip_reduce, "field 'mTvVipReduce'", TextView.class);
    // The field is a plain View, so only presence is checked here, not the class. Any view type
    // with this id is accepted.
    target.mLlVipReduce = Utils.findRequiredView(source, R.id.ll_vip_reduce, "field 'mLlVipReduce'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseUpgradeVH target = this.target;
    // Calling unbind twice throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any repeated call is caught by the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A new binding field needs a matching
    // line in both places.
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvAudition = null;
    target.mTvHowmuchpeopleLearn = null;
    target.mTvOriginPrice = null;
    target.mTvCurrentPrice = null;
    target.mIvSendToplic = null;
    target.mIbIsHot = null;
    target.mRelativeLayout = null;
    target.mIvHasTeachcast = null;
    target.mTvVipReduce = null;
    target.mLlVipReduce = null;
  }
}
