/*
 * Turns visibility hints and resume or pause into one onFirstShow call, followed by onVisible and
 * onHidden calls; loaded records whether onFirstShow has run yet.
 */
package com.tellenix.ui.fragment.base;

import com.tellenix.mvp.presenter.base.BaseFragmentPresenter2;

/**
 * 根据页面可见性回调显示、隐藏和首次显示
 */


public abstract class LazyLoadFragment extends BaseFragmentPresenter2 {


    private boolean loaded;
    protected abstract void onVisible();
    protected abstract void onHidden();
    protected abstract void onFirstShow();




    @Override
    public void onPause() {
        super.onPause();
        onHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        // a page shown before its view existed (a tab tapped directly) has its first show now
        if (!loaded && getUserVisibleHint()) { onFirstShow(); loaded = true; }
        if (getUserVisibleHint()) onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()){
            if(!loaded){
                // Before the view exists the first show is postponed; onResume runs it once the
                // page resumes while visible.
                if (getView() == null) return;
                onFirstShow();
                loaded=true;
            }else {
                onVisible();
            }
        }else{
            onHidden();
        }
    }
}
