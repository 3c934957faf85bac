/*
 * Connects a NormalVideoFgtViewHolder2 to its layout by looking up ten required child views by id
 * and storing them in the holder's fields; unbind clears them again. No click listeners are set
 * here, since the holder attaches its own in bind.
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

public class NormalVideoFgtViewHolder2_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; a null value marks the binding as already released.
   */
  private NormalVideoFgtViewHolder2 holder;

  @UiThread
  public NormalVideoFgtViewHolder2_ViewBinding(NormalVideoFgtViewHolder2 holder, View holderView) {
    this.holder = holder;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all ten views.
    holder.mIvImage = Utils.findRequiredViewAsType(holderView, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(holderView, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mTvAudition = Utils.findRequiredViewAsType(holderView, R.id.tv_audition, "field 'mTvAudition'", TextView.class);
    holder.mTvHowmuchpeopleLearn = Utils.findRequiredViewAsType(holderView, R.id.tv_howmuchpeople_learn, "field 'mTvHowmuchpeopleLearn'", TextView.class);
    holder.mTvOriginPrice = Utils.findRequiredViewAsType(holderView, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    holder.mTvCurrentPrice = Utils.findRequiredViewAsType(holderView, R.id.tv_current_price, "field 'mTvCurrentPrice'", TextView.class);
    holder.mIvSendToplic = Utils.findRequiredViewAsType(holderView, R.id.iv_send_toplic, "field 'mIvSendToplic'", ImageView.class);
    holder.mIbIsHot = Utils.findRequiredViewAsType(holderView, R.id.ib_ishot, "field 'mIbIsHot'", ImageView.class);
    holder.mRelativeLayout = Utils.findRequiredViewAsType(holderView, R.id.rl_item_video_fgt, "field 'mRelativeLayout'", RelativeLayout.class);
    holder.mIvHasTeachcast = Utils.findRequiredViewAsType(holderView, R.id.iv_has_teachcast, "field 'mIvHasTeachcast'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalVideoFgtViewHolder2 holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a second unbind fails at the check above instead of
    // clearing the same holder again.
    this.holder = null;

    holder.mIvImage = null;
    holder.mTvTitle = null;
    holder.mTvAudition = null;
    holder.mTvHowmuchpeopleLearn = null;
    holder.mTvOriginPrice = null;
    holder.mTvCurrentPrice = null;
    holder.mIvSendToplic = null;
    holder.mIbIsHot = null;
    holder.mRelativeLayout = null;
    holder.mIvHasTeachcast = null;
  }
}
