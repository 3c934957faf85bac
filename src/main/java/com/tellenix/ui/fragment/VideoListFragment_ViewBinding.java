/*
 * Connects VideoListFragment's annotated fields to views found under the given root, and sends
 * clicks on the course bar and both buttons to its single onClick. Each lookup throws if an id is
 * missing or the view has the wrong type, so a layout change can fail binding. unbind clears the
 * fields and listeners and works only once: a second call throws IllegalStateException.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  /**
   * These three views are kept so unbind can remove the click listeners it set.
   */
  private View llTopView;
  private View fabDownloadView;
  private View fabClassUpgradeView;

  @UiThread
  public VideoListFragment_ViewBinding(final VideoListFragment target, View source) {
    this.target = target;

    target.mTvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'mTvCategoryTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'mLlTop' and method 'onClick'");
    target.mLlTop = Utils.castView(view, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    llTopView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'mExpandableListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.fab_video_download, "field 'mFabDownload' and method 'onClick'");
    target.mFabDownload = view;
    fabDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_class_upgrade, "field 'mFabClassUpgrade' and method 'onClick'");
    target.mFabClassUpgrade = view;
    fabClassUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCategoryTitle = null;
    target.mLlTop = null;
    target.mExpandableListView = null;
    target.mFabDownload = null;
    target.mFabClassUpgrade = null;

    // Removing the listeners keeps the views from holding the fragment through the anonymous
    // classes.
    llTopView.setOnClickListener(null);
    llTopView = null;
    fabDownloadView.setOnClickListener(null);
    fabDownloadView = null;
    fabClassUpgradeView.setOnClickListener(null);
    fabClassUpgradeView = null;
  }
}
