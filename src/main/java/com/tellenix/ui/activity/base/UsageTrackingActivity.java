package com.tellenix.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tellenix.task.CancelableTaskManager;

/**
 * 页面基类：记录页面停留时长，统一处理启动Intent，页面销毁时取消登记的异步任务。
 * <p>
 * Tasks and subscriptions registered with the holder (under any of its three getter names) are
 * cancelled in onDestroy, together with everything still queued on mainHandler.
 */
public class UsageTrackingActivity extends AppCompatActivity {

    /**
     * Lets anonymous inner classes in subclasses refer to the page without Outer.this.
     */
    protected AppCompatActivity activity = this;
    /**
     * 页面名称，也用作日志标签
     */
    protected String pageName = getClass().getSimpleName();
    /**
     * onDestroy clears only what was posted through this handler, not other work on the main
     * looper.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    private final CancelableTaskManager destroyTasks = new CancelableTaskManager();
    private long resumeTime;

    /**
     * 页面销毁时取消的任务
     */
    public CancelableTaskManager getDestroyTasks() {
        return destroyTasks;
    }

    public CancelableTaskManager getSubscriptions() {
        return destroyTasks;
    }

    public CancelableTaskManager getSubscriptionManager() {
        return destroyTasks;
    }

    /**
     * Called from onCreate with the launching intent and from onNewIntent with each new one; views
     * may not be set yet on the first call.
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * 是否使用默认的页面进出动画
     */
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransitionEnabled()) {
            // The same fade pair is used on entering and leaving. It must follow the transition it
            // replaces, hence here and after super.finish.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Runs before subclasses reach their own setContentView, since they call super.onCreate
        // first.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so getIntent() inside handleIntent and afterwards returns the new
        // intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime is unaffected by wall-clock changes. Resumed at 10000 and paused at
        // 13500 logs 3500 ms.
        resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(pageName, "page shown " + (SystemClock.elapsedRealtime() - resumeTime) + " ms");
    }

    @Override
    public void finish() {
        super.finish();
        if (isTransitionEnabled()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyTasks.cancelAll();
        // A null token matches everything, so all callbacks and messages of this handler are
        // dropped.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
