/*
 * Wires a NewsFgtBottomViewHolder to its item layout. The constructor looks up each required child
 * view by id and stores it in the holder's fields. It also routes clicks on the rl_item_news_fgt
 * layout to holder.onClick, and unbind reverses all of this. unbind may run only once per
 * instance, because it clears the holder reference and throws on a second call.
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

public class NewsFgtBottomViewHolder_ViewBinding implements Unbinder {
  private NewsFgtBottomViewHolder holder;

  /**
   * Kept so that unbind can detach the click listener it installed; the holder's own field for the
   * same view is nulled separately.
   */
  private View clickView;

  @UiThread
  public NewsFgtBottomViewHolder_ViewBinding(final NewsFgtBottomViewHolder holder,
      View holderView) {
    this.holder = holder;
    holder.mIvImage = Utils.findRequiredViewAsType(holderView, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(holderView, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mTvDesc = Utils.findRequiredViewAsType(holderView, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    holder.mTvDate = Utils.findRequiredViewAsType(holderView, R.id.tv_date, "field 'mTvDate'", TextView.class);
    holder.mIvType = Utils.findRequiredViewAsType(holderView, R.id.iv_type, "field 'mIvType'", ImageView.class);
    // One lookup serves both the field and the click handler, so a missing id fails with a message
    // naming both uses.
    View clickView32 = Utils.findRequiredView(holderView, R.id.rl_item_news_fgt, "field 'mRlItemNewsFgt' and method 'onClick'");
    holder.mRlItemNewsFgt = Utils.castView(clickView32, R.id.rl_item_news_fgt, "field 'mRlItemNewsFgt'", RelativeLayout.class);
    clickView = clickView32;
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding to the holder.
    clickView32.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.mTvComments = Utils.findRequiredViewAsType(holderView, R.id.tv_comments, "field 'mTvComments'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NewsFgtBottomViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mIvImage = null;
    holder.mTvTitle = null;
    holder.mTvDesc = null;
    holder.mTvDate = null;
    holder.mIvType = null;
    holder.mRlItemNewsFgt = null;
    holder.mTvComments = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // the holder.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
