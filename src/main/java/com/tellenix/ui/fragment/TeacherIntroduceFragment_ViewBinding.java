/*
 * Connects TeacherIntroduceFragment's annotated field to its layout: the constructor finds the
 * RecyclerView in the inflated view and stores it in the fragment. unbind clears the field and may
 * run only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TeacherIntroduceFragment_ViewBinding implements Unbinder {
  private TeacherIntroduceFragment target;

  @UiThread
  public TeacherIntroduceFragment_ViewBinding(TeacherIntroduceFragment target, View source) {
    this.target = target;

    // As a required lookup, this fails if the source view has no rcv_bottom child of type
    // RecyclerView.
    target.mRcvBottom = Utils.findRequiredViewAsType(source, R.id.rcv_bottom, "field 'mRcvBottom'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherIntroduceFragment target = this.target;
    // Clearing target right after the check makes a second unbind call throw instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvBottom = null;
  }
}
