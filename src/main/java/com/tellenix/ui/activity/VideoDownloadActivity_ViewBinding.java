/*
 * Fills the five view fields of VideoDownloadActivity from the layout by id and sets no click
 * listeners. unbind clears the target reference first, so a second call throws
 * IllegalStateException, and then nulls each field.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoDownloadActivity_ViewBinding implements Unbinder {
  private VideoDownloadActivity target;

  @UiThread
  public VideoDownloadActivity_ViewBinding(VideoDownloadActivity target) {
    // Uses the window's decor view as the root, so the whole content tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDownloadActivity_ViewBinding(VideoDownloadActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error quoting its description if the id is missing or the view has
    // another type.
    target.mToobar = Utils.findRequiredViewAsType(source, R.id.toobar, "field 'mToobar'", Toolbar.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mTvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tv_free_space, "field 'mTvFreeSpace'", TextView.class);
    target.mRlFreeSpace = Utils.findRequiredViewAsType(source, R.id.rl_free_space, "field 'mRlFreeSpace'", RelativeLayout.class);
    target.mViewpagerDownload = Utils.findRequiredViewAsType(source, R.id.viewpager_download, "field 'mViewpagerDownload'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToobar = null;
    target.mTablayout = null;
    target.mTvFreeSpace = null;
    target.mRlFreeSpace = null;
    target.mViewpagerDownload = null;
  }
}
