/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.login.Loginable: the app's own login, which the
 * community uses when a user must be logged in (registered with LoginSDKManager).
 */
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {
    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);
}
