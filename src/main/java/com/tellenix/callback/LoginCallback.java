/*
 * Callback receiving a login submission: a type code, raw input, force and auto flags, a cookie
 * string and a finger string.
 */
package com.tellenix.callback;

/**
 * 登录回调接口
 */
public interface LoginCallback {

    void onSubmit(int type, String raw, boolean force, boolean auto, String cookie, String finger);
}
