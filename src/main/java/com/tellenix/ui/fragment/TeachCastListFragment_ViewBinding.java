/*
 * Binds and clears the fragment's collapsing toolbar, app bar and content coordinator fields for
 * ButterKnife. The constructor looks each view up by id in the inflated view and assigns it to the
 * target. unbind nulls all three fields and drops the target, after which a second call fails.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TeachCastListFragment_ViewBinding implements Unbinder {
  private TeachCastListFragment target;

  @UiThread
  public TeachCastListFragment_ViewBinding(TeachCastListFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // contain all three views.
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachCastListFragment target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbar = null;
    target.mAppbar = null;
    target.mLlContent = null;
  }
}
