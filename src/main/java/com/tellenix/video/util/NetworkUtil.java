/*
 * All three checks read the same active network from ConnectivityManager and answer false when
 * there is none or it isn't connected; WiFi and mobile are told apart by the network's type.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkUtil {

    /**
     * 当前有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连着 WiFi
     */
    public static boolean isWifiDataEnable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前用的是移动数据
     */
    public static boolean isMobileDataEnable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Answers null when the system service is missing, and every caller treats that as no
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
