package com.tellenix.video.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two background threads that fetch the CC information (cover image, duration) of downloads.
 */
public class DownloaderVideoImgThreadPool {

    /**
     * The pool is fixed at two threads. Further tasks wait in an unbounded queue and start in
     * submission order.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
