/*
 * Connects NetWorkTestActivity to its layout. The constructor looks up the toolbar, start button
 * and result view under a root view, stores them in the activity's fields, and routes button
 * clicks to the activity's onClick. unbind undoes this once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class NetWorkTestActivity_ViewBinding implements Unbinder {
  private NetWorkTestActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View clickView;

  @UiThread
  public NetWorkTestActivity_ViewBinding(NetWorkTestActivity target) {
    // With only the activity given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetWorkTestActivity_ViewBinding(final NetWorkTestActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_star_test, "field 'btnStarTest' and method 'onClick'");
    target.btnStarTest = Utils.castView(view, R.id.btn_star_test, "field 'btnStarTest'", Button.class);
    clickView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWorkTestActivity target = this.target;
    // target is cleared below, so a second unbind call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnStarTest = null;
    target.tvResult = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
