/*
 * Pairs a view status with a layout resource id set through a chainable setter; layoutId is -1
 * until setLayoutId is called.
 */
package com.oblelio.views.bean;

import com.oblelio.views.ViewStatus;

/**
 * 某个状态使用的自定义布局
 */
public class CustomViewStatusBean {
    private final ViewStatus viewStatus;
    private int layoutId = -1;

    public CustomViewStatusBean(ViewStatus viewStatus) {
        this.viewStatus = viewStatus;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public CustomViewStatusBean setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
