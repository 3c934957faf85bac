/*
 * Every read and write goes to the default SharedPreferences of a Context. Methods without a
 * Context use the Application stored by setContext, and the numbered variants delegate to or
 * repeat the plain ones. Writes use apply, which updates memory at once and saves to disk in the
 * background. The one exception is putString3, which commits synchronously.
 */
package com.tellenix.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用设置读写。所有方法读写同一个默认 SharedPreferences 文件，
 * 不带 Context 的方法需要先在 Application 里调用 {@link #setContext(Application)}。
 */
public class SpUtil {

    private static Context sContext;

    public static void setContext(Application application) {
        // The static field lives for the whole process, so it takes only an Application context.
        sContext = application;
    }

    public static SharedPreferences getPrefs() {
        return getPrefs(sContext);
    }

    private static SharedPreferences getPrefs(Context context) {
        // This is the package-wide default file, so keys share one namespace with anything else
        // that uses the default preferences.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply returns before the disk write ends, but reads through getPrefs see the new value
        // at once.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void putInt2(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void putString2(String key, String value) {
        putString(key, value);
    }

    /**
     * 同步写入（commit），写完才返回；崩溃处理里进程随后就会结束，异步写入可能丢失
     */
    public static void putString3(Context context, String key, String value) {
        // commit blocks the calling thread until the file is written.
        getPrefs(context).edit().putString(key, value).commit();
    }
}
