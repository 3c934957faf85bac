/*
 * Connects LauncherDialog's image and text fields to views found by id, and wires the countdown
 * text to the dialog's onClick. unbind clears the fields and the click listener, and it throws if
 * it is called again.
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

public class LauncherDialog_ViewBinding implements Unbinder {
  private LauncherDialog target;

  /**
   * Kept so unbind can remove the listener from the countdown text.
   */
  private View clickedView;

  @UiThread
  public LauncherDialog_ViewBinding(final LauncherDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.ivSplashSlogo = Utils.findRequiredViewAsType(source, R.id.iv_splash_slogo, "field 'ivSplashSlogo'", ImageView.class);
    target.ivSplashText = Utils.findRequiredViewAsType(source, R.id.iv_splash_text, "field 'ivSplashText'", ImageView.class);
    target.tvSplashVersion = Utils.findRequiredViewAsType(source, R.id.tv_splash_version, "field 'tvSplashVersion'", TextView.class);
    target.ivImageSplash = Utils.findRequiredViewAsType(source, R.id.iv_image_splash, "field 'ivImageSplash'", ImageView.class);
    // The same view fills tvTimerLauncher and receives the click listener.
    View view = Utils.findRequiredView(source, R.id.tv_timer_launcher, "field 'tvTimerLauncher' and method 'onClick'");
    target.tvTimerLauncher = Utils.castView(view, R.id.tv_timer_launcher, "field 'tvTimerLauncher'", TextView.class);
    clickedView = view;
    // Debouncing drops quick repeat taps. LauncherDialog later sets its own listener on this view,
    // which replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LauncherDialog target = this.target;
    // The target is cleared right after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplashSlogo = null;
    target.ivSplashText = null;
    target.tvSplashVersion = null;
    target.ivImageSplash = null;
    target.tvTimerLauncher = null;

    // Removing the listener drops the view's reference to the dialog.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
