/*
 * Runs a Runnable in one of four ways: on a new thread, on one shared cached pool, on the main
 * thread through a Handler, or inline with any exception logged.
 */
package com.tellenix.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换工具
 */
public class ThreadUtil {

    /**
     * This handler is bound to the main looper, so posted work runs on the UI thread whichever
     * thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates new ones without limit while all are busy.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 每次新开一个线程执行
     */
    public static void runInNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * 放到共用的线程池里执行
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * 放到主线程执行
     */
    public static void postToMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * 在当前线程直接执行，抛出的异常只记日志、不往外抛
     */
    public static void runSafely(String tag, Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            LogUtil.logException(tag, e);
        }
    }
}
