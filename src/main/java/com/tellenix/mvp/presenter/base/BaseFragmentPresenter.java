package com.tellenix.mvp.presenter.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tellenix.task.CancelableTaskManager;

/**
 * 带页面可见性回调的 Fragment 基类。
 * <p>
 * Visibility follows the user-visible hint once the view exists: the first time the page is shown
 * onFirstShow runs, later onVisible; hiding it runs onHidden. onPageShown and onPageHidden follow
 * onResume and onPause while the page is visible to the user. Tasks added to getPresenter() are
 * cancelled when the view is destroyed.
 */
public class BaseFragmentPresenter extends Fragment {

    protected Handler handler = new Handler(Looper.getMainLooper());
    private final CancelableTaskManager presenter = new CancelableTaskManager();
    private boolean viewCreated;
    /**
     * Set by the first dispatchShown and never reset, not even in onDestroyView, so a recreated
     * view gets onVisible rather than onFirstShow.
     */
    private boolean firstShown;

    public CancelableTaskManager getPresenter() {
        return presenter;
    }

    protected void onFirstShow() {
    }

    protected void onVisible() {
    }

    protected void onHidden() {
    }

    protected void onPageShown() {
    }

    protected void onPageHidden() {
    }

    protected void onLoadFailed() {
    }

    private void dispatchShown() {
        if (!firstShown) {
            firstShown = true;
            onFirstShow();
        } else {
            onVisible();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            dispatchShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without a view the hint is only recorded; onViewCreated reads it back and dispatches
        // then.
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            dispatchShown();
        } else {
            onHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment whose hint is false gets no onPageShown; only the page the user sees
        // does.
        if (getUserVisibleHint()) {
            onPageShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onPageHidden();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so hint changes are ignored until a new view exists; tasks still running for the
        // old view are cancelled.
        viewCreated = false;
        presenter.cancelAll();
    }
}
