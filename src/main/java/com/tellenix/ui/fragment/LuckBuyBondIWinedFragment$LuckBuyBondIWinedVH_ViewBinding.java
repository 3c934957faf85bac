/*
 * Binds the title, description and state TextViews of a LuckBuyBondIWinedVH row holder from its
 * row view, and nulls them on unbind. Each id is required and must resolve to a TextView, or
 * construction fails. Since target is cleared first, a repeated unbind throws.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class LuckBuyBondIWinedFragment$LuckBuyBondIWinedVH_ViewBinding implements Unbinder {
  private LuckBuyBondIWinedFragment.LuckBuyBondIWinedVH target;

  @UiThread
  public LuckBuyBondIWinedFragment$LuckBuyBondIWinedVH_ViewBinding(LuckBuyBondIWinedFragment.LuckBuyBondIWinedVH target,
      View source) {
    this.target = target;

    // The ids are the same ones the joined-records holder binds, because both holders use the
    // item_luck_buy_bond row layout.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyBondIWinedFragment.LuckBuyBondIWinedVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvState = null;
  }
}
