/*
 * Ties activity bookkeeping and message polling to the application's lifecycle. init registers a
 * callback that adds each created activity to the application's list and removes it when the
 * activity is destroyed. release stops the message timer and unregisters that callback. The main
 * screen calls onCreate to start a message refresh, and its other hooks do nothing. init should
 * run before release; otherwise release only stops the timer.
 */
package com.sytatia.everstar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tellenix.global.AppMessageManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.Main2Activity;

/**
 * 应用与主界面的生命周期：记录打开的Activity（退出应用时全部关闭），
 * 主界面创建后开始轮询系统消息，退出应用时停止
 */
public class AppLifecycle {

    /**
     * Kept so that release can unregister the same instance that init registered; it is null until
     * init runs.
     */
    private Application.ActivityLifecycleCallbacks callbacks;

    public void init(final EverStarApplication application) {
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                application.addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                application.removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public void release(EverStarApplication application) {
        // Runs even if init was never called, so every release stops the timer.
        AppMessageManager.getInstance().stopTimer();
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    public void onCreate(Main2Activity activity) {
        AppMessageManager.getInstance().refreshMessages();
    }

    public void onResume(Main2Activity activity) {
    }

    public void onPause(Main2Activity activity) {
    }

    public void onStop(Main2Activity activity) {
    }

    public void onDestroy(Main2Activity activity) {
    }
}
