/*
 * Shows a reservable broadcast page in the inherited browser, with a transparent top bar for back
 * and share and a bottom bar for booking and chat consulting. newInstance packs the url, the
 * bottom-bar flag and a Browser2DoorBell into the arguments, and initArguments reads them back.
 * onCreateView inflates the two bars so that initTopBar and initBottomBar can wire their clicks
 * and add them to the inherited header and footer containers. Booking and sharing both need a
 * login and otherwise open Login2Activity. A booking posts a reservation through the Rx mobile
 * service, marks the item as ordered and offers to set an alarm; a completed share is reported to
 * the server.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.LiveReservation;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.counselling.record.CounsellingRecorder;
import com.tellenix.enumerate.TeachcastStatus;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.api.ApiUrls;
import com.tellenix.api.ServiceFactory;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.EventTracker;
import com.tellenix.util.LogUtil;
import com.tellenix.util.TextFormatUtils;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

import java.util.Calendar;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the Browser2DoorBell restored from the arguments. Its item bean drives both booking and
 * sharing, its share user name goes into the reservation request, and its title is used in the
 * share dialog.
 */
public class BellFragment extends BaseBrowserFragment {

    private Browser2DoorBell doorBell;
    private RelativeLayout bottomView;
    private RelativeLayout topBarView;
    /**
     * Used as the tag for ThreadUtil.runSafely and LogUtil.print calls in this fragment.
     */
    private String logTag = "haa";

    public BellFragment() {
    }

    /**
     * item must not be null, because its url is read before anything else. The url is stored
     * twice: as the "url" string and inside the whole serialized item under "doorbell".
     * initArguments reads both keys back.
     */
    public static BellFragment newInstance(Browser2DoorBell item, boolean showBottomBar) {
        Bundle bundle = new Bundle();
        bundle.putString("url", item.getUrl());
        bundle.putBoolean("showBottom", showBottomBar);
        bundle.putSerializable("doorbell", item);
        BellFragment bellFragment = new BellFragment();
        bellFragment.setArguments(bundle);
        return bellFragment;
    }

    @Override
    protected void initBottomBar() {
        bottomView.findViewById(R.id.tv_make_appoint).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read on each tap, not cached. After a successful booking,
                // makeAppointment sets its status to Order, so a second tap on the same page shows
                // the already-ordered toast instead of sending another request.
                TeachCastListBean.TeachCastItemBean itemBean = doorBell.getItemBean();
                // A logged-out user is sent to the login screen. A logged-in user whose doorbell
                // has no item bean gets no response at all.
                if (UserInfo.getInstance().hasLogin()) {
                    if (itemBean != null) {
                        // Only the NoneOrder status sends a request. Order and Doing each show
                        // their own string resource, and any other status shows a fixed
                        // not-bookable message.
                        if (itemBean.getTeachcastStatus() == TeachcastStatus.NoneOrder) {
                            makeAppointment(getContext(), itemBean);
                        } else if (itemBean.getTeachcastStatus() == TeachcastStatus.Order) {
                            ToastUtil.showShortToast(getActivity().getString(R.string.live_had_order), 0);
                        } else if (itemBean.getTeachcastStatus() == TeachcastStatus.Doing) {
                            ToastUtil.showShortToast(getActivity().getString(R.string.live_doing), 0);
                        } else {
                            ToastUtil.showShortToast("当前直播不可预约", 0);
                        }
                    }
                } else {
                    ActivityUtils.startActivity(getActivity(), Login2Activity.class);
                }
            }
        });

        bottomView.findViewById(R.id.tv_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String qq = com.tellenix.global.EverStarApplication
                        .getUserInfo().getCs();
                // When the stored contact is a null-like string, the mailbox text from resources
                // is used both in the dialog text and as the chat target.
                final String title = TextFormatUtils.isNullString(qq) ? getString(R.string
                        .about_tip_mailbox) : qq;
                AppDialogs.showIconDialog(getActivity(), R.drawable.ssdk_oks_classic_qq, "QQ咨询",
                        TextFormatUtils.colorText("与QQ：" + title + "咨询", getResources()
                                .getColor(com.oblelio.ccvideo.R.color.colorPrimary
                                )), "咨询", "放弃", new Runnable() {
                            @Override
                            public void run() {
                                // Opens the chat with the same title shown in the dialog. The
                                // LessonCounselling event is then reported inside
                                // ThreadUtil.runSafely with an empty parameter map.
                                CounsellingRecorder.startChat(mContext, title);
                                ThreadUtil.runSafely(logTag, new Runnable() {
                                    @Override
                                    public void run() {
                                        EventTracker.reportEvent("LessonCounselling", new HashMap<String, String>());
                                    }
                                });
                            }
                        });
            }
        });
        // The bar is attached to the inherited footer container here, after its listeners are set
        // and before the base class runs its own bottom-bar setup.
        mBrowserBottom.addView(bottomView);
        super.initBottomBar();
    }

    /**
     * Sends one reservation for itemBean and handles the server's ret code on the main thread.
     * context must be an Activity, because it is cast to one for the alarm confirm dialog.
     */
    public void makeAppointment(final Context context, final TeachCastListBean.TeachCastItemBean
            itemBean) {
        // Both onCompleted and onError dismiss this dialog, so it closes whichever way the request
        // ends.
        final LoadingDialog mLoadingDialog = LoadingDialog.show(context, null, true, false);
        mLoadingDialog.show();
        // Sends the user's phone number, the item id turned into a string, and the doorbell's
        // share user name, or "0" when that name is empty.
        ServiceFactory.createMobileServiceRx().insertLiveAppointment(UserInfo.getInstance().getPhoneNum(), itemBean
                .getId() + "", TextUtils.isEmpty(doorBell.getShareUserName()) ? "0" : doorBell
                .getShareUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoadingDialog.dismiss();
                        ToastUtil.showShortToast("预约失败", 0);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The response is read as a LiveReservation; only its ret string decides
                        // what happens next.
                        LiveReservation info = (LiveReservation) o;
                        String ret = info.getRet();
                        if ("200".equals(ret)) {
                            // On ret "200" the bean itself is updated in memory, so the bottom-bar
                            // handler sees Order on later taps even without a reload.
                            itemBean.setSignin(1);
                            itemBean.setTeachcastStatus(TeachcastStatus.Order);
                            // If the fragment has been detached by the time the response arrives,
                            // the bean is still updated, but no result is set and no alarm dialog
                            // is shown.
                            if (getActivity() == null) return;
                            // Lets an activity that started this screen for a result learn that a
                            // booking was made.
                            getActivity().setResult(Activity.RESULT_OK);
                            AppDialogs.showConfirmDialog((Activity) context, "是否设置闹钟?", "", "是",
                                    "否", new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Calendar date = Calendar.getInstance();
                                                // The alarm time is five minutes (300000 ms) before
                                                // the start time. For example, a start at 20:00 sets
                                                // an alarm for 19:55.
                                                date.setTimeInMillis(itemBean.getStartTime() - 5 *
                                                        60 * 1000);// 提前五分钟提示
                                                Intent intent = new Intent(AlarmClock
                                                        .ACTION_SET_ALARM);
                                                intent.putExtra(AlarmClock.EXTRA_MINUTES, date
                                                        .get(Calendar.MINUTE));
                                                intent.putExtra(AlarmClock.EXTRA_HOUR, date.get
                                                        (Calendar.HOUR_OF_DAY));
                                                intent.putExtra(AlarmClock.EXTRA_DAYS, date.get
                                                        (Calendar.DAY_OF_YEAR));
                                                intent.putExtra(AlarmClock.EXTRA_MESSAGE, itemBean
                                                        .getTitle() + "开始了!!");
                                                intent.putExtra(AlarmClock.EXTRA_VIBRATE, false);
                                                intent.putExtra(AlarmClock.EXTRA_SKIP_UI, false);
                                                // Any failure here, such as no app handling
                                                // ACTION_SET_ALARM, is only printed; the user sees
                                                // no message.
                                                context.startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else if ("8945".equals(ret)) {
                            // Each listed error code shows its own string resource. An unlisted
                            // code shows nothing, and the loading dialog still closes in
                            // onCompleted.
                            ToastUtil.showShortToast(context.getString(R.string
                                    .teachcast_had_order), 0);
                        } else if ("234683".equals(ret)) {
                            ToastUtil.showShortToast(context.getString(R.string
                                    .teachcast_account_not_exsit), 0);
                        } else if ("34685".equals(ret)) {
                            ToastUtil.showShortToast(context.getString(R.string
                                    .teachcast_need_share), 0);
                        } else if ("27847".equals(ret)) {
                            ToastUtil.showShortToast(context.getString(R.string.teachcast_need_buy), 0);
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // Adds a fixed suffix to the WebView's default user agent, so pages loaded here can tell
        // they are running inside this app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() +
                " :EverStar-android");
    }

    @Override
    protected void initTopBar() {
        // Stretches the inflated bar to the header's full width with its natural height.
        topBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBarView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        topBarView.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a login; a logged-out user is sent to Login2Activity instead.
                if (UserInfo.getInstance().hasLogin()) {
                    // Like the reservation handler, a null getItemBean() gets no response.
                    if (doorBell.getItemBean() == null) return;
                    // The share link is built from the current product type, the user's phone
                    // number and the item id.
                    String shareUrl = ApiUrls.getLiveShareUrl(AppProductManager.getInstance()
                                    .getProduct().getProductType(),
                            UserInfo.getInstance().getPhoneNum(), doorBell.getItemBean().getId() +
                                    "");
                    AppDialogs.showShareDialogWithResIcon(getActivity(), shareUrl, doorBell
                            .getTitle(), -1, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object>
                                hashMap) {
                            LogUtil.print(logTag, "onCompilete");
                            // Shown for the length of the server report and dismissed in both
                            // onCompleted and onError.
                            final LoadingDialog dialog = LoadingDialog.show(getActivity());
                            dialog.show();
                            // report the finished share to the server
                            ServiceFactory.createMobileServiceRx().insertShare(UserInfo.getInstance()
                                    .getPhoneNum(), "0", AppProductManager.getInstance()
                                    .getProduct().getProductType())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Object>() {
                                        @Override
                                        public void onCompleted() {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            dialog.dismiss();
                                            ToastUtil.showShortToast("向服务器发送分享记录错误:\n" + e
                                                    .getMessage(), 0);
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            LiveReservation info = (LiveReservation) o;
                                            String ret = info.getRet();
                                            if ("200".equals(ret)) {
                                                ToastUtil.showShortToast("分享成功", 0);
                                            }
                                        }
                                    });
                        }

                        // Failed and cancelled shares are ignored: there is no toast and no server
                        // report.
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                        }
                    });
                } else {
                    ActivityUtils.startActivity(getActivity(), Login2Activity.class);
                }
            }
        });
        // Attached after its listeners are set and before the base class runs its own top-bar
        // setup.
        mBrowserHeader.addView(topBarView);
        super.initTopBar();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Falls back to a fixed address when the "url" key is absent; a missing bottom-bar flag
        // means the bar is hidden.
        url = getArguments().getString("url", "http://www.learning.example");
        showBottom = getArguments().getBoolean("showBottom", false);
        doorBell = (Browser2DoorBell) getArguments().getSerializable("doorbell");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Both bars are inflated without attaching them. They must exist before initTopBar and
        // initBottomBar run, because those methods use them and add them to the containers.
        topBarView = (RelativeLayout) inflater.inflate(R.layout.browser_transparent_toolbar,
                mBrowserHeader, false);
        bottomView = (RelativeLayout) inflater.inflate(R.layout.live_bottom_layout, mBrowserBottom,
                false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
