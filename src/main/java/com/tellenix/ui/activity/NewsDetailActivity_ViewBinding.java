/*
 * Connects NewsDetailActivity to its layout. The constructor finds nine required views under a
 * root view, stores each in the matching activity field, and forwards clicks on the bottom bar to
 * the activity's onClick. unbind nulls those fields and the listener, and fails if called a second
 * time.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  /**
   * The bottom bar; kept so unbind can remove its click listener.
   */
  private View clickView;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // With only the activity given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
    // This view's id is taken from the com.oblelio.ccvideo.R resource class rather than the app's
    // own R.
    target.mScrollView = Utils.findRequiredViewAsType(source, com.oblelio.ccvideo.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mTvCommentsCount'", TextView.class);
    // The bottom bar is both a bound field and the click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom' and method 'onClick'");
    target.mLlBottom = Utils.castView(view, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    clickView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'mTvAdTitle'", TextView.class);
    target.mLlAdTitle = Utils.findRequiredViewAsType(source, R.id.ll_ad_title, "field 'mLlAdTitle'", LinearLayout.class);
    // Bound as a LinearLayout; the activity shows or hides it to control the whole ad block.
    target.mRlAdArea = Utils.findRequiredViewAsType(source, R.id.rl_ad_area, "field 'mRlAdArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // target is cleared below, so a second unbind call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFrameLayout = null;
    target.mRlAd = null;
    target.mScrollView = null;
    target.mTvCommentsCount = null;
    target.mLlBottom = null;
    target.mTvAdTitle = null;
    target.mLlAdTitle = null;
    target.mRlAdArea = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
