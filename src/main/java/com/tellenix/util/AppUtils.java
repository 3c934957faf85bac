/*
 * Reads the build-time version constants from AppConfig. Through PackageManager it also reads the
 * installed package's version name and its application meta-data. Each lookup catches
 * NameNotFoundException and logs it through LogUtil. It then returns null or the compile-time
 * value instead of throwing, so callers never see the exception.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sytatia.escode.AppConfig;

/**
 * 应用版本与清单信息
 */
public class AppUtils {

    /**
     * 读 AndroidManifest.xml 中 application 下的 &lt;meta-data&gt;
     *
     * @return 值的字符串形式；没有该项时为 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The Bundle is null when the manifest declares no application meta-data, so it is
            // checked before the key lookup.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns non-string meta-data, such as an integer value, into its text
            // form.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(AppUtils.class, e);
            return null;
        }
    }

    /**
     * 编译时写入的版本名
     */
    public static String getVersionName() {
        return AppConfig.VERSION_NAME;
    }

    /**
     * 已安装包的版本名，读不到时用编译时写入的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(AppUtils.class, e);
            return getVersionName();
        }
    }

    /**
     * 编译时写入的版本号
     */
    public static int getVersionCode() {
        return AppConfig.VERSION_CODE;
    }

    /**
     * 本机安装的版本号，即本包的 {@link #getVersionCode()}
     */
    public static int getLocalVersionCode() {
        // Returns the compile-time constant rather than a value read from PackageManager.
        return getVersionCode();
    }
}
