/*
 * Binds an OverTestViewHolder to its layout. It fills the holder's six view fields from required
 * ids and forwards clicks on rl_paper_test_over to holder.onClick. unbind undoes both and may run
 * only once.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class OverTestViewHolder_ViewBinding implements Unbinder {
  private OverTestViewHolder holder;

  private View clickView;

  @UiThread
  public OverTestViewHolder_ViewBinding(final OverTestViewHolder holder, View holderView) {
    this.holder = holder;
    holder.mTvTitleDate = Utils.findRequiredViewAsType(holderView, R.id.tv_title_date, "field 'mTvTitleDate'", TextView.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(holderView, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mTvRightRate = Utils.findRequiredViewAsType(holderView, R.id.tv_right_rate, "field 'mTvRightRate'", TextView.class);
    holder.mTvJoinRank = Utils.findRequiredViewAsType(holderView, R.id.tv_join_rank, "field 'mTvJoinRank'", TextView.class);
    holder.mTvUseTime = Utils.findRequiredViewAsType(holderView, R.id.tv_use_time, "field 'mTvUseTime'", TextView.class);
    holder.mSmallMedal = Utils.findRequiredViewAsType(holderView, R.id.iv_small_medal, "field 'mSmallMedal'", ImageView.class);
    // This view has no holder field; it is looked up only to carry the click handler, and the
    // lookup fails with the method named if the id is absent.
    View clickView54 = Utils.findRequiredView(holderView, R.id.rl_paper_test_over, "method 'onClick'");
    clickView = clickView54;
    // The debouncing listener filters out rapid repeat taps before calling onClick.
    clickView54.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OverTestViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvTitleDate = null;
    holder.mTvTitle = null;
    holder.mTvRightRate = null;
    holder.mTvJoinRank = null;
    holder.mTvUseTime = null;
    holder.mSmallMedal = null;

    // Clearing the listener releases the anonymous class that references the holder.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
