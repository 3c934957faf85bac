/*
 * Finds the avatar, title and description views of a LuckBuyJoinedUserVH row by id and assigns
 * them to its fields; unbind sets them back to null. The constructor must run before bindData
 * touches those fields, and a repeated unbind throws IllegalStateException.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.CircleImageView;
import com.sytatia.escode.R;

public class LuckBuyJoinedUserVH_ViewBinding implements Unbinder {
  private LuckBuyJoinedUserVH target;

  @UiThread
  public LuckBuyJoinedUserVH_ViewBinding(LuckBuyJoinedUserVH target, View source) {
    this.target = target;

    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", CircleImageView.class);
    target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'mTvTitle1'", AppCompatTextView.class);
    target.mTvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'mTvDesc1'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyJoinedUserVH target = this.target;
    // target also serves as the bound flag: it is nulled before the fields, so any later unbind
    // call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIcon = null;
    target.mTvTitle1 = null;
    target.mTvDesc1 = null;
  }
}
