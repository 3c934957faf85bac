/*
 * Reads device identifiers and capabilities: the wlan0 MAC address, a device id from
 * TelephonyManager with ANDROID_ID as fallback, screen density, and a three-level performance
 * class. getDeviceId and usePrefixedDeviceId both go through getTelephonyDeviceId. Their answers
 * therefore agree as long as the telephony id does not change between the two calls.
 */
package com.tellenix.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 设备信息：MAC 地址、设备号、屏幕密度、设备档次
 */
public class DeviceUtil {

    public static final int PERFORMANCE_LOW = 0;
    public static final int PERFORMANCE_MEDIUM = 1;
    public static final int PERFORMANCE_HIGH = 2;

    /**
     * @return wlan0 的 MAC 地址，如 0a:1b:2c:3d:4e:5f；取不到时为 null
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing interface or one without a hardware address gives null rather than an
            // empty string.
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null || address.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking with 0xff keeps each byte in 0..255, so each byte prints as exactly two
                // lowercase hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (SocketException e) {
            LogUtil.logError(DeviceUtil.class, e);
            return null;
        }
    }

    /**
     * 优先用电话模块的设备号（IMEI/MEID），取不到时用 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String deviceId = getTelephonyDeviceId(context);
        // An empty telephony id is treated the same as a missing one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 设备号不是电话模块给的（改用了 ANDROID_ID）时为 true，调用方据此给设备号加前缀以示区别
     */
    public static boolean usePrefixedDeviceId(Context context) {
        return TextUtils.isEmpty(getTelephonyDeviceId(context));
    }

    /**
     * @return 屏幕密度 dpi
     */
    public static int getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 按 CPU 核数和单个应用可用内存把设备分成三档
     *
     * @return {@link #PERFORMANCE_LOW}、{@link #PERFORMANCE_MEDIUM} 或 {@link #PERFORMANCE_HIGH}
     */
    public static int getDevicePerformance(Context context) {
        int cores = Runtime.getRuntime().availableProcessors();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is the per-app heap limit in megabytes.
        int memoryClass = am.getMemoryClass();
        // Examples: 8 cores with 256 MB is high; 4 or 8 cores with 128 MB is medium; a single
        // core, or under 96 MB, is low.
        if (cores >= 4 && memoryClass >= 192) {
            return PERFORMANCE_HIGH;
        }
        if (cores >= 2 && memoryClass >= 96) {
            return PERFORMANCE_MEDIUM;
        }
        return PERFORMANCE_LOW;
    }

    /**
     * 没有 READ_PHONE_STATE 权限或系统不再提供设备号时为 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTelephonyDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            // A denied permission surfaces as SecurityException, which becomes null so that
            // callers fall back to ANDROID_ID.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
