/*
 * Connects a MedalRewardDialog to its layout. It finds the share and close views, casts them into
 * the dialog's fields and sends their clicks to the dialog's onClick through debouncing listeners.
 * It also looks up the reward image and the congratulation text. unbind clears every field and
 * removes both listeners, and throws if called a second time.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MedalRewardDialog_ViewBinding implements Unbinder {
  private MedalRewardDialog target;

  /**
   * The clicked views are kept here so that unbind can remove their listeners after the dialog's
   * fields are nulled.
   */
  private View viewTvShare;

  private View viewIbCloseDialog;

  @UiThread
  public MedalRewardDialog_ViewBinding(final MedalRewardDialog target, View source) {
    this.target = target;

    View view;
    // Missing or wrongly typed views throw at bind time, with a message naming the field and
    // method.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close_dialog, "field 'mIbCloseDialog' and method 'onClick'");
    target.mIbCloseDialog = Utils.castView(view, R.id.ib_close_dialog, "field 'mIbCloseDialog'", ImageButton.class);
    viewIbCloseDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one step, and no reference is kept here.
    target.mIvReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'mIvReward'", ImageView.class);
    target.mTvCongratulate = Utils.findRequiredViewAsType(source, R.id.tv_congratulate, "field 'mTvCongratulate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalRewardDialog target = this.target;
    // The first call nulls target, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvShare = null;
    target.mIbCloseDialog = null;
    target.mIvReward = null;
    target.mTvCongratulate = null;

    // Removing the listeners stops the anonymous classes from holding the dialog after unbinding.
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewIbCloseDialog.setOnClickListener(null);
    viewIbCloseDialog = null;
  }
}
