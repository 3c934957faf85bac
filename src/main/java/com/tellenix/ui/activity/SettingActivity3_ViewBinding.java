/*
 * Binds SettingActivity3's annotated fields and its onClick handler to the views under a given
 * root. The constructor looks up each id, casts the view to the field's type, and for each
 * clickable view keeps a private reference and installs a DebouncingOnClickListener that forwards
 * to target.onClick. unbind clears the target's fields and detaches those listeners, and it may
 * run only once per binding.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class SettingActivity3_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private SettingActivity3 target;

  /**
   * This and the eight view references below are kept only so unbind can remove their click
   * listeners.
   */
  private View viewRegisterTopicVip;

  private View viewResetTopicResource;

  private View viewSyncCloud;

  private View viewUserMacAddress;

  private View viewClearCache;

  private View viewUploadLog;

  private View viewSoftFeedback;

  private View viewAboutSoft;

  private View viewLoginOut;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  @UiThread
  public SettingActivity3_ViewBinding(SettingActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity3_ViewBinding(final SettingActivity3 target, View source) {
    this.target = target;

    View view;
    target.mToolbarSetting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'mToolbarSetting'", Toolbar.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, com.oblelio.ccvideo.R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    // A view that is both a field and a click source is found once, cast for the field and kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_register_topic_vip, "field 'mRlRegisterTopicVip' and method 'onClick'");
    target.mRlRegisterTopicVip = Utils.castView(view, R.id.rl_register_topic_vip, "field 'mRlRegisterTopicVip'", RelativeLayout.class);
    viewRegisterTopicVip = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvResetTopicResourceDetail = Utils.findRequiredViewAsType(source, R.id.tv_reset_topic_resource_detail, "field 'mTvResetTopicResourceDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_reset_topic_resource, "field 'mRlResetTopicResource' and method 'onClick'");
    target.mRlResetTopicResource = Utils.castView(view, R.id.rl_reset_topic_resource, "field 'mRlResetTopicResource'", RelativeLayout.class);
    viewResetTopicResource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitchSyncCloud = Utils.findRequiredViewAsType(source, R.id.switch_sync_cloud, "field 'mSwitchSyncCloud'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_sync_cloud, "field 'mRlSyncCloud' and method 'onClick'");
    target.mRlSyncCloud = Utils.castView(view, R.id.rl_sync_cloud, "field 'mRlSyncCloud'", RelativeLayout.class);
    viewSyncCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitchUseMacAddress = Utils.findRequiredViewAsType(source, R.id.switch_use_mac_address, "field 'mSwitchUseMacAddress'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_user_mac_address, "field 'mRlUserMacAddress' and method 'onClick'");
    target.mRlUserMacAddress = Utils.castView(view, R.id.rl_user_mac_address, "field 'mRlUserMacAddress'", RelativeLayout.class);
    viewUserMacAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onClick'");
    target.mRlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_upload_log, "field 'mRlUploadLog' and method 'onClick'");
    target.mRlUploadLog = Utils.castView(view, R.id.rl_upload_log, "field 'mRlUploadLog'", RelativeLayout.class);
    viewUploadLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_soft_feedback, "field 'mRlSoftFeedback' and method 'onClick'");
    target.mRlSoftFeedback = Utils.castView(view, R.id.rl_soft_feedback, "field 'mRlSoftFeedback'", RelativeLayout.class);
    viewSoftFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_soft, "field 'mRlAboutSoft' and method 'onClick'");
    target.mRlAboutSoft = Utils.castView(view, R.id.rl_about_soft, "field 'mRlAboutSoft'", RelativeLayout.class);
    viewAboutSoft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The logout row is bound only as a field. Clicks come from btn_login_out, which has a
    // listener but no field.
    target.mRlLoginOut = Utils.findRequiredViewAsType(source, R.id.rl_login_out, "field 'mRlLoginOut'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onClick'");
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the target's fields first, then detaches every listener, so the views no longer hold a
   * path back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity3 target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarSetting = null;
    target.mLlMain = null;
    target.mRlRegisterTopicVip = null;
    target.mTvResetTopicResourceDetail = null;
    target.mRlResetTopicResource = null;
    target.mSwitchSyncCloud = null;
    target.mRlSyncCloud = null;
    target.mSwitchUseMacAddress = null;
    target.mRlUserMacAddress = null;
    target.mTvCacheSize = null;
    target.mRlClearCache = null;
    target.mRlUploadLog = null;
    target.mRlSoftFeedback = null;
    target.mRlAboutSoft = null;
    target.mRlLoginOut = null;

    viewRegisterTopicVip.setOnClickListener(null);
    viewRegisterTopicVip = null;
    viewResetTopicResource.setOnClickListener(null);
    viewResetTopicResource = null;
    viewSyncCloud.setOnClickListener(null);
    viewSyncCloud = null;
    viewUserMacAddress.setOnClickListener(null);
    viewUserMacAddress = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewUploadLog.setOnClickListener(null);
    viewUploadLog = null;
    viewSoftFeedback.setOnClickListener(null);
    viewSoftFeedback = null;
    viewAboutSoft.setOnClickListener(null);
    viewAboutSoft = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
  }
}
