/*
 * Butter Knife binding that finds the two LinearLayout containers of VipVideoFgtViewHolder2 by id
 * and assigns them to its fields. It fails at bind time if either view is absent or has the wrong
 * type. unbind sets both fields to null and throws if called twice.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VipVideoFgtViewHolder2_ViewBinding implements Unbinder {
  private VipVideoFgtViewHolder2 target;

  @UiThread
  public VipVideoFgtViewHolder2_ViewBinding(VipVideoFgtViewHolder2 target, View source) {
    this.target = target;

    target.mLlParentviewContainer = Utils.findRequiredViewAsType(source, R.id.ll_parentview_container, "field 'mLlParentviewContainer'", LinearLayout.class);
    target.mLlChildernviewContainer = Utils.findRequiredViewAsType(source, R.id.ll_childernview_container, "field 'mLlChildernviewContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipVideoFgtViewHolder2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind hit the check above.
    this.target = null;

    target.mLlParentviewContainer = null;
    target.mLlChildernviewContainer = null;
  }
}
