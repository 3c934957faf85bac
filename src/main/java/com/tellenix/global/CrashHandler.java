/*
 * Installs itself as the process's default uncaught-exception handler and records each crash
 * before restarting or exiting the app. init saves the previous default handler and the
 * application, which the version lookup needs. On a crash it posts a Crash event, appends device,
 * build and stack-trace text to a buffer and writes it to a timestamped file in the CRASH folder.
 * After a two-second pause it schedules a relaunch of SplashActivity unless the last recorded
 * crash was at most 20 seconds ago, saves the crash time, and exits.
 */
package com.tellenix.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.tellenix.ui.activity.SplashActivity;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHanlder";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHanlder;
    //CrashHandler实例
    private static CrashHandler instance;
    //程序的Context对象
    private static EverStarApplication application;

    //用来存储设备信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    //用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");


    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {

    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // Double-checked creation; the field is not volatile, unlike AppProductManager's.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Posted first so subscribers hear of the crash before any logging or sleeping starts.
        EventBus.getDefault().post(EverStarApplication.AppEvent.Crash);

        // handleException is false only for a null throwable, so the saved default handler runs
        // only then.
        if (!handleException(ex) && defaultHanlder != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHanlder.uncaughtException(thread, ex);
        } else {
            //延迟2秒，保证崩溃日志收集
            SystemClock.sleep(2000);

            //距上次崩溃超过20秒时重新启动应用
            long time = System.currentTimeMillis();
            // With no saved time the default equals the current time, so a first crash counts as a
            // fresh one.
            String lastTime = SpUtil.getString(EverStarApplication.appContext, "last_carsh_time", "" + time);

            // Example: a crash saved 15000 ms ago gives delt 15000, which is not above 20000, so
            // no restart is scheduled.
            long delt = time - Long.parseLong(lastTime);

            // Restart when more than 20 seconds have passed, or when the stored value equals now,
            // as on the first crash.
            if (delt > 20 * 1000 || time == Long.parseLong(lastTime)) {
                Intent intent = new Intent();
                // These flags start SplashActivity as the root of a new, cleared task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setClass(EverStarApplication.appContext, SplashActivity.class);

                // Request code 0 and a raw flag value of 1 are passed as they stand.
                PendingIntent restartIntent = PendingIntent.getActivity(
                        EverStarApplication.appContext, 0, intent, 1);
                AlarmManager
                        mgr = (AlarmManager) EverStarApplication.appContext.getSystemService(Context.ALARM_SERVICE);
                // Uses the wall-clock RTC alarm one second ahead; it does not wake the device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                        restartIntent); // 1秒钟后重启应用
            }


            // Saved on every handled crash, restart or not, so the next crash is measured from
            // this one.
            SpUtil.putString3(EverStarApplication.getInstance(), "last_carsh_time", "" + System.currentTimeMillis());
            // Exits the process after logging, leaving the scheduled alarm to relaunch the app.
            EverStarApplication.getInstance().exitApp();

        }


    }

    //自定义错误处理,收集错误信息并保存到文件
    private boolean handleException(Throwable ex) {
        // A null throwable writes no log and lets the caller fall back to the saved default
        // handler.
        if (ex == null) {
            return false;
        }

        getAppVersionInfo();
        String buildInfo = getBuildInfo();
        String crashInfo = getStackTrace(ex);

        String deviceInfoStr = getDeviceInfoString();

        // Appends to the shared crashLog field, so a second crash in the same process also writes
        // the earlier text.
        crashLog.append(deviceInfoStr);
        crashLog.append("\n");
        crashLog.append("手机型号" + buildInfo);
        crashLog.append("\n");
        crashLog.append(crashInfo);

        saveCrashLog();

        return true;
    }

    /**
     * Accumulates crash text across calls and is never cleared here.
     */
    StringBuffer crashLog = new StringBuffer();

    /**
     * Captures the full printed stack trace, causes included, as a string.
     */
    private String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    private String getBuildInfo() {
        StringBuffer buildInfo = new StringBuffer();
        try {
            // Reads every declared static field of Build by reflection; the try wraps the whole
            // loop, so the first failure stops it and keeps what was already appended.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                buildInfo.append(field.getName() + "=" + field.get(null).toString());
                buildInfo.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.toString();
    }

    private String getDeviceInfoString() {
        StringBuffer deviceInfoStr = new StringBuffer();

        // Single-line summary of model, SDK level and OS release, followed by the multi-line app
        // version block.
        deviceInfoStr.append("手机型号:" + Build.MODEL);
        deviceInfoStr.append(",SDK版本:" + Build.VERSION.SDK_INT);
        deviceInfoStr.append(",系统版本:" + Build.VERSION.RELEASE);
        deviceInfoStr.append("," + getAppVersionInfo());
        return deviceInfoStr.toString();
    }

    private String getAppVersionInfo() {
        try {
            StringBuffer buffer = new StringBuffer();
            // Uses the application saved by init, so init must run first or the lookup fails and
            // "版本号未知" is returned.
            PackageManager pm = application.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null version name is written as the string "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                buffer.append("软件包名: " + application.getPackageName()).append("\n")
                        .append("userName: " + EverStarApplication.userInfo.username).append("\n")
                        .append("versionName: " + versionName).append("\n")
                        .append("versionCode: " + versionCode).append("\n");
                return buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned whenever the package lookup throws or yields null.
        return "版本号未知";
    }


    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashLog() {
        String fileName = null;

        FileOutputStream fos = null;
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Example: a crash at 12:30:05 gives "crash-<date>-12-30-05-<millis>.log"; the
            // millisecond suffix keeps names unique within one second.
            fileName = "crash-" + time + "-" + timestamp + ".log";
            // Logs go to a CRASH folder inside the built-in product's folder.
            File file = new File(AppProductManager.getProductFolder() + "CRASH", fileName);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            // Writes the whole accumulated buffer using the platform default charset.
            fos.write(crashLog.toString().getBytes());
            LogUtil.i(TAG, "error : " + crashLog.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null instead of a file name; the stream is still closed in
            // finally.
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fileName;
    }

    /**
     * Fills the deviceInfo map with version name and code plus every Build field; a field that
     * cannot be read is logged and skipped, while the others are still collected.
     */
    public void collectDeviceInfo(Context ctx) {

        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * Must be called once at startup; it saves the app for version lookups and keeps the current
     * default handler for fallback.
     */
    public void init(EverStarApplication app) {
        application = app;
        defaultHanlder = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the process-wide default handler, so every thread without its own handler ends
        // up in uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(getInstance());
    }


}
