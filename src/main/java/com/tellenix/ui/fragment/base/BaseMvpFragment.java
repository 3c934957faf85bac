/*
 * Base fragment that keeps the attached activity, a CancelableTaskManager and a main-thread
 * Handler. When the view is destroyed it cancels every task in the manager and drops the handler's
 * pending work.
 */
package com.tellenix.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.task.CancelableTaskManager;

public class BaseMvpFragment extends BaseFragment{
    protected Activity activity;
    private CancelableTaskManager cancelables=new CancelableTaskManager();
    protected Handler mainHandler=new Handler(Looper.getMainLooper());



    /**
     * Exposes the task manager so subclasses can register work that onDestroyView will cancel.
     */
    public CancelableTaskManager getPresenter(){
        return cancelables;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelables.cancelAll();
        // A null token removes every callback and message queued on this handler, including
        // delayed ones.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
