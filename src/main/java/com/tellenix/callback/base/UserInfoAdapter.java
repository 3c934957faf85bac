/*
 * Deprecated adapter that implements every UserInfoCallback method with an empty body, so a
 * subclass overrides only the events it needs. It is abstract even though it declares no abstract
 * method.
 */
package com.tellenix.callback.base;

import com.tellenix.callback.UserInfoCallback;
import com.tellenix.global.UserInfo;

@Deprecated
/**
 * 不再推荐使用的UserInfo适配器
 */
public abstract class UserInfoAdapter implements UserInfoCallback {

    @Override
    public void onLogout() {
        // ignore
    }

    @Override
    public void onLogin(UserInfo userInfo) {
        // ignore
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        // ignore
    }

    @Override
    public void onUserSaved(UserInfo userInfo) {
        // ignore
    }

    @Override
    public void onUserCleared(UserInfo userInfo) {
        // ignore
    }

}
