/*
 * Looks up OrderSuccessDialogFgt's three TextViews by id in the inflated layout and assigns them
 * to its fields, then clears them on unbind. The constructor fails if any id is missing or its
 * view is not a TextView.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class OrderSuccessDialogFgt_ViewBinding implements Unbinder {
  private OrderSuccessDialogFgt target;

  @UiThread
  public OrderSuccessDialogFgt_ViewBinding(OrderSuccessDialogFgt target, View source) {
    this.target = target;

    target.mTvCoursename = Utils.findRequiredViewAsType(source, R.id.tv_coursename, "field 'mTvCoursename'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mBtnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSuccessDialogFgt target = this.target;
    // target is nulled right below, so a second unbind call lands here and throws instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCoursename = null;
    target.mTvPrice = null;
    target.mBtnSubmit = null;
  }
}
