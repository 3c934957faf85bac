/*
 * Binding for VipVideoFgtViewHolder that sets its parent and child LinearLayout containers from
 * the source view. Each lookup is required, so a missing or wrongly typed view fails immediately.
 * unbind resets both fields once and throws on a repeat call.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VipVideoFgtViewHolder_ViewBinding implements Unbinder {
  private VipVideoFgtViewHolder target;

  @UiThread
  public VipVideoFgtViewHolder_ViewBinding(VipVideoFgtViewHolder target, View source) {
    this.target = target;

    // These fields must be set before the holder's constructor calls initParentView, which adds a
    // view to the parent container.
    target.mLlParentviewContainer = Utils.findRequiredViewAsType(source, R.id.ll_parentview_container, "field 'mLlParentviewContainer'", LinearLayout.class);
    target.mLlChildernviewContainer = Utils.findRequiredViewAsType(source, R.id.ll_childernview_container, "field 'mLlChildernviewContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipVideoFgtViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlParentviewContainer = null;
    target.mLlChildernviewContainer = null;
  }
}
