/*
 * Looks up the fragment's bottom bar, its two buttons and its RecyclerView by id in a source view,
 * stores them in the fragment's fields, and sends clicks on both buttons to the fragment's single
 * onClick through debouncing listeners. unbind sets those fields to null and removes the
 * listeners.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.PressAlphaTextView;
import com.sytatia.escode.R;

public class VideoDownloadedFragment_ViewBinding implements Unbinder {
  private VideoDownloadedFragment target;

  /**
   * The button views are kept only so that unbind can remove their click listeners.
   */
  private View btnSelectallView;

  private View btnDeleteView;

  @UiThread
  public VideoDownloadedFragment_ViewBinding(final VideoDownloadedFragment target, View source) {
    this.target = target;

    View view;
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // findRequiredView throws if the id is missing; the quoted text names the field and the method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_selectall, "field 'mBtnSelectall' and method 'onClick'");
    target.mBtnSelectall = Utils.castView(view, R.id.btn_selectall, "field 'mBtnSelectall'", PressAlphaTextView.class);
    btnSelectallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", PressAlphaTextView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadedFragment target = this.target;
    // A second call to unbind throws instead of clearing again, because target has already been
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBottom = null;
    target.mBtnSelectall = null;
    target.mBtnDelete = null;
    target.mRecyclerView = null;

    btnSelectallView.setOnClickListener(null);
    btnSelectallView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
