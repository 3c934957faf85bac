/*
 * Stand-in for the Umeng community SDK's com.umeng.common.ui.util.BroadcastUtils: tells the app's screens that
 * the community user logged out.
 */
package com.umeng.common.ui.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtils {
    private static final String ACTION_USER_LOGOUT = "com.umeng.comm.ACTION_USER_LOGOUT";

    public static void sendUserLogoutBroadcast(Context context) {
        Intent intent = new Intent(ACTION_USER_LOGOUT);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
