/*
 * Wires a fragment to its inflated layout with Butter Knife: the constructor looks up eighteen
 * views by id, stores them in the fragment's fields, and sends clicks on eleven views to the
 * fragment's single onClick method. unbind undoes both steps by nulling those fields and removing
 * each listener. The constructor has to run before unbind, and unbind works only once because a
 * second call throws. The clickable views are also kept in this object so their listeners can
 * still be removed after the fragment's fields are cleared.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.MultiScrollView;
import com.tellenix.ui.widget.UserIcon;
import com.sytatia.escode.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null; that null is how a repeated
   * unbind is detected.
   */
  private MineFragment target;

  /**
   * Each clickable view is held here only so unbind can detach its listener; answerBoardView is
   * the one with no matching field on the fragment.
   */
  private View userIconView;
  private View accountView;
  private View circelView;
  private View coinsView;
  private View reportView;
  private View orderListView;
  private View shareView;
  private View productUpdateView;
  private View moreProductView;
  private View agentView;
  private View answerBoardView;

  /**
   * The view must be annotated as UI-thread only. Each quoted string names the field and method,
   * and it appears in the error raised when a required id is not found in source.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_mime, "field 'mToolbar'", Toolbar.class);
    target.multiScrollView = Utils.findRequiredViewAsType(source, R.id.multiScrollView, "field 'multiScrollView'", MultiScrollView.class);
    // Reused for every clickable lookup; each lookup assigns it before the value is stored in its
    // own field.
    View view;
    // Found as a plain View first and cast afterwards, so the same reference can be both stored on
    // the fragment and kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClick'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", UserIcon.class);
    userIconView = view;
    // The debouncing listener suppresses rapid repeat clicks. Every listener here calls the same
    // target.onClick, so the fragment must tell the views apart by clickedView, for example by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onClick'");
    target.tvAccount = Utils.castView(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvCoinsCount = Utils.findRequiredViewAsType(source, R.id.tv_coins_count, "field 'tvCoinsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_circel, "field 'mRlcircel' and method 'onClick'");
    // Stored without a cast, unlike the other rows, so the fragment's field accepts a plain View.
    target.mRlcircel = view;
    circelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coins, "field 'rlCoins' and method 'onClick'");
    target.rlCoins = Utils.castView(view, R.id.rl_coins, "field 'rlCoins'", RelativeLayout.class);
    coinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_report, "field 'rlReport' and method 'onClick'");
    target.rlReport = Utils.castView(view, R.id.rl_report, "field 'rlReport'", RelativeLayout.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_list, "field 'rlOrderList' and method 'onClick'");
    target.rlOrderList = Utils.castView(view, R.id.rl_order_list, "field 'rlOrderList'", RelativeLayout.class);
    orderListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These three views are only looked up and get no listener, so they serve for display and not
    // for input.
    target.homeUpdateProduct = Utils.findRequiredViewAsType(source, R.id.home_update_product, "field 'homeUpdateProduct'", TextView.class);
    target.ivUpdateTips = Utils.findRequiredViewAsType(source, R.id.iv_update_tips, "field 'ivUpdateTips'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_product_update, "field 'rlProductUpdate' and method 'onClick'");
    target.rlProductUpdate = Utils.castView(view, R.id.rl_product_update, "field 'rlProductUpdate'", RelativeLayout.class);
    productUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more_product, "field 'rlMoreProduct' and method 'onClick'");
    target.rlMoreProduct = Utils.castView(view, R.id.rl_more_product, "field 'rlMoreProduct'", RelativeLayout.class);
    moreProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agent, "field 'rlAgent' and method 'onClick'");
    target.rlAgent = Utils.castView(view, R.id.rl_agent, "field 'rlAgent'", RelativeLayout.class);
    agentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The description mentions only the method because this view is not assigned to any fragment
    // field; only the local field keeps it.
    view = Utils.findRequiredView(source, R.id.rl_answer_board, "method 'onClick'");
    answerBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eighteen view fields on the fragment so it stops holding views from a layout that
    // is being torn down.
    target.mToolbar = null;
    target.multiScrollView = null;
    target.userIcon = null;
    target.ivVipIcon = null;
    target.tvAccount = null;
    target.tvProfession = null;
    target.tvCoinsCount = null;
    target.mRlcircel = null;
    target.rlCoins = null;
    target.rlReport = null;
    target.rlOrderList = null;
    target.rlShare = null;
    target.homeUpdateProduct = null;
    target.ivUpdateTips = null;
    target.tvVersion = null;
    target.rlProductUpdate = null;
    target.rlMoreProduct = null;
    target.rlAgent = null;

    // Each listener captures the fragment through the final constructor parameter, so removing it
    // drops the reference from the view back to the fragment; the view field is then cleared as
    // well.
    userIconView.setOnClickListener(null);
    userIconView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    circelView.setOnClickListener(null);
    circelView = null;
    coinsView.setOnClickListener(null);
    coinsView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    orderListView.setOnClickListener(null);
    orderListView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    productUpdateView.setOnClickListener(null);
    productUpdateView = null;
    moreProductView.setOnClickListener(null);
    moreProductView = null;
    agentView.setOnClickListener(null);
    agentView = null;
    // The answer board still needs its listener removed even though no fragment field was ever set
    // for it.
    answerBoardView.setOnClickListener(null);
    answerBoardView = null;
  }
}
