/*
 * Stand-in for the Umeng community SDK's logger com.umeng.comm.core.utils.Log; writes to android.util.Log.
 */
package com.umeng.comm.core.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
