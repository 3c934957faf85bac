/*
 * Starts the app's libraries and shared helper singletons when the process starts, and holds
 * process-wide state for the rest of the code. onCreate first hands the application to the helpers
 * in initSdks, then publishes itself through the static appContext, which getInstance casts back.
 * Open activities are tracked in a stack filled by addActivity and removeActivity, and a current
 * activity is set separately. exitApp uses that stack to shut everything down and then kills the
 * process.
 */
package com.tellenix.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;

import cn.sharesdk.framework.ShareSDK;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.community.location.DefaultLocationImpl;
import com.tellenix.ShareManager;
import com.tellenix.api.ApiUrls;
import com.tellenix.business.EverStarLoginImpl;
import com.tellenix.business.init.BusinessInitializer;
import com.tellenix.business.topic.QuestionImageLoader;
import com.tellenix.database.DatabaseHelper;
import com.tellenix.share.ShareHelper;
import com.sytatia.escode.AppConfig;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.AppUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.tellenix.video.download.VideoDownloadManager;
import com.sytatia.escode.R;
import com.sytatia.everstar.AppLifecycle;

import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用：Application子类
 */
public class EverStarApplication extends MultiDexApplication {
    public static final String TAG = "EverStarApplication";
    /**
     * Set in onCreate only after initSdks has run; until then it is null and getInstance returns
     * null.
     */
    public static Context appContext;
    @Deprecated
    public static AppProduct appProduct;
    @Deprecated
    public static UserInfo userInfo;
    public static CommunitySDK communitySDK;
    /**
     * Filled only through addActivity and emptied by removeActivity or exitApp;
     * finishAllActivities walks it in insertion order.
     */
    private Stack<Activity> activityStack = new Stack<>();
    private AppLifecycle appLifecycle;
    private Handler mainHandler;
    private Activity currentActivity;
    public volatile int counter = 0;

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity resolveActivity(Activity activityParam) {
        // Prefers the activity set through setCurrentActivity and falls back to the caller's
        // activity when none is set.
        return currentActivity != null ? currentActivity : activityParam;
    }

    public static EverStarApplication getInstance() {
        return (EverStarApplication) appContext;
    }

    private void initSdks(Application application) {

        // Each helper receives the application here, before appContext is assigned, so code run
        // during these calls cannot rely on getInstance.
        SpUtil.setContext(application);
        AppProductManager.setApplication(application);
        DatabaseHelper.setApplication(application);
        VideoDbOpenHelper.setApplication(application);
        UserInfo.setApplication(application);
        BusinessInitializer.initialize(application);
        NetUtil.setApplication(application);
        VideoDownloadManager.setApplication(application);
        QuestionImageLoader.setApplication(application);
        Picasso.with(application);
        ShareSDK.initSDK(application);
        ShareHelper.setContext(application);
        //初始化友盟分析
        //使用渠道号初始化
        AnalyticsConfig.setAppkey(AppUtils.getMetaData(this, "UMENG_ANALYSIS_APPKEY"));
        AnalyticsConfig.setChannel(AppUtils.getMetaData(this, "UMENG_ANALYSIS_CHANNELID"));
    }

    public static AppProduct getCurrentProduct() {
        return AppProductManager.getCurrentProduct();
    }

    public static UserInfo getUserInfo() {
        return UserInfo.getInstance();
    }

    public Handler getHandler() {
        if (mainHandler == null) {
            // Created lazily on the calling thread's looper; onCreate sets one bound to the main
            // thread, so this branch runs only if a call arrives before that.
            mainHandler = new Handler(Looper.myLooper());
        }
        return mainHandler;
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 退出程序.
     * 发送退出事件，关闭所有Activity，
     * 最后杀死程序进程
     */
    public void exitApp() {
        // The exit event goes out first so subscribers hear of it before activities close, and the
        // 200 ms pause blocks this thread between the two steps.
        EventBus.getDefault().post(AppEvent.AppExit);
        SystemClock.sleep(200);
        finishAllActivities();
        // Cleared after finishing so no references to the closed activities remain; the process is
        // killed last, after the lifecycle release and the analytics kill hook.
        activityStack.clear();
        LogUtil.log(EverStarApplication.class, "Myapp exit");
        if (appLifecycle != null) {
            appLifecycle.release(this);
        }
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public enum AppEvent {
        AppExit, Crash
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception in these steps is logged and the rest of the block is skipped, but the
        // analytics, location, login and share setup below still runs.
        try {
            initSdks(this);
            // The product is fetched only after initSdks has given AppProductManager the
            // application.
            appProduct = AppProductManager.getInstance().getProduct();
            appContext = this;
            LogUtil.log(getClass(), "onCreate,start" + System.currentTimeMillis());


            mainHandler = new Handler();
            Initializer.init(this);
            communitySDK = CommunityFactory.getCommSDK(appContext);

            appLifecycle = new AppLifecycle();
            appLifecycle.init(this);

            CrashHandler.getInstance().init(this);

            LogUtil.log(getClass(), "onCreate,finish" + System.currentTimeMillis());
        } catch (Exception ex) {
            LogUtil.log(getClass(), ex);
        }

        //友盟分析日志输出开关
        MobclickAgent.setDebugMode(AppConfig.DEBUG_MODE);

        LocationSDKManager.getInstance().addAndUse(new DefaultLocationImpl());

        LoginSDKManager.getInstance().addAndUse(new EverStarLoginImpl());

        ShareManager.getInstance().setCallback(new ShareManager.ShareCallback() {

            @Override
            public void onShare(Activity context) {
                String title = context.getString(R.string.share_language);
                // The share link is built from the current product's type, so each product shares
                // its own page; onShareLegacy does the same.
                String url = ApiUrls.getShareWebqUrl(AppProductManager.getCurrentProduct().getProductType());
                AppDialogs.showShareDialogWithResIcon(context, url, title, R.drawable.ic_launcher, null);
            }

            @Override
            public void onShareWithData(Activity context, Map map) {
                // Expects String values under these keys, and a value of another type makes the
                // cast throw ClassCastException.
                String url = (String) map.get("SHARE_URL");
                String title = (String) map.get("SHARE_TITLE");
                String content = (String) map.get("SHARE_DESC");
                AppDialogs.showShareDialogWithResIcon(context, url, title, R.drawable.ic_launcher, null);
            }

            @Override
            public void onShareLegacy(Activity context) {
                String title = context.getString(R.string.share_language);
                String url = ApiUrls.getShareWebqUrl(AppProductManager.getCurrentProduct().getProductType());
                AppDialogs.showShareDialogWithResIcon(context, url, title, R.drawable.ic_launcher, null);
            }
        });
    }
}
