/*
 * Connects CourseShoppingGuideActivity's ten view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any given root. unbind may run only once per binding.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.mediaplayer.play.CCVideoView;
import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class CourseShoppingGuideActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private CourseShoppingGuideActivity target;

  @UiThread
  public CourseShoppingGuideActivity_ViewBinding(CourseShoppingGuideActivity target) {
    // Uses the decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseShoppingGuideActivity_ViewBinding(CourseShoppingGuideActivity target, View source) {
    this.target = target;

    // Each lookup names its field so a missing or wrongly typed view fails with that field in the
    // message.
    target.mTvAudition = Utils.findRequiredViewAsType(source, R.id.tv_audition, "field 'mTvAudition'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mCollToolbarLayout = Utils.findRequiredViewAsType(source, R.id.coll_toolbar_layout, "field 'mCollToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mCcVideoView = Utils.findRequiredViewAsType(source, R.id.cc_video_view, "field 'mCcVideoView'", CCVideoView.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShoppingGuideActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the views can be released with the activity.
    target.mTvAudition = null;
    target.mRlTop = null;
    target.mCollToolbarLayout = null;
    target.mAppBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mCoordinatorLayout = null;
    target.mIbBack = null;
    target.mCcVideoView = null;
    target.mChangeFaces = null;
  }
}
