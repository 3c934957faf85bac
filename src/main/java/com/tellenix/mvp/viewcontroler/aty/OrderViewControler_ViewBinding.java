/*
 * Binds an OrderViewControler to its layout in the ButterKnife style. The constructor looks up
 * every required view by id in the source view, casts it where a specific type is needed and
 * assigns it to the target's fields. Four of those views also get debounced click listeners that
 * forward to target.onClick. unbind later clears every field and detaches the four listeners; it
 * may be called only once per binding, and the constructor is marked to run on the UI thread.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class OrderViewControler_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private OrderViewControler target;

  /**
   * Views that received click listeners are also kept here, so unbind can still reach them after
   * the target's fields are nulled.
   */
  private View viewRlReducePrice;

  private View viewRlMailInfo;

  private View viewBtnPay;

  private View viewBtnObtainMyBondRetry;

  @UiThread
  public OrderViewControler_ViewBinding(final OrderViewControler target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_order, "field 'mToolbar'", Toolbar.class);
    // A clickable view is looked up once, cast for the field, kept for unbind and then given its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_reduce_price, "field 'mRlReducePrice' and method 'onClick'");
    target.mRlReducePrice = Utils.castView(view, R.id.rl_reduce_price, "field 'mRlReducePrice'", RelativeLayout.class);
    viewRlReducePrice = view;
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread,
    // so a quick double tap reaches onClick once. The view is passed along so onClick can tell the
    // four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvClassname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'mTvClassname'", TextView.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'mOrderId'", TextView.class);
    target.mTvMailUsername = Utils.findRequiredViewAsType(source, R.id.tv_mail_username, "field 'mTvMailUsername'", TextView.class);
    target.mTvMailPhonenum = Utils.findRequiredViewAsType(source, R.id.tv_mail_phonenum, "field 'mTvMailPhonenum'", TextView.class);
    target.mTvMailAddress = Utils.findRequiredViewAsType(source, R.id.tv_mail_address, "field 'mTvMailAddress'", TextView.class);
    // The rl_mail_info view is stored in mLlMainInfo and cast to LinearLayout, so the layout must
    // declare it with that type.
    view = Utils.findRequiredView(source, R.id.rl_mail_info, "field 'mLlMainInfo' and method 'onClick'");
    target.mLlMainInfo = Utils.castView(view, R.id.rl_mail_info, "field 'mLlMainInfo'", LinearLayout.class);
    viewRlMailInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvLineColorful = Utils.findRequiredViewAsType(source, R.id.iv_line_colorful, "field 'mIvLineColorful'", ImageView.class);
    target.mTvMyBondReducePrice = Utils.findRequiredViewAsType(source, R.id.tv_user_bond, "field 'mTvMyBondReducePrice'", TextView.class);
    target.mTvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'mTvPrefix'", TextView.class);
    target.mTvPayCount = Utils.findRequiredViewAsType(source, R.id.tv_pay_count, "field 'mTvPayCount'", TextView.class);
    target.mTvDiscountInfo = Utils.findRequiredViewAsType(source, R.id.tv_discount_info, "field 'mTvDiscountInfo'", TextView.class);
    target.mAlipayIcon = Utils.findRequiredViewAsType(source, R.id.alipay_icon, "field 'mAlipayIcon'", ImageView.class);
    target.mTvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'mTvAlipay'", TextView.class);
    target.mRbAlipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'mRbAlipay'", RadioButton.class);
    // The pay button uses the same forwarding pattern as the other clickable views; which action
    // runs is decided inside target.onClick.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = Utils.castView(view, R.id.btn_pay, "field 'mBtnPay'", Button.class);
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCheckBoxRecucePrice = Utils.findRequiredViewAsType(source, R.id.cb_reduce_price_by_bond, "field 'mCheckBoxRecucePrice'", AppCompatCheckBox.class);
    target.mLlUserInfoTop = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_top, "field 'mLlUserInfoTop'", LinearLayout.class);
    // Fields bound with findRequiredView and no type argument are assigned as plain View, with no
    // cast.
    target.mLlRoot = Utils.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
    // The retry button gets the same debounced forwarding to target.onClick as the other clickable
    // views.
    view = Utils.findRequiredView(source, R.id.btn_obtain_my_bond_retry, "field 'mBtnObtainMyBondRetry' and method 'onClick'");
    target.mBtnObtainMyBondRetry = Utils.castView(view, R.id.btn_obtain_my_bond_retry, "field 'mBtnObtainMyBondRetry'", Button.class);
    viewBtnObtainMyBondRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlRemindObtainMyBondError = Utils.findRequiredViewAsType(source, R.id.rl_remind_obtain_my_bond_error, "field 'mRlRemindObtainMyBondError'", RelativeLayout.class);
    target.mLlReductPrice = Utils.findRequiredView(source, R.id.ll_reduce_price, "field 'mLlReductPrice'");
    target.mIvGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'mIvGoods'", ImageView.class);
    target.mTvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'mTvUnitPrice'", TextView.class);
    target.mTvReduceCount = Utils.findRequiredView(source, R.id.tv_reduce_count, "field 'mTvReduceCount'");
    target.mTvShowCount = Utils.findRequiredViewAsType(source, R.id.tv_show_count, "field 'mTvShowCount'", TextView.class);
    target.mTvAddCount = Utils.findRequiredView(source, R.id.tv_add_count, "field 'mTvAddCount'");
    target.mTvBackDesc = Utils.findRequiredViewAsType(source, R.id.tv_back_desc, "field 'mTvBackDesc'", TextView.class);
    target.mTvRemindObtainMyBondError = Utils.findRequiredViewAsType(source, R.id.tv_remind_obtain_my_bond_error, "field 'mTvRemindObtainMyBondError'", TextView.class);
    target.mRlMultiBuy = Utils.findRequiredViewAsType(source, R.id.rl_multi_buy, "field 'mRlMultiBuy'", RelativeLayout.class);
  }

  /**
   * Calling unbind a second time throws IllegalStateException, because the first call sets target
   * to null before anything else.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderViewControler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so after unbind the controller's view fields are null and any
    // use of them fails.
    target.mToolbar = null;
    target.mRlReducePrice = null;
    target.mTvClassname = null;
    target.mOrderId = null;
    target.mTvMailUsername = null;
    target.mTvMailPhonenum = null;
    target.mTvMailAddress = null;
    target.mLlMainInfo = null;
    target.mIvLineColorful = null;
    target.mTvMyBondReducePrice = null;
    target.mTvPrefix = null;
    target.mTvPayCount = null;
    target.mTvDiscountInfo = null;
    target.mAlipayIcon = null;
    target.mTvAlipay = null;
    target.mRbAlipay = null;
    target.mBtnPay = null;
    target.mCheckBoxRecucePrice = null;
    target.mLlUserInfoTop = null;
    target.mLlRoot = null;
    target.mBtnObtainMyBondRetry = null;
    target.mRlRemindObtainMyBondError = null;
    target.mLlReductPrice = null;
    target.mIvGoods = null;
    target.mTvUnitPrice = null;
    target.mTvReduceCount = null;
    target.mTvShowCount = null;
    target.mTvAddCount = null;
    target.mTvBackDesc = null;
    target.mTvRemindObtainMyBondError = null;
    target.mRlMultiBuy = null;

    // Removing the listeners breaks the reference the anonymous listeners hold to the target, so
    // the views no longer keep the controller reachable.
    viewRlReducePrice.setOnClickListener(null);
    viewRlReducePrice = null;
    viewRlMailInfo.setOnClickListener(null);
    viewRlMailInfo = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewBtnObtainMyBondRetry.setOnClickListener(null);
    viewBtnObtainMyBondRetry = null;
  }
}
