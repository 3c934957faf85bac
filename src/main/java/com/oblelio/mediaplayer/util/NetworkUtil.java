/*
 * Both methods pass the context straight through and return the delegate's answer unchanged.
 */
package com.oblelio.mediaplayer.util;

import android.content.Context;

/**
 * 播放器用的网络状态，实现见 {@link com.tellenix.video.util.NetworkUtil}
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return com.tellenix.video.util.NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isMobileDataEnable(Context context) {
        return com.tellenix.video.util.NetworkUtil.isMobileDataEnable(context);
    }
}
