/*
 * Assigns the tv_subs TextView of a MedalRewardViewHolder item to its tvSubs field and clears it
 * on unbind. A second unbind throws because target is already null.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MedalRewardViewHolder_ViewBinding implements Unbinder {
  private MedalRewardViewHolder target;

  @UiThread
  public MedalRewardViewHolder_ViewBinding(MedalRewardViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no tv_subs view, or if that view is not a TextView.
    target.tvSubs = Utils.findRequiredViewAsType(source, R.id.tv_subs, "field 'tvSubs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalRewardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubs = null;
  }
}
