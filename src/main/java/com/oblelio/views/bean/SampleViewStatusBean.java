/*
 * Holds the text and drawable for one placeholder status, keyed by the status name taken at
 * construction. The setters return this so calls can be chained, and message and drawable stay
 * null until set.
 */
package com.oblelio.views.bean;

import android.graphics.drawable.Drawable;

import com.oblelio.views.ViewStatus;

/**
 * 默认占位视图（加载、错误、空、网络错误）显示的文字和图片
 */
public class SampleViewStatusBean {
    private final String state;
    private String message;
    private Drawable drawable;

    public SampleViewStatusBean(ViewStatus viewStatus) {
        this.state = viewStatus.name();
    }

    /**
     * 状态名，即 {@link ViewStatus#name()}
     */
    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public SampleViewStatusBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public SampleViewStatusBean setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }
}
