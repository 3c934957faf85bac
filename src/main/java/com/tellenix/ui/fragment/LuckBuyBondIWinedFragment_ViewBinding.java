/*
 * Binds the RecyclerView and the ChangingFaces2 status view from a root view into two fields of
 * LuckBuyBondIWinedFragment, and clears both fields again on unbind. The constructor must run
 * before unbind, and the target reference it keeps is what unbind uses to reach the fields.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class LuckBuyBondIWinedFragment_ViewBinding implements Unbinder {
  private LuckBuyBondIWinedFragment target;

  @UiThread
  public LuckBuyBondIWinedFragment_ViewBinding(LuckBuyBondIWinedFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the given class, failing at bind
    // time if the view is missing or of another type.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyBondIWinedFragment target = this.target;
    // Unbinding can happen only once: the first call nulls the target, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mChangeFaces = null;
  }
}
