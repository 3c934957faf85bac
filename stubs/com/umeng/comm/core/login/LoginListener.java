/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.login.LoginListener: the result of a community
 * login or logout (a result code, 200 for success, and the user).
 */
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int code, CommUser user);
}
