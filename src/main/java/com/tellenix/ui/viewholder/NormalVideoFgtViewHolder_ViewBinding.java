/*
 * Attaches a NormalVideoFgtViewHolder to its layout. The constructor fills the holder's ten view
 * fields from required ids and sends clicks on rl_item_video_fgt to holder.onClick through a
 * debouncing listener. unbind nulls those fields and detaches the listener, and it can be called
 * only once per instance.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class NormalVideoFgtViewHolder_ViewBinding implements Unbinder {
  private NormalVideoFgtViewHolder holder;

  /**
   * The view that received the click listener, remembered so that unbind can remove it.
   */
  private View clickView;

  @UiThread
  public NormalVideoFgtViewHolder_ViewBinding(final NormalVideoFgtViewHolder holder,
      View holderView) {
    this.holder = holder;
    holder.mIvImage = Utils.findRequiredViewAsType(holderView, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(holderView, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mTvAudition = Utils.findRequiredViewAsType(holderView, R.id.tv_audition, "field 'mTvAudition'", TextView.class);
    holder.mTvHowmuchpeopleLearn = Utils.findRequiredViewAsType(holderView, R.id.tv_howmuchpeople_learn, "field 'mTvHowmuchpeopleLearn'", TextView.class);
    holder.mTvOriginPrice = Utils.findRequiredViewAsType(holderView, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    holder.mTvCurrentPrice = Utils.findRequiredViewAsType(holderView, R.id.tv_current_price, "field 'mTvCurrentPrice'", TextView.class);
    holder.mIvSendToplic = Utils.findRequiredViewAsType(holderView, R.id.iv_send_toplic, "field 'mIvSendToplic'", ImageView.class);
    holder.mIbIsHot = Utils.findRequiredViewAsType(holderView, R.id.ib_ishot, "field 'mIbIsHot'", ImageView.class);
    // The layout is fetched once as a plain View and then cast, because the same view backs both
    // the mRelativeLayout field and the onClick handler.
    View clickView12 = Utils.findRequiredView(holderView, R.id.rl_item_video_fgt, "field 'mRelativeLayout' and method 'onClick'");
    holder.mRelativeLayout = Utils.castView(clickView12, R.id.rl_item_video_fgt, "field 'mRelativeLayout'", RelativeLayout.class);
    clickView = clickView12;
    // The debouncing listener drops repeated taps in quick succession before they reach the
    // holder.
    clickView12.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.mIvHasTeachcast = Utils.findRequiredViewAsType(holderView, R.id.iv_has_teachcast, "field 'mIvHasTeachcast'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NormalVideoFgtViewHolder holder = this.holder;
    // A second call finds the holder already cleared and throws rather than repeating the work.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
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

    // Detaching here removes the listener, and with it the captured holder, from the view, which
    // may still be alive.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
