package com.tellenix.mvp.presenter.base;

import com.tellenix.task.CancelableTaskManager;
import com.tellenix.ui.activity.base.UsageTrackingActivity;

/**
 * MVP页面基类，P 为页面的 presenter，V 为页面的 view controller。
 */
public class BaseActivity<P, V> extends UsageTrackingActivity {

    /**
     * 页面销毁时取消的任务，与 getDestroyTasks 是同一个
     */
    public CancelableTaskManager getTaskManager() {
        // Delegates instead of keeping a second manager, so tasks added through either accessor
        // are cancelled together.
        return getDestroyTasks();
    }

    /**
     * 页面是否需要用户登录
     */
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * Runs on a worker thread once the first-run setup is done; the base has nothing to add.
     */
    protected void afterFirstRunSetup() {
    }
}
