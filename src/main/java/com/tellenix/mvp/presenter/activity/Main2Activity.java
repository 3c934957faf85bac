/*
 * Main screen activity that hosts the tabbed home page. onCreate builds the view controller and
 * tabs, hooks the activity into several singletons' listener lists, and registers receivers and
 * the event bus; onDestroy undoes each of those registrations. Only the first creation in the
 * process, while the application counter is still 0, schedules the delayed startup batch: session
 * check, update check, startup dialogs and first-run setup. A data check runs on every creation.
 * Incoming URIs either switch tabs or are handed to the router, activity results are forwarded to
 * every tab fragment, and the back key needs two presses to exit.
 */
package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.common.ui.util.BroadcastUtils;
import com.tellenix.baidupush.BaiduPushHelper;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.business.ActivityRouter;
import com.tellenix.callback.base.UserInfoAdapter;
import com.tellenix.database.DBAdapter;
import com.tellenix.enumerate.MainTab;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.base.BaseActivity;
import com.tellenix.mvp.presenters.MainPresenter;
import com.tellenix.mvp.viewcontroler.aty.Main2Viewcontroler;
import com.tellenix.receiver.ApkDownloadReceiver;
import com.tellenix.receiver.NetworkChangeReceiver;
import com.tellenix.service.EverStarService;
import com.tellenix.task.AppUpdater;
import com.tellenix.task.ResetResourceTask;
import com.tellenix.task.TopicUpdateTask;
import com.tellenix.task.UserLoginTask;
import com.tellenix.network.task.BaseTask;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.ui.dialog.QQJoinDialog;
import com.tellenix.ui.dialog.RemindLiveDialog;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.LogUtil;
import com.tellenix.util.DateUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.prefs.SettingKeys;
import com.tellenix.util.tools.ActivityUtils;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.LogcatHelper;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;
import com.sytatia.everstar.AppLifecycle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */

public class Main2Activity extends BaseActivity<MainPresenter,Main2Viewcontroler> {



    public static final String TAG = "Main2Activity";
    /**
     * Replaced with a new instance each time initViewController runs, for example after a product
     * change.
     */
    private Main2Viewcontroler viewController;
    /**
     * Created once per activity and reused across view controller rebuilds; initViewController
     * re-initialises its tabs each time.
     */
    private final MainPresenter presenter = new MainPresenter(this);
    /**
     * Null until onCreate, so each lifecycle forwarder checks it before use.
     */
    private AppLifecycle appLifecycle;

    /**
     * Holds the last incoming URI under the key "Uri", written by handleIntent and returned by
     * getIntentBundle.
     */
    private Bundle intentBundle = new Bundle();
    /**
     * Mirrors account changes into the community SDK: logout signs out of it, and saving a user
     * with a nickname signs in with the phone number as the account id.
     */
    UserInfoAdapter userInfoListener = new UserInfoAdapter() {
        @Override
        public void onLogout() {
            super.onLogout();
            // The logout broadcast is sent only from onComplete, after the SDK has finished
            // signing out.
            EverStarApplication.communitySDK.logout(getApplicationContext(), new LoginListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int i, CommUser commUser) {

                    LogUtil.i(Main2Activity.class.getName(), "Umeng登出Log");
                    BroadcastUtils.sendUserLogoutBroadcast(getApplication());
                }
            });
        }

        @Override
        public void onUserUpdate(UserInfo newUserInfo) {
            super.onUserUpdate(newUserInfo);
        }

        @Override
        public void onUserSaved(UserInfo userInfo) {
            super.onUserSaved(userInfo);


            final String tel = userInfo.getPhoneNum();
            String name = userInfo.getNickName();
            // Users without a nickname are never signed in to the community SDK.
            if (!TextUtils.isEmpty(name)) {

                CommUser commUser = new CommUser(tel);
                commUser.name = name;

                EverStarApplication.communitySDK.loginToUmengServerBySelfAccount(getApplicationContext(), commUser,
                        new LoginListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(int i, CommUser commUser) {
                                String headImg = UserInfo.getInstance().getImg();

                                // Portrait sync. If the community profile has no http icon, upload
                                // the user's own image, or a random default when that image is
                                // empty or "default". If it already has one, replace it only when
                                // the user's image differs.
                                if(!SpanUtil.isHttpUrl(commUser.iconUrl)){

                                    if(!SpanUtil.isNullString((CharSequence) headImg)&&!headImg.equals("default")){
                                        EverStarApplication.communitySDK.updateUserProtrait(headImg, null);
                                    }else{
                                        Random random = new Random();
                                        // nextInt(3) returns 0 to 2, so index is 1 to 3; a draw of
                                        // 0 selects default image 1.
                                        int index = random.nextInt(3)+1;
                                        EverStarApplication.communitySDK.updateUserProtrait
                                                ("http://www.portal.example/user/default"+index+".png".trim(),null);
                                    }

                                }else{

                                    if(!SpanUtil.isNullString((CharSequence) headImg)&&!commUser.iconUrl.equals(headImg)){
                                        EverStarApplication.communitySDK.updateUserProtrait(headImg, null);
                                    }
                                }

                            }
                        });



            }
        }
    };

    /**
     * A product switch rebuilds the whole UI, restarts the service with AppStart and reloads
     * messages for the new product.
     */
    AppProductManager.AppProductListener productListener = new AppProductManager.AppProductListener() {
        @Override
        public void onProductChanged(AppProduct newValue) {
            initViewController();
            EverStarService.startWithAction(getApplicationContext(), EverStarService.ServiceAction.AppStart);
            AppMessageManager.getInstance().clearAndRefresh();
        }

        @Override
        public void onProductChanging() {

        }
    };

    /**
     * Messages are reloaded only when a different user logs in (hasNewUser) or on logout, not on a
     * re-login by the same user.
     */
    UserInfo.UserLoginEventListener loginEventListener = new UserInfo.UserLoginEventListener() {
        @Override
        public void onLogin(UserInfo userInfo, boolean hasNewUser) {
            if (hasNewUser) {
                AppMessageManager.getInstance().clearAndRefresh();
            }
        }

        @Override
        public void onLogout(int preUserId) {
            AppMessageManager.getInstance().clearAndRefresh();
        }
    };

    /**
     * 未读消息数监听
     */
    AppMessageManager.UnreadCountListener umengListener = new AppMessageManager.UnreadCountListener() {
        @Override
        public void onUnreadCountChanged(int unreadCount) {

            if (viewController != null) {
                // Any nonzero count, for example 3, marks the Mine tab; 0 clears the mark.
                viewController.setMineTabIcon(unreadCount != 0);

            }

            final int fUnreadCount = unreadCount;
            // The launcher badge shows the exact count; any exception is logged and swallowed so a
            // failing badge does not break the listener.
            try {
                //显示数字
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(Main2Activity.this.activity,
                        fUnreadCount);
            } catch (Exception e) {
                LogUtil.e(TAG, (Object) e);
            }
        }
    };

    public static void start(Context context) {
            // Same as start with a null URI.
            start(context, null);
    }

    public static void start(Context context, Uri uri) {
        // When product resources still need downloading, the product selection page opens first
        // and receives the URI instead of this activity.
        if (AppProductManager.getInstance().needsResourceDownload()) {
            ProductSelectActivity.start(context, uri);
            LogUtil.i(TAG, " open product select page");
        } else {
            Intent intent = new Intent(context, Main2Activity.class);
            intent.setData(uri);
            context.startActivity(intent);
        }
        ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void init(Context context) {

    }
    // 初始化ViewController
    private void initViewController() {
        // Clears the content root so a rebuild does not stack a second layout on the old one, then
        // inflates the new controller, re-inits tabs and renders them.
        View root = findViewById(android.R.id.content);
        if (root != null && root instanceof ViewGroup) {
            ((ViewGroup) root).removeAllViews();
        }
        viewController = new Main2Viewcontroler(this,R.layout.activity_main2);
        presenter.initTabs(null);
        viewController.render(presenter);

    }

    /**
     * The dialog needs both shouldShowShareDialog and a non-empty QQ number and key.
     */
    private void showQqJoinDialog() {
        if (shouldShowShareDialog()) {
            String qq = UserInfo.getInstance().getQq();
            String key = UserInfo.getInstance().getKey();
            if (qq != null && !qq.isEmpty() && key != null && !key.isEmpty()) {
                QQJoinDialog.newInstance(qq).show(getSupportFragmentManager(), QQJoinDialog.class.getName());
            }
        }
    }

    /**
     * 判断是否能显示分享的Dialog
     *
     * @return boolean
     */
    private boolean shouldShowShareDialog() {
        // All four checks must pass: a stored start count of at least 4, a stored last-launch day
        // different from today, that day older than 5 days by DateUtil, and a share count below 2
        // for id 99. A count of 3 returns false without reading any dates.
        boolean result = false;

        int totalCount = 4;
        int baseCount = 0;
        if (SpUtil.getInt("StartCount:versionCode:3621", 0) >= baseCount + totalCount) {
            String last = SpUtil.getString("LastLauncherData", "2016-10-1");
            LogUtil.i(TAG, last);

            // Formatting today as yyyy-MM-dd makes the comparison a day-level string equality.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String now = mSimpleDateFormat.format(new Date(System.currentTimeMillis()));


            boolean isNewDay = !last.equals(now);
            boolean hasMoreThantooDaysSinceLastShare = DateUtil.isOlderThanDays(last, 5);
            boolean hasNoMoreThan2Times = TopicRoleType.getShareCountInsp(getApplicationContext(), 99) < 2;


            result = isNewDay && hasMoreThantooDaysSinceLastShare && hasNoMoreThan2Times;
        }

        return result;
    }

    private void showRemindLiveDialog() {
        // Runs 200 ms later on the UI thread via the content view. It shows only when the current
        // product enables teachcast and the shown flag is still false.
        viewController.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean needShow = AppProductManager.getCurrentProduct().isTeachcastEnable()
                        && !SpUtil.getBoolean("remind_live_dialog_has_show", false);
                if (needShow) {
                    RemindLiveDialog.newInstance(viewController.getMineTabView())
                            .show(getSupportFragmentManager());
                }
            }
        }, 200);
    }

    // 检查是否登录
    private void checkLoginStatus() {
        final UserInfo userInfo = UserInfo.getInstance();
        // Silently skipped when logged out or offline. Otherwise it re-logs in with the stored
        // phone, password and device to validate the session.
        if (!userInfo.hasLogin()) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(activity)) {
            return;
        }

        UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(userInfo.getPhoneNum(), userInfo.getPassword(),
                userInfo.getTmDevice());

        UserLoginTask loginTask = new UserLoginTask(activity.getApplicationContext(), credentials, new UserLoginTask.LoginCallback() {

            @Override
            public void onAuditionInvalid() {
                super.onAuditionInvalid();
                // Both warning dialogs cannot be dismissed by touching outside, and their runnable
                // opens the login screen.
                AppDialogs.showConfirmDialog(activity, getString(R.string.auditionInvalied),
                        getString(R.string.auditionAccountLoginTimeout), getString(R.string.relogin), getString(R.string.ignore), new Runnable() {
                            @Override
                            public void run() {
                                ActivityUtils.startActivity(activity, Login2Activity.class);
                            }
                        }).setCanceledOnTouchOutside(false);
            }

            @Override
            public void onIllegal() {
                super.onIllegal();
                AppDialogs.showConfirmDialog(activity, activity.getString(R.string.loginWarn),
                        activity.getString(R.string.yourAccountHasLoginOnOthersDevice), activity.getString(R.string.relogin), activity.getString(R
                                .string.ignore), new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.startActivity(activity, Login2Activity.class);
                    }
                }).setCanceledOnTouchOutside(false);
            }
        });
        loginTask.execute();
        // Tracked by the base activity's task manager after it starts.
        getTaskManager().add(loginTask);
    }

    public Bundle getIntentBundle() {
        return intentBundle;
    }

    public void switchPage(int position) {
        // The presenter index is updated even when no view controller exists; the visible tab is
        // checked only when one does.
        presenter.setSelectedIndex(position);
        if (viewController != null) {
            viewController.checkTab(position);
        }
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Uri uri = intent.getData();
        // Routing on the "page" query parameter: "timeTable" selects tab 2 and "MAIN_VIDEO" tab 1.
        // Any other or missing value goes to ActivityRouter; for example ?page=timeTable calls
        // switchPage(2).
        if (uri != null) {
            intentBundle.putParcelable("Uri", uri);
            String page = uri.getQueryParameter("page");
            LogUtil.i("Main2Activity", "page:" + page);
            if (TextUtils.equals(page, "timeTable")) {
                switchPage(2);
            } else if (TextUtils.equals(page, "MAIN_VIDEO")) {
                switchPage(1);
            } else {
                ActivityRouter.routeUri(this, uri);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayInfoMessage(VideoPlayInfoMessage msg) {
        // Runs on the main thread and hands the upload to the service instead of doing it here.
        EverStarService.startWithAction(this, EverStarService.ServiceAction.UploadVideoPlayInfo);
    }


    /**
     * 登出时清除话题角色记录，否则从服务器获取
     *
     * @param event User event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTopicRoleEvent(UserLoginTask.SessionEvent event) {
        // Runs on an event bus background thread, so the history calls here do not block the UI.
        if (event == UserLoginTask.SessionEvent.Logout) {
            TopicRoleType.clearTopicRoleHistory(this);
        } else {
            TopicRoleType.getTopicRoleHistoryFromRomete(this);
        }
    }


    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * Starting at 0 makes the first back press always count as outside the 2-second window.
     */
    long lastBackPressTime = 0;

    /**
     * 处理后退事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Only handled when the fragment back stack is empty; otherwise the default dispatch pops
        // a fragment. A second press within 2000 ms exits, for example at 1500 ms. A press at 2500
        // ms shows the toast again and restarts the window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            boolean isIntervalException = System.currentTimeMillis() - lastBackPressTime > 2000;
            if (isIntervalException) {
                ToastUtil.show("再按一次,退出应用", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                EverStarApplication.getInstance().exitApp();
            }
            result = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            ToastUtil.show("Home", Toast.LENGTH_SHORT);
            result = super.dispatchKeyEvent(event);
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult:requestCode," + requestCode + "resultCode:" + resultCode);

        // Every tab fragment gets the result. The first exception is logged and stops the loop, so
        // the remaining fragments are skipped.
        try {
            List<Pair<MainTab, Fragment>> pairs = presenter.getTabs();
            for (Pair<MainTab, Fragment> pair : pairs) {
                pair.second.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application's current activity, community SDK and user fields are set before
        // initViewController, so the views built there can use them.
        EverStarApplication.getInstance().setCurrentActivity(this);
        EverStarApplication.communitySDK = CommunityFactory.getCommSDK(activity);
        EverStarApplication.userInfo = UserInfo.getInstance();

        // 初始化Umeng SDK
        EverStarApplication.communitySDK.initSDK(getApplicationContext());


        initViewController();
        appLifecycle = new AppLifecycle();
        appLifecycle.onCreate(this);
        EventBus.getDefault().register(this);
        NetworkChangeReceiver.register(this);
        ApkDownloadReceiver.register(this);

        // counter is incremented at the end of onCreate, so this block runs only for the first
        // Main2Activity in the process. It runs 800 ms after creation on mainHandler.
        if (EverStarApplication.getInstance().counter == 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 检查是否登录
                    checkLoginStatus();
                    // 检查app更新
                    AppUpdater.checkUpdate(Main2Activity.this, true);
                    // 显示加入QQ群dialog
                    showQqJoinDialog();
                    //直播参课提醒
                    showRemindLiveDialog();

                    TopicUpdateTask task = new TopicUpdateTask(activity);
                    task.execute();
                    getTaskManager().add(task);

                    BaiduPushHelper.initPush(activity);
                    // Off the UI thread: clears the first-run flag, moves interrupted downloads to
                    // paused, then runs first-run setup and saves the community UI components.
                    ThreadUtil.runInNewThread(new Runnable() {
                        @Override
                        public void run() {
                            SpUtil.putBoolean2(SettingKeys.firstRun, false);
                            VideoDBManager.getInstance().resetDownloadingDownloadInfo2Pause();
                            afterFirstRunSetup();

                            //友盟
                            CommonUtils.saveComponentImpl(Main2Activity.this);
                        }
                    });
                }
            }, 800);

        }

        // Logcat capture and detailed HTTP logging start on every creation, not only the first.
        LogcatHelper.getInstance(activity.getApplicationContext()).start();
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;

        // Checks off the UI thread that question data exists and the current product's data is
        // ready. If either fails and the task was not cancelled, a non-cancelable dialog appears
        // whose confirm button starts a resource reset.
        BaseTask<Void, Void, Boolean> dataCheckTask = new BaseTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return DBAdapter.hasQuestions(null) && AppProductManager.getInstance().isProductDataReady(AppProductManager.getCurrentProduct());
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (!isCancel() && !aBoolean) {
                    new AlertDialog.Builder(Main2Activity.this.activity)
                            .setTitle("数据错误")
                            .setMessage("请更新数据文件!")
                            .setPositiveButton(R.string.verify, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new ResetResourceTask(activity).startWork();
                                }
                            })
                            .setCancelable(false)
                            .show()
                            .getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.textColorBlue));
                }
            }
        };

        dataCheckTask.execute();
        getTaskManager().add(dataCheckTask);


        // Registered last, after the UI exists; each is removed again in onDestroy.
        UserInfo.getInstance().addListener(userInfoListener);
        UserInfo.getInstance().addLoginEventListener(loginEventListener);
        AppMessageManager.getInstance().addUnreadCountListener(umengListener);
        AppProductManager.getInstance().addListener(productListener);
        EverStarApplication.getInstance().counter++;
    }

    @Override
    protected void onDestroy() {
        // Reverses onCreate's registrations; clearing the current activity stops the application
        // pointing at a destroyed screen.
        super.onDestroy();
        if (appLifecycle != null) {
            appLifecycle.onDestroy(this);
        }
        EventBus.getDefault().unregister(this);
        EverStarApplication.getInstance().setCurrentActivity(null);
        UserInfo.getInstance().removeListener(userInfoListener);
        UserInfo.getInstance().removeLoginEventListener(loginEventListener);
        AppProductManager.getInstance().removeListener(productListener);
        AppMessageManager.getInstance().removeUnreadCountListener(umengListener);
        NetworkChangeReceiver.unregister(activity);
        ApkDownloadReceiver.unregister(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle callback is forwarded to AppLifecycle only once onCreate has created it.
        if (appLifecycle != null) {
            appLifecycle.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appLifecycle != null) {
            appLifecycle.onResume(this);
        }
        LogUtil.d(getClass(),"onResume__:"+System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appLifecycle != null) {
            appLifecycle.onStop(this);
        }
    }

}
