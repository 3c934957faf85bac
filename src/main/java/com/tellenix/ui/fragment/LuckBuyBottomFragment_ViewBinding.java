/*
 * Binds four views of LuckBuyBottomFragment's header (a description TextView, a LuckUserLiveView,
 * a start-time TextView and a FrameLayout container) into its fields, and nulls them on unbind.
 * The fragment passes its separately inflated header view as source. The target reference kept by
 * the constructor is what unbind uses to clear the fields.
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

public class LuckBuyBottomFragment_ViewBinding implements Unbinder {
  private LuckBuyBottomFragment target;

  @UiThread
  public LuckBuyBottomFragment_ViewBinding(LuckBuyBottomFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type under source, or binding fails right away.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mLuckUserLive = Utils.findRequiredViewAsType(source, R.id.luck_user_live, "field 'mLuckUserLive'", LuckUserLiveView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyBottomFragment target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mLuckUserLive = null;
    target.mTvStartTime = null;
    target.mContainer = null;
  }
}
