/*
 * Finds the tab layout and the view pager under the root and assigns them to the fragment's
 * fields, throwing if either id is missing or has the wrong type. unbind sets both fields to null
 * and works only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoUpgradeFragment_ViewBinding implements Unbinder {
  private VideoUpgradeFragment target;

  @UiThread
  public VideoUpgradeFragment_ViewBinding(VideoUpgradeFragment target, View source) {
    this.target = target;

    target.classUpgradeTabs = Utils.findRequiredViewAsType(source, R.id.class_upgrade_tabs, "field 'classUpgradeTabs'", TabLayout.class);
    target.classUpgradeViewPager = Utils.findRequiredViewAsType(source, R.id.item_class_upgrade_viewpager, "field 'classUpgradeViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoUpgradeFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classUpgradeTabs = null;
    target.classUpgradeViewPager = null;
  }
}
