/*
 * Connects TeachCastItemDivider to its layout by looking up the required month text view and
 * assigning it to the holder's field. unbind clears that field again.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TeachCastItemDivider_ViewBinding implements Unbinder {
  private TeachCastItemDivider target;

  @UiThread
  public TeachCastItemDivider_ViewBinding(TeachCastItemDivider target, View source) {
    this.target = target;

    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachCastItemDivider target = this.target;
    // A second unbind throws, since the first one has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
  }
}
