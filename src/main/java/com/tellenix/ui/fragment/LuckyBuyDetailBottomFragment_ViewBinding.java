/*
 * Binds the fragment's four header view fields from a source view and clears them again in unbind.
 * Utils.findRequiredViewAsType fails if an id is missing or the view has the wrong type. unbind
 * throws when called a second time, because the first call nulls target.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.LuckUserLiveView;
import com.sytatia.escode.R;

public class LuckyBuyDetailBottomFragment_ViewBinding implements Unbinder {
  private LuckyBuyDetailBottomFragment target;

  @UiThread
  public LuckyBuyDetailBottomFragment_ViewBinding(LuckyBuyDetailBottomFragment target,
      View source) {
    this.target = target;

    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mLuckUserLive = Utils.findRequiredViewAsType(source, R.id.luck_user_live, "field 'mLuckUserLive'", LuckUserLiveView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyBuyDetailBottomFragment target = this.target;
    // Prevents a double unbind; after the first call the target reference is gone and the four
    // fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mLuckUserLive = null;
    target.mTvStartTime = null;
    target.mContainer = null;
  }
}
