/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.utils.CommonUtils.
 */
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.community.location.DefaultLocationImpl;

public class CommonUtils {

    /** Saves which login and location implementations are in use, by class name. */
    public static void saveComponentImpl(Context context) {
        Loginable login = LoginSDKManager.getInstance().getCurrentSDK();
        DefaultLocationImpl location = LocationSDKManager.getInstance().getCurrentSDK();
        context.getSharedPreferences("umeng_comm_components", Context.MODE_PRIVATE).edit()
                .putString("login_impl", login == null ? null : login.getClass().getName())
                .putString("location_impl", location == null ? null : location.getClass().getName())
                .apply();
    }
}
