package com.tellenix.mvp.viewcontroler.base;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面视图控制器基类：持有页面与布局id，根据 presenter 的数据绘制页面。
 * <p>
 * render is the entry point; subclasses either override it or fill in initViews, which the base
 * render calls.
 */
public abstract class BaseActivityViewController<A extends Activity, P> {

    protected A activity;
    @LayoutRes
    protected int layoutId;

    public BaseActivityViewController(A activity, @LayoutRes int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    /**
     * 根据 presenter 绘制页面
     */
    public void render(P presenter) {
        // The base version only calls initViews, so subclasses that override render must call
        // initViews themselves if they need it.
        initViews(presenter);
    }

    /**
     * Empty by default; subclasses fill in only the views they need.
     */
    public void initViews(P presenter) {
    }

    /**
     * 页面内容布局的根View，即 setContentView 设置的View
     */
    public View getContentView() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the system content frame is the view given to setContentView. It is
        // null before setContentView.
        return content.getChildAt(0);
    }
}
