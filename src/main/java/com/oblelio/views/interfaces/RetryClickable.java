/*
 * Lets a placeholder view take the listener it calls when clicked for reload.
 */
package com.oblelio.views.interfaces;

/**
 * 点击后可以重新加载的占位视图
 */
public interface RetryClickable {
    void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener);
}
