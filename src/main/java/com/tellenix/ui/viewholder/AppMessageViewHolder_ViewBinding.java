/*
 * Fills the four view fields of an AppMessageViewHolder from the given root view by id, and clears
 * them again on unbind; ButterKnife.bind in the holder's constructor creates this binding. Each
 * lookup throws if the view is missing or has another type, so the layout must contain all four
 * ids.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class AppMessageViewHolder_ViewBinding implements Unbinder {
  private AppMessageViewHolder target;

  @UiThread
  public AppMessageViewHolder_ViewBinding(AppMessageViewHolder target, View source) {
    this.target = target;

    target.mIvMark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'mIvMark'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMessageViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMark = null;
    target.mTvContent = null;
    target.mTvDate = null;
    target.mTvBtn = null;
  }
}
