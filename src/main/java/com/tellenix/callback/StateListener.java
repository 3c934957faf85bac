/*
 * Callback for four load and display states: loaded, error, shown and hidden.
 */
package com.tellenix.callback;

/**
 * 状态监听接口
 */
public interface StateListener {

    void onLoad();

    void onError();

    void onShow();

    void onHide();
}
