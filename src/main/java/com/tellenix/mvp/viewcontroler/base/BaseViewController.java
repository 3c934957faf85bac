/*
 * Base for fragment view controllers: it keeps the owning fragment, an inflater and a layout
 * resource id for subclasses, which supply the page View and lay it out from a presenter.
 */
package com.tellenix.mvp.viewcontroler.base;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Fragment 视图控制器基类：提供页面的View，并按 presenter 配置布局。
 */
public abstract class BaseViewController<F extends Fragment, P> {

    protected F fragment;
    protected LayoutInflater inflater;
    @LayoutRes
    protected int layoutId;

    public BaseViewController(F fragment, LayoutInflater inflater, @LayoutRes int layoutId) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.layoutId = layoutId;
    }

    public abstract View getView();

    public abstract void setupLayout(P presenter);
}
