/*
 * Finds the fragment's views by id, stores them in its fields, and routes clicks on the four
 * buttons to VideoDownloadingFragment.onClick, using ButterKnife's helpers. The constructor fills
 * the target's fields from the source view. unbind() clears those fields and the click listeners
 * and can succeed only once.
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

public class VideoDownloadingFragment_ViewBinding implements Unbinder {
  private VideoDownloadingFragment target;

  /**
   * These four view references are kept so that unbind can remove each listener from the same view
   * it was set on.
   */
  private View viewBtnSelectall;

  private View viewBtnDelete;

  private View viewBtnStartall;

  private View viewBtnPauseall;

  @UiThread
  public VideoDownloadingFragment_ViewBinding(final VideoDownloadingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view; the message names the
    // field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_selectall, "field 'mBtnSelectall' and method 'onClick'");
    target.mBtnSelectall = Utils.castView(view, R.id.btn_selectall, "field 'mBtnSelectall'", PressAlphaTextView.class);
    viewBtnSelectall = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", PressAlphaTextView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_startall, "field 'mBtnStartall' and method 'onClick'");
    target.mBtnStartall = Utils.castView(view, R.id.btn_startall, "field 'mBtnStartall'", PressAlphaTextView.class);
    viewBtnStartall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pauseall, "field 'mBtnPauseall' and method 'onClick'");
    target.mBtnPauseall = Utils.castView(view, R.id.btn_pauseall, "field 'mBtnPauseall'", PressAlphaTextView.class);
    viewBtnPauseall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadingFragment target = this.target;
    // The target is cleared first, so a second call to unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSelectall = null;
    target.mBtnDelete = null;
    target.mLlBottom = null;
    target.mLlTop = null;
    target.mLlContent = null;
    target.mBtnStartall = null;
    target.mBtnPauseall = null;
    target.mRecyclerView = null;

    // The listeners are removed so that the views no longer hold a reference back to the fragment.
    viewBtnSelectall.setOnClickListener(null);
    viewBtnSelectall = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnStartall.setOnClickListener(null);
    viewBtnStartall = null;
    viewBtnPauseall.setOnClickListener(null);
    viewBtnPauseall = null;
  }
}
