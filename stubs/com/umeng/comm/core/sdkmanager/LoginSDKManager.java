/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.sdkmanager.LoginSDKManager: holds the login
 * implementation the community uses.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;

public class LoginSDKManager {
    private static final LoginSDKManager instance = new LoginSDKManager();
    private Loginable current;

    public static LoginSDKManager getInstance() {
        return instance;
    }

    /** Registers the login implementation and makes it the one in use. */
    public void addAndUse(Loginable loginable) {
        current = loginable;
    }

    public Loginable getCurrentSDK() {
        return current;
    }
}
