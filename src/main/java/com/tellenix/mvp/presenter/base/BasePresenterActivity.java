package com.tellenix.mvp.presenter.base;

import com.tellenix.task.CancelableTaskManager;
import com.tellenix.ui.activity.base.UsageTrackingActivity;

/**
 * 带 presenter 与 view controller 的页面基类，P 为 presenter，V 为 view controller。
 */
public class BasePresenterActivity<P, V> extends UsageTrackingActivity {

    /**
     * 与页面生命周期绑定的任务，页面销毁时取消
     */
    public CancelableTaskManager getLifecycleHolder() {
        // Returns the same manager as getDestroyTasks and BaseActivity.getTaskManager.
        return getDestroyTasks();
    }
}
