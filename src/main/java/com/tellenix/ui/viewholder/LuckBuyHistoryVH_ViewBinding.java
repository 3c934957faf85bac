/*
 * Looks up six child views of a LuckBuyHistoryVH item view by resource id and stores them in the
 * holder's fields, then clears them again on unbind. The constructor must run before the holder
 * reads those fields. unbind works only once per binding: a second call finds target already null
 * and throws.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.CircleImageView;
import com.sytatia.escode.R;

public class LuckBuyHistoryVH_ViewBinding implements Unbinder {
  private LuckBuyHistoryVH target;

  @UiThread
  public LuckBuyHistoryVH_ViewBinding(LuckBuyHistoryVH target, View source) {
    this.target = target;

    // Each lookup needs the view to exist and to be of the given type. The quoted field name goes
    // into the exception Butter Knife raises when the id is missing or the cast fails.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", CircleImageView.class);
    target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'mTvTitle1'", AppCompatTextView.class);
    target.mTvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'mTvDesc1'", AppCompatTextView.class);
    target.mTvStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'mTvStage'", TextView.class);
    target.mTvOpenGameTime = Utils.findRequiredViewAsType(source, R.id.tv_open_game_time, "field 'mTvOpenGameTime'", TextView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyHistoryVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIcon = null;
    target.mTvTitle1 = null;
    target.mTvDesc1 = null;
    target.mTvStage = null;
    target.mTvOpenGameTime = null;
    target.mRlBottom = null;
  }
}
