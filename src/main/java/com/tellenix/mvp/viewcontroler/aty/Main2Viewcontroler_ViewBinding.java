/*
 * Connects Main2Viewcontroler's two view fields to views found by id in a source view, and clears
 * them again. Each lookup throws if the id is missing or the view has another type. unbind may run
 * only once: a second call throws IllegalStateException because target is already null.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class Main2Viewcontroler_ViewBinding implements Unbinder {
  private Main2Viewcontroler target;

  @UiThread
  public Main2Viewcontroler_ViewBinding(Main2Viewcontroler target, View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_main, "field 'mFrameLayout'", FrameLayout.class);
    target.mRadioGroup1 = Utils.findRequiredViewAsType(source, R.id.RadioGroup1, "field 'mRadioGroup1'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main2Viewcontroler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mRadioGroup1 = null;
  }
}
