/*
 * Points the fragment's RecyclerView field at rcv_bottom in the inflated layout and sets it back
 * to null on unbind.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class CourseShoppingTeacherIntroduceFragment_ViewBinding implements Unbinder {
  private CourseShoppingTeacherIntroduceFragment target;

  @UiThread
  public CourseShoppingTeacherIntroduceFragment_ViewBinding(
      CourseShoppingTeacherIntroduceFragment target, View source) {
    this.target = target;

    // Throws if rcv_bottom is missing or is not a RecyclerView.
    target.mRcvBottom = Utils.findRequiredViewAsType(source, R.id.rcv_bottom, "field 'mRcvBottom'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShoppingTeacherIntroduceFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvBottom = null;
  }
}
