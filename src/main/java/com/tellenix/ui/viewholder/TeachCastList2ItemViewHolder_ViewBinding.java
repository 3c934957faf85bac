/*
 * Connects TeachCastList2ItemViewHolder to its layout by assigning each required view to the
 * holder's matching field. It also routes clicks on three of those views to the holder's onClick.
 * All three clicks reach the same method, so the view passed in is the only thing telling them
 * apart. unbind reverses the work: it nulls every field, detaches the three click listeners and
 * drops the kept references.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.CircleImageView;
import com.sytatia.escode.R;

public class TeachCastList2ItemViewHolder_ViewBinding implements Unbinder {
  private TeachCastList2ItemViewHolder target;

  /**
   * The three clickable views are kept here so unbind can remove the listeners it set, even after
   * the holder's own fields are nulled.
   */
  private View orderCountView;

  private View teachStateView;

  private View teachContainerView;

  @UiThread
  public TeachCastList2ItemViewHolder_ViewBinding(final TeachCastList2ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class. A
    // layout lacking one of these views therefore fails when it is bound, rather than later.
    target.tvTeachDay = Utils.findRequiredViewAsType(source, R.id.tv_teach_day, "field 'tvTeachDay'", TextView.class);
    target.teachIcon = Utils.findRequiredViewAsType(source, R.id.teach_icon, "field 'teachIcon'", CircleImageView.class);
    target.tvTeachTitle = Utils.findRequiredViewAsType(source, R.id.tv_teach_title, "field 'tvTeachTitle'", TextView.class);
    target.tvTeachDesc = Utils.findRequiredViewAsType(source, R.id.tv_teach_desc, "field 'tvTeachDesc'", TextView.class);
    target.viewItemBottom = Utils.findRequiredView(source, R.id.view_item_bottom, "field 'viewItemBottom'");
    // Clickable views are first found as plain views, so the same reference can be cast into the
    // field and also get the listener.
    view = Utils.findRequiredView(source, R.id.tv_order_count, "field 'tvOrderCount' and method 'onClick'");
    target.tvOrderCount = Utils.castView(view, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    orderCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teach_state, "field 'tvTeachState' and method 'onClick'");
    target.tvTeachState = Utils.castView(view, R.id.tv_teach_state, "field 'tvTeachState'", TextView.class);
    teachStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_teach_container, "field 'llTeachContainer' and method 'onClick'");
    target.llTeachContainer = Utils.castView(view, R.id.ll_teach_container, "field 'llTeachContainer'", LinearLayout.class);
    teachContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_teach_role, "field 'mTvRole'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachCastList2ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeachDay = null;
    target.teachIcon = null;
    target.tvTeachTitle = null;
    target.tvTeachDesc = null;
    target.viewItemBottom = null;
    target.tvOrderCount = null;
    target.tvTeachState = null;
    target.llTeachContainer = null;
    target.mTvRole = null;

    // Removing the listeners stops the views from holding a reference back to the cleared holder.
    orderCountView.setOnClickListener(null);
    orderCountView = null;
    teachStateView.setOnClickListener(null);
    teachStateView = null;
    teachContainerView.setOnClickListener(null);
    teachContainerView = null;
  }
}
