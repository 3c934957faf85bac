/*
 * Connects a MedalWallDialog to its layout. It fills five view fields and attaches debouncing
 * click listeners to the close, share and get-medal views, all of which call the dialog's single
 * onClick. unbind nulls the fields and removes the three listeners. A second unbind throws because
 * target has already been cleared.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MedalWallDialog_ViewBinding implements Unbinder {
  private MedalWallDialog target;

  /**
   * These three references exist only so that unbind can detach the listeners later.
   */
  private View viewIbCloseDialog;

  private View viewTvMedalShare;

  private View viewTvGetMedal;

  @UiThread
  public MedalWallDialog_ViewBinding(final MedalWallDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field name if the id is missing or the view has the
    // wrong type.
    target.mTvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'mTvMedalCount'", TextView.class);
    target.mLlGetMedal = Utils.findRequiredViewAsType(source, R.id.ll_get_medal, "field 'mLlGetMedal'", LinearLayout.class);
    target.mRvMedalList = Utils.findRequiredViewAsType(source, R.id.rv_medal_list, "field 'mRvMedalList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_close_dialog, "field 'mIbCloseDialog' and method 'onClick'");
    target.mIbCloseDialog = Utils.castView(view, R.id.ib_close_dialog, "field 'mIbCloseDialog'", ImageButton.class);
    viewIbCloseDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvMedalNone = Utils.findRequiredViewAsType(source, R.id.iv_medal_none, "field 'mIvMedalNone'", ImageView.class);
    // The share and get-medal views have no field in the dialog. They are looked up only to attach
    // a listener, and are kept here so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.tv_medal_share, "method 'onClick'");
    viewTvMedalShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_medal, "method 'onClick'");
    viewTvGetMedal = view;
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
    MedalWallDialog target = this.target;
    // A repeated unbind is rejected here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMedalCount = null;
    target.mLlGetMedal = null;
    target.mRvMedalList = null;
    target.mIbCloseDialog = null;
    target.mIvMedalNone = null;

    // Detaching the listeners drops their references to the dialog.
    viewIbCloseDialog.setOnClickListener(null);
    viewIbCloseDialog = null;
    viewTvMedalShare.setOnClickListener(null);
    viewTvMedalShare = null;
    viewTvGetMedal.setOnClickListener(null);
    viewTvGetMedal = null;
  }
}
