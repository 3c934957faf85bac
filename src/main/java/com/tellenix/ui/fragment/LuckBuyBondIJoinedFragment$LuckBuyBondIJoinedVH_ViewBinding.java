/*
 * Fills the three text fields of a LuckBuyBondIJoinedVH row holder from its row view by id, and
 * nulls them again on unbind. A missing id, or a view that is not a TextView, makes the
 * constructor fail. A second unbind throws because the stored target is cleared first.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class LuckBuyBondIJoinedFragment$LuckBuyBondIJoinedVH_ViewBinding implements Unbinder {
  private LuckBuyBondIJoinedFragment.LuckBuyBondIJoinedVH target;

  @UiThread
  public LuckBuyBondIJoinedFragment$LuckBuyBondIJoinedVH_ViewBinding(LuckBuyBondIJoinedFragment.LuckBuyBondIJoinedVH target,
      View source) {
    this.target = target;

    // Every row layout given to this holder has to contain tv_title, tv_desc and tv_state.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyBondIJoinedFragment.LuckBuyBondIJoinedVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvState = null;
  }
}
