/*
 * Assigns QQJoinDialog's four view fields from its layout and sends clicks on the share, joined
 * and close views to the dialog's onClick. Each clickable view is also kept in its own field so
 * unbind can detach its listener later. The listeners are DebouncingOnClickListener instances,
 * which ignore a click arriving while an earlier one is still being handled, so a quick double tap
 * does not run onClick twice. unbind nulls the dialog's fields, removes the listeners and may run
 * only once.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class QQJoinDialog_ViewBinding implements Unbinder {
  private QQJoinDialog target;

  private View shareView;
  private View joinedView;
  private View closeView;

  @UiThread
  public QQJoinDialog_ViewBinding(final QQJoinDialog target, View source) {
    this.target = target;

    target.tvCongratulate = Utils.findRequiredViewAsType(source, R.id.tv_congratulate, "field 'tvCongratulate'", TextView.class);
    View view;
    // The view is fetched once, cast to the typed field and kept untyped for the listener; a
    // missing id or wrong type throws here.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_joined, "field 'tvJoined' and method 'onClick'");
    target.tvJoined = Utils.castView(view, R.id.tv_joined, "field 'tvJoined'", TextView.class);
    joinedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close button is bound the same way but typed as ImageButton.
    view = Utils.findRequiredView(source, R.id.ib_close_dialog, "field 'ibCloseDialog' and method 'onClick'");
    target.ibCloseDialog = Utils.castView(view, R.id.ib_close_dialog, "field 'ibCloseDialog'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QQJoinDialog target = this.target;
    // target is nulled below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCongratulate = null;
    target.tvShare = null;
    target.tvJoined = null;
    target.ibCloseDialog = null;

    // Removing the listeners drops their captured reference to the dialog, so the views no longer
    // keep it alive.
    shareView.setOnClickListener(null);
    shareView = null;
    joinedView.setOnClickListener(null);
    joinedView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
