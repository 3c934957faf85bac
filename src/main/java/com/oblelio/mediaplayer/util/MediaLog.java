/*
 * Thin wrappers over android.util.Log that use a default tag for null and turn a null message into
 * "null" through String.valueOf.
 */
package com.oblelio.mediaplayer.util;

import android.util.Log;

/**
 * 播放器日志；tag为null时用默认tag
 */
public class MediaLog {

    private static final String TAG = "MediaPlayer";

    private static String tag(String tag) {
        return tag == null ? TAG : tag;
    }

    public static void e(String tag, Throwable throwable) {
        // The throwable's toString becomes the message, and its stack trace is logged too.
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }
}
