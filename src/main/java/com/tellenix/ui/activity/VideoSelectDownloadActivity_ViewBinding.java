/*
 * Connects the activity's annotated view fields to views in a layout and wires the
 * download-manager click, in the form the ButterKnife library expects. The constructor looks up
 * each view by id and fails if one is missing or has the wrong type. Unbind undoes this, once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoSelectDownloadActivity_ViewBinding implements Unbinder {
  private VideoSelectDownloadActivity target;

  private View viewDownloadManager;

  @UiThread
  public VideoSelectDownloadActivity_ViewBinding(VideoSelectDownloadActivity target) {
    // With no explicit source view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSelectDownloadActivity_ViewBinding(final VideoSelectDownloadActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tv_free_space, "field 'mTvFreeSpace'", TextView.class);
    target.mRlFreeSpace = Utils.findRequiredViewAsType(source, R.id.rl_free_space, "field 'mRlFreeSpace'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_download_manager, "field 'mTvDownloadManager' and method 'onClick'");
    target.mTvDownloadManager = Utils.castView(view, R.id.tv_download_manager, "field 'mTvDownloadManager'", TextView.class);
    viewDownloadManager = view;
    // The debouncing listener drops clicks that come in quick succession and forwards the rest to
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'mExpandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectDownloadActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvFreeSpace = null;
    target.mRlFreeSpace = null;
    target.mTvDownloadManager = null;
    target.mExpandableListView = null;

    viewDownloadManager.setOnClickListener(null);
    viewDownloadManager = null;
  }
}
