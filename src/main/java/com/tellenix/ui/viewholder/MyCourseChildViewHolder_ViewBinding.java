/*
 * Assigns the title TextView and the two divider views of a MyCourseChildViewHolder item to its
 * fields, and nulls them in unbind, which may run only once.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MyCourseChildViewHolder_ViewBinding implements Unbinder {
  private MyCourseChildViewHolder target;

  @UiThread
  public MyCourseChildViewHolder_ViewBinding(MyCourseChildViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The dividers are only shown or hidden, so they are looked up as plain View with no type
    // cast. A missing id still throws.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDividerSolider = Utils.findRequiredView(source, R.id.divider_solider, "field 'mDividerSolider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mDivider = null;
    target.mDividerSolider = null;
  }
}
