/*
 * Passing the status lets one listener tell the reloads of different placeholders apart.
 */
package com.oblelio.views.interfaces;

import com.oblelio.views.ViewStatus;

/**
 * 点击错误/空/网络错误视图时回调，参数为被点击视图的状态
 */
public interface OnErrorReloadListener {
    void onReload(ViewStatus viewStatus);
}
