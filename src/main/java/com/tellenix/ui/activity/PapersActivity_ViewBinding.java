/*
 * Looks up the toolbar and the fl_papers frame in source and assigns them to PapersActivity's
 * fields; no click listeners are bound. unbind clears both fields and throws IllegalStateException
 * on a second call.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class PapersActivity_ViewBinding implements Unbinder {
  private PapersActivity target;

  @UiThread
  public PapersActivity_ViewBinding(PapersActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PapersActivity_ViewBinding(PapersActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_papers, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PapersActivity target = this.target;
    // A second unbind fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFrameLayout = null;
  }
}
