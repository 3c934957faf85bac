/*
 * The singleton keeps only the log folder and the current copier thread. start() spawns a daemon
 * thread that opens the day's file, runs logcat limited to this process's pid, and writes each
 * line until logcat's output ends or an IOException stops it.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies this process's logcat output into {@code <external files>/logcat/logcat-<yyyyMMdd>.log}
 * (the app's files folder when there is no external storage), on a background thread, for as long
 * as the process lives. A second start while one is running does nothing.
 */
public class LogcatHelper {
    public static final String TAG = "LogcatHelper";

    private static LogcatHelper instance;
    private final File logDir;
    private Thread dumper;

    private LogcatHelper(Context context) {
        // getExternalFilesDir answers null when external storage is unavailable.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        logDir = new File(base, "logcat");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the singleton never holds on to the activity or
            // service that first asked.
            instance = new LogcatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        // Only a live thread blocks a start; after dump() returns, on failure or at the end of
        // logcat's output, the next start() spawns a fresh one.
        if (dumper != null && dumper.isAlive()) {
            return;
        }
        dumper = new Thread(new Runnable() {
            @Override
            public void run() {
                dump();
            }
        }, TAG);
        // As a daemon, the copier never keeps the process from exiting.
        dumper.setDaemon(true);
        dumper.start();
    }

    private void dump() {
        java.lang.Process logcat = null;
        FileOutputStream out = null;
        try {
            logDir.mkdirs();
            // The date is fixed when copying starts, so a thread still running past midnight keeps
            // writing to that day's file.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            // The file is opened in append mode, so restarts on the same day add to one file.
            out = new FileOutputStream(new File(logDir, "logcat-" + day + ".log"), true);
            // readLine below blocks while logcat waits for new lines, so the loop normally lasts
            // as long as the process.
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + Process.myPid()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.write((line + "\n").getBytes("UTF-8"));
            }
        } catch (IOException e) {
            Log.w(TAG, "logcat not saved: " + e.getMessage());
        } finally {
            if (logcat != null) {
                logcat.destroy();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
