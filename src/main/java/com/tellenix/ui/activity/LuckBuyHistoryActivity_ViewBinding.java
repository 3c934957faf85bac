/*
 * Binds LuckBuyHistoryActivity's toolbar and ChangingFaces fields by view id, and keeps the
 * activity until unbind clears those fields and releases it.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;

public class LuckBuyHistoryActivity_ViewBinding implements Unbinder {
  private LuckBuyHistoryActivity target;

  @UiThread
  public LuckBuyHistoryActivity_ViewBinding(LuckBuyHistoryActivity target) {
    // Looks the views up in the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckBuyHistoryActivity_ViewBinding(LuckBuyHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description if the id is missing or the
    // view has another type.
    target.mToobar = Utils.findRequiredViewAsType(source, R.id.toobar, "field 'mToobar'", Toolbar.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyHistoryActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToobar = null;
    target.mChangeFaces = null;
  }
}
