/*
 * Connects seven views of a TopicSettingPopupWindow. The constructor looks each one up in source
 * by id, casts it into the matching target field and gives it a debouncing click listener that
 * passes the clicked view to target.onClick, so onClick tells the views apart by the view it
 * receives. The binding keeps its own untyped references so unbind can null the target's fields
 * and remove those listeners. Both run on the UI thread, and unbind works only once.
 */
package com.tellenix.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TopicSettingPopupWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats a second call as an error.
   */
  private TopicSettingPopupWindow target;

  /**
   * Kept alongside the target fields so the listeners can still be removed after those fields are
   * cleared.
   */
  private View fullscreenTarget;

  private View line1Target;

  private View nightModeTarget;

  private View line2Target;

  private View line3Target;

  private View line4Target;

  private View transparentTarget;

  @UiThread
  public TopicSettingPopupWindow_ViewBinding(final TopicSettingPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent, and
    // castView fails when the view is not a SwitchCompat.
    view = Utils.findRequiredView(source, R.id.switch_fullscreen, "field 'mSwitchFullscreen' and method 'onClick'");
    target.mSwitchFullscreen = Utils.castView(view, R.id.switch_fullscreen, "field 'mSwitchFullscreen'", SwitchCompat.class);
    fullscreenTarget = view;
    // DebouncingOnClickListener drops clicks arriving before its posted re-enable has run, so a
    // fast double tap reaches onClick once; the listener captures target, keeping the popup window
    // reachable from this view until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_line1, "field 'mLlLine1' and method 'onClick'");
    target.mLlLine1 = Utils.castView(view, R.id.ll_line1, "field 'mLlLine1'", LinearLayout.class);
    line1Target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_night_mode, "field 'mSwitchNightMode' and method 'onClick'");
    target.mSwitchNightMode = Utils.castView(view, R.id.switch_night_mode, "field 'mSwitchNightMode'", SwitchCompat.class);
    nightModeTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_line2, "field 'mLlLine2' and method 'onClick'");
    target.mLlLine2 = Utils.castView(view, R.id.ll_line2, "field 'mLlLine2'", LinearLayout.class);
    line2Target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_line3, "field 'mLlLine3' and method 'onClick'");
    target.mLlLine3 = Utils.castView(view, R.id.ll_line3, "field 'mLlLine3'", LinearLayout.class);
    line3Target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_line4, "field 'mLlLine4' and method 'onClick'");
    target.mLlLine4 = Utils.castView(view, R.id.ll_line4, "field 'mLlLine4'", LinearLayout.class);
    line4Target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The transparent area routes to the same onClick as the switches and rows.
    view = Utils.findRequiredView(source, R.id.rl_transparent, "field 'mRelativeLayout' and method 'onClick'");
    target.mRelativeLayout = Utils.castView(view, R.id.rl_transparent, "field 'mRelativeLayout'", RelativeLayout.class);
    transparentTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the null check and the clearing below work on one reference
    // after the field is nulled.
    TopicSettingPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchFullscreen = null;
    target.mLlLine1 = null;
    target.mSwitchNightMode = null;
    target.mLlLine2 = null;
    target.mLlLine3 = null;
    target.mLlLine4 = null;
    target.mRelativeLayout = null;

    // Removing the listeners drops the views' references to target held by the anonymous
    // listeners.
    fullscreenTarget.setOnClickListener(null);
    fullscreenTarget = null;
    line1Target.setOnClickListener(null);
    line1Target = null;
    nightModeTarget.setOnClickListener(null);
    nightModeTarget = null;
    line2Target.setOnClickListener(null);
    line2Target = null;
    line3Target.setOnClickListener(null);
    line3Target = null;
    line4Target.setOnClickListener(null);
    line4Target = null;
    transparentTarget.setOnClickListener(null);
    transparentTarget = null;
  }
}
