/*
 * Connects a MedalGetDialog to its inflated layout. The constructor looks up three required views
 * by id and stores them in the dialog's fields. Clicks on the wall and close views go to the
 * dialog's onClick through a debouncing listener. unbind undoes all of this, clearing the fields
 * and the listeners, and may run only once per binding.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MedalGetDialog_ViewBinding implements Unbinder {
  private MedalGetDialog target;

  /**
   * Kept so that unbind can detach the click listener after the dialog's own field has been
   * cleared.
   */
  private View viewIvGotoWall;

  private View viewTvClose;

  @UiThread
  public MedalGetDialog_ViewBinding(final MedalGetDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the given field and method, if the id is missing from the
    // layout, so an incomplete layout fails when it is bound rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_goto_wall, "field 'mIvGotoWall' and method 'onClick'");
    target.mIvGotoWall = Utils.castView(view, R.id.iv_goto_wall, "field 'mIvGotoWall'", ImageView.class);
    viewIvGotoWall = view;
    // The debouncing listener drops rapid repeat taps before they reach the dialog's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClick'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvMedalGetCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_getCount, "field 'mTvMedalGetCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalGetDialog target = this.target;
    // target is nulled by the first call, so a second unbind throws here instead of clearing the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGotoWall = null;
    target.mTvClose = null;
    target.mTvMedalGetCount = null;

    viewIvGotoWall.setOnClickListener(null);
    viewIvGotoWall = null;
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
  }
}
