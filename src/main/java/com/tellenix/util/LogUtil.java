/*
 * Thin wrappers over android.util.Log, grouped by level, where many names are aliases for the same
 * Log call. Overloads that take a Class use its simple name as the tag. Throwable overloads pass
 * the exception's toString as the message and the exception itself, so the stack trace is printed.
 * Every message passes through text first, so a null message is logged as "null" instead of being
 * handed to Log.
 */
package com.tellenix.util;

import android.util.Log;

/**
 * 日志工具类。标签可以是字符串，也可以是类（取简单类名）；异常会连同堆栈一起输出。
 */
public class LogUtil {

    private static String tag(Class<?> cls) {
        // An anonymous class has an empty simple name, so it produces an empty tag.
        return cls.getSimpleName();
    }

    private static String text(Object msg) {
        // String.valueOf(Object) turns null into "null" and any other value into its toString.
        return String.valueOf(msg);
    }

    // ---------- debug ----------

    public static void log(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void log(String tag, Throwable tr) {
        // Logs the Throwable and its stack at debug level, not error level.
        Log.d(tag, text(tr), tr);
    }

    public static void log(Class<?> cls, String msg) {
        log(tag(cls), msg);
    }

    public static void log(Class<?> cls, Throwable tr) {
        log(tag(cls), tr);
    }

    /**
     * Same output as log(String, String), debug(String, String) and print: a debug-level line.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void d(Class<?> cls, String msg) {
        d(tag(cls), msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void debug(Class<?> cls, String msg) {
        debug(tag(cls), msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    /**
     * 输出任意值，如 boolean、数字或对象的 toString()
     */
    public static void logValue(String tag, Object value) {
        Log.d(tag, text(value));
    }

    // ---------- info ----------

    public static void i(String tag, String msg) {
        // Same output as info, logInfo and logMessage: an info-level line.
        Log.i(tag, text(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void logInfo(Class<?> cls, String msg) {
        logInfo(tag(cls), msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void logClassMessage(Class<?> cls, String msg) {
        Log.i(tag(cls), text(msg));
    }

    // ---------- warn ----------

    public static void warn(String tag, String msg) {
        // Same output as logWarning.
        Log.w(tag, text(msg));
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    // ---------- error ----------

    /**
     * 只输出对象的 toString()，不带堆栈
     */
    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, Throwable tr) {
        // Passing tr as the third argument makes Log append its stack trace after the message.
        Log.e(tag, text(tr), tr);
    }

    public static void e(Class<?> cls, Throwable tr) {
        e(tag(cls), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void error(String tag, Throwable tr) {
        Log.e(tag, text(tr), tr);
    }

    public static void error(Class<?> cls, Throwable tr) {
        error(tag(cls), tr);
    }

    /**
     * Produces the same error-level entry as e, error and logException with a Throwable.
     */
    public static void logError(String tag, Throwable tr) {
        Log.e(tag, text(tr), tr);
    }

    public static void logError(Class<?> cls, Throwable tr) {
        logError(tag(cls), tr);
    }

    public static void logException(String tag, Throwable tr) {
        Log.e(tag, text(tr), tr);
    }

    public static void logException(Class<?> cls, Throwable tr) {
        logException(tag(cls), tr);
    }

    public static void logClassException(Class<?> cls, Throwable tr) {
        Log.e(tag(cls), text(tr), tr);
    }
}
