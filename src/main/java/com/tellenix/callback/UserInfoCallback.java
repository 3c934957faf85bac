/*
 * Deprecated callback for user info events: login, logout, saving, updating and clearing of a
 * UserInfo; UserInfoAdapter gives empty bodies for every method.
 */
package com.tellenix.callback;

import com.tellenix.global.UserInfo;

@Deprecated
/**
 * 个人信息回调接口
 */
public interface UserInfoCallback {

    /**
     * 登录回调
     */
    @Deprecated
    void onLogin(UserInfo userInfo);

    /**
     * 登出回调
     */
    @Deprecated
    void onLogout();

    void onUserSaved(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    /**
     * 清除个人信息回调
     */
    void onUserCleared(UserInfo userInfo);
}
