/*
 * Fills each view field of UserInfoActivity from the layout by id and sends clicks on six rows and
 * the submit button to its onClick; unbind undoes this. The constructor finds each required view,
 * casts it to the field's type and, for clickable views, keeps the view in its own field and sets
 * a DebouncingOnClickListener that calls target.onClick. unbind clears the target reference first,
 * then nulls every activity field and removes the listeners from the kept views.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.widget.UserIcon;
import com.sytatia.escode.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These six views are kept apart from the activity's fields, so unbind can still reach them to
   * remove listeners after it has nulled those fields.
   */
  private View userIconView;
  private View accountView;
  private View nicknameView;
  private View genderView;
  private View updatePasswordView;
  private View submitView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the root, so the search covers the whole view tree set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error quoting this description if the id is not in the layout or the view is
    // not a Toolbar.
    target.mToolbarUserinfo = Utils.findRequiredViewAsType(source, R.id.toolbar_userinfo, "field 'mToolbarUserinfo'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_user_icon, "field 'mRlUserIcon' and method 'onClick'");
    target.mRlUserIcon = Utils.castView(view, R.id.rl_user_icon, "field 'mRlUserIcon'", RelativeLayout.class);
    userIconView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // on a row does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    // rl_account gets a forwarding listener like the other rows, but onClick has no case for its
    // id.
    view = Utils.findRequiredView(source, R.id.rl_account, "field 'mRlAccount' and method 'onClick'");
    target.mRlAccount = Utils.castView(view, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'mRlNickname' and method 'onClick'");
    target.mRlNickname = Utils.castView(view, R.id.rl_nickname, "field 'mRlNickname'", RelativeLayout.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'mRlGender' and method 'onClick'");
    target.mRlGender = Utils.castView(view, R.id.rl_gender, "field 'mRlGender'", RelativeLayout.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update_password, "field 'mRlUpdatePassword' and method 'onClick'");
    target.mRlUpdatePassword = Utils.castView(view, R.id.rl_update_password, "field 'mRlUpdatePassword'", RelativeLayout.class);
    updatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", UserIcon.class);
    // The ids for scrollView and ll_main come from a different R class than the other views.
    target.mScrollView = Utils.findRequiredViewAsType(source, com.oblelio.ccvideo.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlMain = Utils.findRequiredViewAsType(source, com.oblelio.ccvideo.R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarUserinfo = null;
    target.mRlUserIcon = null;
    target.mTvAccount = null;
    target.mRlAccount = null;
    target.mTvUserName = null;
    target.mRlNickname = null;
    target.mTvGender = null;
    target.mRlGender = null;
    target.mRlUpdatePassword = null;
    target.mUserIcon = null;
    target.mScrollView = null;
    target.mBtnSubmit = null;
    target.mLlMain = null;

    // Each anonymous listener captures the activity, so removing them stops the views from holding
    // a reference to it.
    userIconView.setOnClickListener(null);
    userIconView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    updatePasswordView.setOnClickListener(null);
    updatePasswordView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
