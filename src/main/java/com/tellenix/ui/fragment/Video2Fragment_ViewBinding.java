/*
 * Binds Video2Fragment's nine view fields to views in a source view and routes clicks on the
 * courseware, download and course-map views to the fragment's onClick, which switches on the view
 * id. The lookups throw if an id is missing or a view has the wrong type. unbind clears the fields
 * and listeners once; a second call throws.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

public class Video2Fragment_ViewBinding implements Unbinder {
  private Video2Fragment target;

  /**
   * Kept so unbind can remove the listener each clickable view holds, since every listener
   * captures the fragment.
   */
  private View viewVideoPpt;

  private View viewVideoDownload;

  private View viewCourseMap;

  @UiThread
  public Video2Fragment_ViewBinding(final Video2Fragment target, View source) {
    this.target = target;

    View view;
    // recyclerView is not bound here; the fragment fetches it from the ChangingFaces success view.
    target.mLlVideofgtTop = Utils.findRequiredViewAsType(source, R.id.ll_videofgt_top, "field 'mLlVideofgtTop'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mChangingFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangingFaces'", ChangingFaces.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mRefreshLayoutVideo = Utils.findRequiredViewAsType(source, R.id.refresh_layout_video, "field 'mRefreshLayoutVideo'", BaseSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_video_ppt, "field 'mLlVideoCourseware' and method 'onClick'");
    target.mLlVideoCourseware = Utils.castView(view, R.id.ll_video_ppt, "field 'mLlVideoCourseware'", LinearLayout.class);
    viewVideoPpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_download, "field 'mLlVideoDownload' and method 'onClick'");
    target.mLlVideoDownload = Utils.castView(view, R.id.ll_video_download, "field 'mLlVideoDownload'", LinearLayout.class);
    viewVideoDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_course_map, "field 'mLlCourseMap' and method 'onClick'");
    // No cast is needed because the fragment declares mLlCourseMap as a plain View.
    target.mLlCourseMap = view;
    viewCourseMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes any second unbind call throw.
    Video2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlVideofgtTop = null;
    target.mToolbar = null;
    target.mChangingFaces = null;
    target.mCollapsingToolbar = null;
    target.mRefreshLayoutVideo = null;
    target.mLlVideoCourseware = null;
    target.mLlVideoDownload = null;
    // The fragment's delayed course-map runnable checks this field for null before showing its
    // dialog.
    target.mLlCourseMap = null;
    target.mAppbar = null;

    // Listeners are removed before the views are dropped, so no view keeps the fragment alive
    // through its listener.
    viewVideoPpt.setOnClickListener(null);
    viewVideoPpt = null;
    viewVideoDownload.setOnClickListener(null);
    viewVideoDownload = null;
    viewCourseMap.setOnClickListener(null);
    viewCourseMap = null;
  }
}
