/*
 * Keeps the host Context and Activity from onAttach and drops pending work when the view goes
 * away: tasks registered on getPresenter() and anything posted to mainHandler are cancelled in
 * onDestroyView.
 */
package com.tellenix.mvp.presenter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.tellenix.task.CancelableTaskManager;

/**
 * Fragment 基类：保存宿主页面与 Context，视图销毁时取消登记的任务和主线程回调。
 */
public class BaseFragmentPresenter2 extends Fragment {

    protected Context mContext;
    protected Activity activity;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CancelableTaskManager presenter = new CancelableTaskManager();

    public CancelableTaskManager getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.cancelAll();
        // A null token matches everything, so every callback and message still queued on
        // mainHandler is removed, not only ones posted with a token.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
