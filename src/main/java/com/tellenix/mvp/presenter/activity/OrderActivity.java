/*
 * Runs a checkout screen for one order: start() puts an OrderDoorBell in the intent, the presenter
 * sets the order up, and the view controller renders it. The user's coupon balance is loaded to
 * work out the payable amount. Pressing pay submits the order to the server, then runs the Alipay
 * SDK in an AlipayTask. A status of 9000, 8000 or 6004 goes to the PaymentCallback registered for
 * the order's type. Most callbacks confirm the purchase with a VIP check, then post an
 * OrderMessage on EventBus and show a success dialog; network subscriptions and pay tasks are
 * added to the lifecycle holder.
 */
package com.tellenix.mvp.presenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.Code;
import com.tellenix.bean.OrderBody;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.doorbell.OrderMailFgtDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.base.BasePresenterActivity;
import com.tellenix.mvp.presenters.OrderPresenter;
import com.tellenix.mvp.viewcontroler.aty.OrderViewControler;
import com.tellenix.api.ServiceFactory;
import com.tellenix.task.UserLoginTask.LoginEvent;
import com.tellenix.network.task.BaseTask;
import com.tellenix.network.task.VipCheckTask;
import com.tellenix.pay.alipay.PayResult;
import com.tellenix.ui.activity.InputMailAddressActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.LuckBuyJoinStateActivity;
import com.tellenix.ui.dialog.OrderSuccessDialogFgt;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.DateUtil;
import com.tellenix.util.EventTracker;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Also acts as the click listener for the pay, coupon-retry and mail-info views, and as the
 * listener for the coupon-use toggle.
 */
public class OrderActivity extends BasePresenterActivity<OrderPresenter, OrderViewControler> implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "OrderActivity";

    /**
     * Per-order-type payment hooks. onCreate calls onPrepare once, after the view is rendered. The
     * pay button calls onPaying just before submitOrder. AlipayTask calls onPayFinished when the
     * status is success, processing or unknown.
     */
    private interface PaymentCallback {
        /**
         * 支付前,这里进行一些准备工作
         */
        void onPrepare();

        /**
         * 支付中
         */
        void onPaying();

        /**
         * 支付完成回调
         */
        void onPayFinished();

        /**
         * Key under which the callback is stored in paymentCallbacks; each callback must return a
         * different type, or a later put replaces an earlier one and the size check fails.
         */
        OrderType getOrderType();
    }


    /**
     * 支付宝支付结果码
     */
    public static final String RESULT_SUCCESS = "9000";
    /**
     * Statuses other than 9000 also drive handlePayResult: 8000 and 6004 are treated as finished,
     * while 4000, 6001 and 6002 offer a retry.
     */
    public static final String RESULT_PROCESSING = "8000";
    public static final String RESULT_FAILED = "4000";
    public static final String RESULT_CANCELLED = "6001";
    public static final String RESULT_NETWORK_ERROR = "6002";
    public static final String RESULT_UNKNOWN = "6004";

    /**
     * Toast text per status code; a status missing from the map returns null, so no toast is shown
     * for it.
     */
    private static final Map<String, String> RESULT_MESSAGES = new HashMap<>();

    static {
        RESULT_MESSAGES.put(RESULT_SUCCESS, "订单支付成功");
        RESULT_MESSAGES.put(RESULT_PROCESSING, "正在处理中");
        RESULT_MESSAGES.put(RESULT_FAILED, "订单支付失败");
        RESULT_MESSAGES.put(RESULT_CANCELLED, "订单支付取消");
        RESULT_MESSAGES.put(RESULT_NETWORK_ERROR, "网络连接出错");
        RESULT_MESSAGES.put(RESULT_UNKNOWN, "支付结果未知");


    }

    private OrderPresenter presenter;
    private OrderViewControler viewController;
    /**
     * Callback chosen in onCreate from the order type; it stays null until then and is used by the
     * pay button and AlipayTask.
     */
    private PaymentCallback paymentCallback;
    /**
     * Filled by the instance initializer with one callback per OrderType.
     */
    private Map<OrderType, PaymentCallback> paymentCallbacks;

    {
        // Runs before the constructor body and before onCreate, so presenter and viewController
        // are still null here; the callbacks only read them later, when they are invoked.
        paymentCallbacks = new HashMap<>();

        PaymentCallback videoCallback = new PaymentCallback() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onPaying() {
                EventTracker.track("LessonPaying", new HashMap<String, String>());
            }

            @Override
            public void onPayFinished() {
                // Confirms the purchase through a VIP check on the order's own id before reporting
                // success.
                confirmCurrentOrder();
                EventTracker.track("LessonPayOff", new HashMap<String, String>());

            }

            @Override
            public OrderType getOrderType() {
                return OrderType.VideoCourse;
            }
        };
        paymentCallbacks.put(videoCallback.getOrderType(), videoCallback);

        PaymentCallback tikuCallback = new PaymentCallback() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onPaying() {
                EventTracker.track("TikuPaying", new HashMap<String, String>());
            }

            @Override
            public void onPayFinished() {
                confirmCurrentOrder();
                EventTracker.track("TikuPayOff", new HashMap<String, String>());


            }

            @Override
            public OrderType getOrderType() {
                return OrderType.TopicLib;
            }
        };
        paymentCallbacks.put(tikuCallback.getOrderType(), tikuCallback);

        PaymentCallback bookCallback = new PaymentCallback() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onPaying() {

            }

            @Override
            public void onPayFinished() {
                // Books skip the VIP check and report success as soon as Alipay reports it.
                onOrderSuccess();

            }

            @Override
            public OrderType getOrderType() {
                return OrderType.Book;
            }
        };
        paymentCallbacks.put(bookCallback.getOrderType(), bookCallback);

        PaymentCallback auditionCallback = new PaymentCallback() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onPaying() {

            }

            @Override
            public void onPayFinished() {
                confirmCurrentOrder();

            }

            @Override
            public OrderType getOrderType() {
                return OrderType.LiveAudition;
            }
        };
        paymentCallbacks.put(auditionCallback.getOrderType(), auditionCallback);

        PaymentCallback luckBuyCallback = new PaymentCallback() {

            @Override
            public void onPrepare() {

                //显示双倍赠送
                Map<String, Object> data = presenter.getOrderDoorBell().getData();
                // With no data map or no luck_buy_double_times entry, the back description view
                // keeps its rendered state.
                if (data != null) {
                    Object o = data.get("luck_buy_double_times");
                    if (o != null) {
                        // The value must have been stored as an Integer for this cast; a count of
                        // zero or less shows nothing, while a count such as 3 shows the double
                        // cash-back line with that count.
                        Integer luckBuyDoubleTimes = (Integer) o;
                        if (luckBuyDoubleTimes > 0) {
                            TextView backDescView = viewController.getBackDescView();
                            backDescView.setVisibility(View.VISIBLE);
                            backDescView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_back, 0, 0, 0);
                            backDescView.setText(String.format("前%s次参与双倍返现金券", DateUtil.formatCount(luckBuyDoubleTimes)));
                        }
                    }
                }
            }


            @Override
            public void onPaying() {

            }

            @Override
            public void onPayFinished() {
                //前往参与状态页面
                String activityId = presenter.getOrderDoorBell().getId();
                // Only a digit-only activity id opens the join-state page; the screen closes
                // either way.
                if (TextUtils.isDigitsOnly(activityId)) {
                    Map<String, Object> orderDoorBellData = presenter.getOrderDoorBell().getData();
                    // stageId stays 0 unless the data holds it as a digit-only String: "12" gives
                    // 12, while an Integer 12 leaves 0.
                    int stageId = 0;
                    if (orderDoorBellData != null) {
                        Object stageIdObject = orderDoorBellData.get("stageId");
                        if (stageIdObject != null) {
                            if (stageIdObject instanceof String && TextUtils.isDigitsOnly((CharSequence) stageIdObject)) {
                                stageId = Integer.parseInt((String) stageIdObject);
                            }
                        }
                    }
                    LuckBuyJoinStateActivity.start(activity, Integer.parseInt(activityId), stageId, presenter.getOrderId());
                }
                finish();

            }

            @Override
            public OrderType getOrderType() {
                return OrderType.LuckBuy;
            }
        };
        paymentCallbacks.put(luckBuyCallback.getOrderType(), luckBuyCallback);
        PaymentCallback courseUpdateCallback = new PaymentCallback() {
            // Set in onPrepare and read in onPayFinished, so confirmation checks the original
            // course id rather than the order id.
            private String originalId;

            @Override
            public void onPrepare() {
                // Only a null doorbell or data map raises the exception, which stops onCreate; a
                // missing key leaves originalId null.
                try {
                    originalId = (String) presenter.getOrderDoorBell().getData().get("UPDATE_CLASS_AND_Relted_ORIGINAL_ID");
                } catch (NullPointerException e) {
                    throw new RuntimeException("你忘记加原始id这个参数了");
                }
            }

            @Override
            public void onPaying() {
                EventTracker.track("LessonUpgrade", new HashMap<String, String>());
            }

            @Override
            public void onPayFinished() {
                confirmOrder(originalId);

            }


            @Override
            public OrderType getOrderType() {
                return OrderType.CourseUpdate;
            }
        };
        paymentCallbacks.put(courseUpdateCallback.getOrderType(), courseUpdateCallback);


        // Six callbacks are registered; if OrderType gains a constant without a callback, building
        // the activity throws.
        if (paymentCallbacks.size() != OrderType.values().length) {
            throw new RuntimeException("你没有注册全部的支付事件 " + OrderType.class.getSimpleName());
        }
    }


    /**
     * The doorbell goes in under "DATA1".
     */
    public static void start(Context activity, OrderDoorBell bell) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("DATA1", bell);
        activity.startActivity(intent);
    }


    /**
     * Payment has already been taken at this point. A VIP result for the phone number and product
     * id counts as success, while a non-VIP result shows a call dialog with a red warning instead.
     */
    private void confirmOrder(String productId) {
        new VipCheckTask(activity, UserInfo.getInstance().getPhoneNum(), productId) {
            @Override
            protected void onVipResult(boolean isVip) {
                if (isVip) {
                    onOrderSuccess();
                } else {
                    AppDialogs.showCallDialog(OrderActivity.this.activity, SpanUtil.colorText(OrderActivity.this.getString(R.string.sorryPaySuccessButOrderConfirmError), Color.RED), null);
                }
            }
        }.startWork();
    }

    /**
     * Luck-buy orders skip the balance lookup and allow zero points. Other orders fetch the user's
     * remaining balance, retrying once (two attempts in all), and dismiss the loading dialog on
     * either completion or error.
     */
    private void loadCouponCount() {
        if(presenter.getOrderDoorBell().getOrderType() != OrderType.LuckBuy) {
            final LoadingDialog loadingDialog = LoadingDialog.show(this);
            Subscription subscription = ServiceFactory.createMobileServiceRx().getRemainMoney(UserInfo.getInstance().getUsername())
                    .retry(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            loadingDialog.dismiss();
                        }
                    })
                    .subscribe(new CancelableSubscriber<Integer>() {
                        public void onCouponCount(Integer couponCount) {
                            LogUtil.info(TAG, "username:" + UserInfo.getInstance().getUsername() + "  点券数量:" + couponCount);

                            // A null count is stored as -1, the same value the error path uses.
                            if (null == couponCount)
                                presenter.setMaxIntegral(-1);
                            else
                                presenter.setMaxIntegral(couponCount);
                            // Recomputes the payable amount with coupon use switched on, matching
                            // the initial bond state set in onCreate.
                            presenter.calculatePayable(true);
                        }

                        @Override
                        public void onCompleted() {
                            // Refreshes the coupon UI after the value has arrived.
                            viewController.updateBondState(true, presenter);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.show("获取点券数量失败", Toast.LENGTH_LONG);
                            presenter.setMaxIntegral(-1);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            onCouponCount(integer);
                        }
                    });

            // Registered with the lifecycle holder so the request is tied to the activity.
            getLifecycleHolder().add(subscription);
        }else{
            presenter.setMaxIntegral(0);
            presenter.calculatePayable(true);
        }
    }


    /**
     * Registers the order with the server before payment, sending the unit price, payable amount,
     * type code, points used and "alipay" as the channel. It retries twice (up to three attempts)
     * and starts Alipay only when the server answers with a successful Code.
     */
    private void submitOrder() {
        final LoadingDialog loadingDialog = LoadingDialog.show(this, "提交订单中...");
        Subscription subscription = ServiceFactory.createDownloadService()
                .prepareOrder(
                        UserInfo.getInstance().getUserId(),
                        presenter.getOrderId(),
                        UserInfo.getInstance().getUsername(),
                        presenter.getUnitPrice(),
                        presenter.getPayable(),
                        presenter.getOrderDoorBell().getOrderType().getType(),
                        "android",
                        presenter.getPointsUsed(),
                        "alipay",
                        0)
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(new CancelableSubscriber<Code>() {
                    // Shown on both a failed Code and a network error, as a toast and as a
                    // snackbar on the root view.
                    private void showSubmitError() {
                        String msg = "提交订单失败,请检查网络后重试";
                        ToastUtil.show(msg, Toast.LENGTH_LONG);
                        Snackbar.make(viewController.getRootView(), msg, Snackbar.LENGTH_LONG).show();
                    }

                    public void onCodeResult(Code orderResult) {
                        // A null body counts as a failure.
                        if (orderResult == null || !orderResult.isSuccess()) {
                            showSubmitError();
                            return;
                        }
                        payWithAlipay();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showSubmitError();
                    }

                    @Override
                    public void onNext(Code code) {
                        onCodeResult(code);
                    }
                });
        getLifecycleHolder().add(subscription);

    }


    /**
     * One Alipay attempt: doInBackground calls payInBackground, and onPostExecute passes the
     * returned string to handlePayResult.
     */
    public class AlipayTask extends BaseTask {

        String orderInfo;

        public AlipayTask(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        private void showPayFailed() {
            String msg = "支付失败";
            ToastUtil.show(msg, Toast.LENGTH_LONG);

            //给用户再来一次的机会
            showRetryDialog(msg);
        }

        private void notifyPayFinished() {
            paymentCallback.onPayFinished();
        }

        /**
         * The SDK call returns only when the payment flow ends. Any exception is logged and yields
         * null, which handlePayResult treats as a failure.
         */
        protected String payInBackground(String... params) {
            String result = null;
            try {
                LogUtil.debug(OrderActivity.class,"orderInfo = " + orderInfo);
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                result = alipay.pay(orderInfo, true);
            } catch (Exception e) {
                LogUtil.error(TAG, e);

            }
            return result;
        }

        /**
         * Routes on the status code. 9000, 8000 and 6004 call onPayFinished. 4000, 6001 and 6002
         * open the retry dialog with the mapped text. An empty result, an empty status or any
         * other code shows the generic failure and the retry dialog. For example, "6001" toasts
         * the cancel text, then offers a retry whose message starts with that text.
         */
        protected void handlePayResult(String result) {
            if (TextUtils.isEmpty(result)) {
                showPayFailed();
                return;
            }
            PayResult payResult = new PayResult(result);
            LogUtil.debug(OrderActivity.class,"payResult = " + payResult);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            String tip = "";
            if (!TextUtils.isEmpty(resultStatus)) {
                // For a code not in the map, tip becomes null.
                tip = RESULT_MESSAGES.get(resultStatus);
                if (!TextUtils.isEmpty(tip)) {

                    ToastUtil.showMessage(tip, false);
                }
            }

            if (TextUtils.isEmpty(resultStatus)) {
                showPayFailed();

            } else if (TextUtils.equals(resultStatus, RESULT_SUCCESS)) {
                notifyPayFinished();
            } else if (TextUtils.equals(resultStatus, RESULT_PROCESSING)) {
                notifyPayFinished();

            } else if (TextUtils.equals(resultStatus, RESULT_FAILED)) {
                //给用户再来一次的机会
                showRetryDialog(tip);
            } else if (TextUtils.equals(resultStatus, RESULT_CANCELLED)) {
                //给用户再来一次的机会
                showRetryDialog(tip);
            } else if (TextUtils.equals(resultStatus, RESULT_NETWORK_ERROR)) {
                //给用户再来一次的机会
                showRetryDialog(tip);
            } else if (TextUtils.equals(resultStatus, RESULT_UNKNOWN)) {
                notifyPayFinished();

            } else {
                showPayFailed();
            }
        }

        /**
         * Non-cancelable dialog. Retrying calls payWithAlipay again, which builds fresh order info
         * and a new task without resubmitting the order to the server; declining leaves the screen
         * as it is.
         */
        protected void showRetryDialog(String tip) {
            if (null != activity) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(SpanUtil.colorText("支付失败", getResources().getColor(R.color.textColorYellow)))
                        .setMessage(tip + "，再给一次机会我们一定会成功的！(●′ω`●)")
                        .setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                payWithAlipay();
                            }
                        })
                        .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // The buttons are restyled only after show(), because AlertDialog returns no
                // buttons before the dialog is shown.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                int textColor = getResources().getColor(R.color.textColorBlue);
                button.setTextColor(textColor);
                button.setTextSize(15);
                button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                textColor = getResources().getColor(R.color.TextColorLightGray);
                button.setTextColor(textColor);
                button.setTextSize(15);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return payInBackground();
        }

        @Override
        protected void onPostExecute(Object result) {
            handlePayResult((String) result);
        }
    }


    /**
     * Needs an order id and a positive payable amount; otherwise it only toasts the not-logged-in
     * message and logs a warning. The amount is passed as its double text, so 19.9 becomes "19.9"
     * in the signed order info.
     */
    private void payWithAlipay() {
        OrderBody orderBody = OrderBody.getInstance(UserInfo.getInstance().getPhoneNum(),
                presenter.getOrderDoorBell().getId(),
                AppProductManager.getCurrentProduct().getProductServerPort(),
                presenter.getMailDoorBell()
        );

        String orderId = presenter.getOrderId();
        double payable = presenter.getPayable();
        if (TextUtils.isEmpty(orderId) || payable <= 0) {
            ToastUtil.show(getString(R.string.pay_error_usedontlogin), Toast.LENGTH_LONG);
            LogUtil.warn(TAG, "user haven't login");

        } else {
            String orderInfo = presenter.buildSignedOrderInfo(orderId, payable + "", orderBody);

            final AlipayTask alipayTask = new AlipayTask(orderInfo);
            alipayTask.startWork();
            // Each attempt, including retries, adds its task to the lifecycle holder.
            getLifecycleHolder().add(alipayTask);
        }
    }

    /**
     * Uses the order doorbell's id as the product to check.
     */
    private void confirmCurrentOrder() {
        confirmOrder(presenter.getOrderDoorBell().getId());
    }

    /**
     * Broadcasts a Success OrderMessage carrying the doorbell's data. If the order makes the user
     * a question-bank VIP, it sets VIP level "9", posts LoginEvent.ISVIP and refreshes the user
     * info. It then shows the success dialog with the price prefixed by "￥".
     */
    private void onOrderSuccess() {
        OrderDoorBell doorBell = presenter.getOrderDoorBell();
        OrderMessage orderMessage = new OrderMessage(
                doorBell.getOrderType(), doorBell.isFromVideo(), doorBell.getId(), OrderMessage.Status.Success);
        orderMessage.setData(doorBell.getData());
        EventBus.getDefault().post(orderMessage);

        //购买成为题库VIP
        if (doorBell.isAfterBuyBecomeTopicVIP()) {
            UserInfo userInfo = UserInfo.getInstance();
            userInfo.setVIPLevel("9");
            EventBus.getDefault().post(LoginEvent.ISVIP);
            userInfo.updateUserInfoAndNotify();

            userInfo.setBecomeTopicVipAndNotify();

        }

        OrderSuccessDialogFgt.newInstance(doorBell.getProductName(), "￥" + doorBell.getPrice(), doorBell).show(getSupportFragmentManager(),
                "OrderSuccessDialogFgt");

    }


    /**
     * A null result keeps the previous mail doorbell, but the mail info is rebound either way.
     */
    public void onMailAddressResult(OrderMailFgtDoorBell mailDoorBell) {
        if (mailDoorBell != null) {
            presenter.setMailDoorBell(mailDoorBell);
        }
        viewController.bindMailInfo(presenter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 counts as an address result; the doorbell is read from "DATA1" and
        // then also passed on to onMailAddressResult.
        if (resultCode == 200) {
            OrderMailFgtDoorBell doorBell = (OrderMailFgtDoorBell) data.getSerializableExtra("DATA1");
            if (doorBell != null) {
                presenter.setMailDoorBell(doorBell);
            }
            onMailAddressResult(doorBell);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Toggling coupon use recomputes the payable amount and updates the coupon UI with the same
     * flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.calculatePayable(isChecked);
        viewController.updateBondState(isChecked, presenter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Paying requires a login. Audition accounts are refused, and orders that need a mail
            // address are blocked until one is entered; only then are onPaying tracked and the
            // order submitted.
            case R.id.btn_pay:
                Login2Activity.runIfLoggedIn(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (UserInfo.isAuditionAccount(UserInfo.getInstance().getUsername())) {
                            Snackbar.make(viewController.getRootView(), R.string.audition_account_can_buy_nothing, Snackbar.LENGTH_SHORT).show();

                        } else if (presenter.getOrderDoorBell().isNeedUserMailAddress() && !presenter.getMailDoorBell().userHasInputAddress()) {
                            Snackbar.make(viewController.getRootView(), R.string.please_input_ur_address, Snackbar.LENGTH_SHORT).show();
                        } else {
                            paymentCallback.onPaying();
                            submitOrder();

                        }

                    }
                });

                break;
            // Lets the user reload the coupon balance after a failed fetch.
            case R.id.btn_obtain_my_bond_retry:
                loadCouponCount();
                break;
            case R.id.rl_mail_info:

                // The address screen's result comes back through onActivityResult.
                InputMailAddressActivity.launch(this, presenter.getMailDoorBell());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter must exist first, because the view, the callback lookup and
        // loadCouponCount all read its order doorbell.
        presenter = new OrderPresenter(this);
        presenter.initOrder(savedInstanceState);


        viewController = new OrderViewControler(this, R.layout.activity_order);
        viewController.render(presenter);

        OrderType orderType = presenter.getOrderDoorBell().getOrderType();
        // Lookup by the order's type; every type has an entry, as checked by the initializer.
        paymentCallback = paymentCallbacks.get(orderType);

        loadCouponCount();
        viewController.updateBondState(true, presenter);

        // Runs after render so that the luck-buy callback can write into the rendered back
        // description view.
        paymentCallback.onPrepare();
    }

}
