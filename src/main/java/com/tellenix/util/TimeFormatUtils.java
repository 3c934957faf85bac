/*
 * Forwards duration formatting and the start-of-today timestamp to DateUtil unchanged.
 */
package com.tellenix.util;

/**
 * 时间格式化，实现见 {@link DateUtil}
 */
public class TimeFormatUtils {

    public static String formatDuration(long millis) {
        return DateUtil.formatDuration(millis);
    }

    public static long getTodayStartMillis() {
        return DateUtil.getTodayStartMillis();
    }
}
