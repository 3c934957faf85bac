/*
 * Resolves the recyclerview and changeFaces views of a LuckBuyBondIJoinedFragment layout into the
 * fragment's fields, and clears them on unbind. Both lookups are required, so the layout must
 * contain both ids with matching classes. Because target is nulled first, calling unbind a second
 * time throws.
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

public class LuckBuyBondIJoinedFragment_ViewBinding implements Unbinder {
  private LuckBuyBondIJoinedFragment target;

  @UiThread
  public LuckBuyBondIJoinedFragment_ViewBinding(LuckBuyBondIJoinedFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // changeFaces has to be a ChangingFaces2, or the cast fails.
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyBondIJoinedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mChangeFaces = null;
  }
}
