/*
 * Shows a lesson page in the inherited browser, with a transparent top bar for back and share and
 * a bottom bar for phone consulting, chat consulting and buying. newInstance stores the url, the
 * bottom-bar flag and a Browser2DoorBell in the arguments. The fragment registers with the default
 * EventBus in onCreateView and unregisters in onDestroyView. While it is registered, an
 * OrderMessage finishes the host activity. onBackPressed steps back through WebView history before
 * finishing.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.counselling.record.CounsellingRecorder;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.EventTracker;
import com.tellenix.util.TextFormatUtils;
import com.tellenix.util.ThreadUtil;
import com.sytatia.escode.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseBrowserFragment {

    /**
     * Restored in initArguments; it supplies the order data for buying and the url and title for
     * sharing.
     */
    private Browser2DoorBell doorBell;
    private RelativeLayout topBarView;
    private LinearLayout bottomView;
    private String logTag = "";

    public VideoFragment() {
    }

    /**
     * The url is passed on its own and may differ from doorBellItem's url. The share button uses
     * the doorbell's url, not this one.
     */
    public static VideoFragment newInstance(String url, boolean showBottom, Browser2DoorBell
            doorBellItem) {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        args.putString("url", url);
        args.putBoolean("showBottom", showBottom);
        args.putSerializable("doorbell", doorBellItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBottomBar() {
        bottomView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomView.findViewById(R.id.ll_tel_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a call dialog with the hotline label from resources and the service phone
                // number stored in user info.
                AppDialogs.showCallDialog(getActivity(), getString(R.string.bugHotLine),
                        com.tellenix.global.EverStarApplication
                                .getUserInfo().getPhoneService());
            }
        });
        bottomView.findViewById(R.id.ll_qq_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String qq = com.tellenix.global.EverStarApplication.getUserInfo().getCs();
                // A null-like contact string is replaced by the mailbox text, which then serves as
                // both the dialog text and the chat target.
                final String title = TextFormatUtils.isNullString(qq) ?
                        getString(R.string.about_tip_mailbox) : qq;
                AppDialogs.showIconDialog(getActivity(), R.drawable.ssdk_oks_classic_qq, "QQ咨询",
                        TextFormatUtils.colorText("与QQ：" + title + "咨询", getResources()
                                .getColor(com.oblelio.ccvideo.R.color.colorPrimary
                                )), "咨询", "放弃", new Runnable() {
                            @Override
                            public void run() {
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
        bottomView.findViewById(R.id.ll_buy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to the login screen. A logged-in user is sent to
                // OrderActivity only when the doorbell carries order data; otherwise the tap does
                // nothing and no purchase event is reported.
                if (!com.tellenix.global.EverStarApplication.getUserInfo().hasLogin
                        ()) {
                    Login2Activity.launch(getActivity());
                } else {
                    OrderDoorBell orderDoorBell = doorBell.getOrderDoorBell();
                    if (orderDoorBell != null) {
                        OrderActivity.start(mContext, orderDoorBell);
                        ThreadUtil.runSafely(logTag, new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.reportEvent("LessonPurchase", new HashMap<String, String>());
                            }
                        });
                    }
                }
            }
        });
        mBrowserBottom.addView(bottomView);
        super.initBottomBar();
    }

    /**
     * Runs on the main thread. Any OrderMessage posted while this view exists closes the host
     * activity; the null check covers a message that arrives after detaching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage msg) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initTopBar() {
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
                // Shares the doorbell's url without a login check and with a null listener, so,
                // unlike BellFragment, no share record is sent to the server.
                String url = doorBell.getUrl();
                AppDialogs.showShareDialogWithResIcon(getActivity(), url, doorBell.getTitle(), -1,
                        null);
            }
        });
        mBrowserHeader.addView(topBarView);
        super.initTopBar();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Reads the doorbell back under the same "doorbell" key that newInstance used.
        doorBell = (Browser2DoorBell) getArguments().getSerializable("doorbell");
    }

    /**
     * Not an override, so it only runs when the host activity calls it. It goes back one page when
     * the WebView has history, otherwise it finishes the activity, and in both cases it returns
     * false.
     */
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        topBarView = (RelativeLayout) inflater.inflate(R.layout.browser_transparent_toolbar,
                mBrowserHeader, false);
        bottomView = (LinearLayout) inflater.inflate(R.layout.buy_bottom_layout, mBrowserBottom,
                false);
        // Registration is tied to the view's life and is undone in onDestroyView. Both bars are
        // inflated unattached first, because initTopBar and initBottomBar use them and add them to
        // the containers.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
