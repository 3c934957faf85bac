package com.tellenix.util;

/**
 * 视频播放进度、时长的显示
 */
public class TimeUtil {

    /**
     * @param millis 播放位置或时长，毫秒
     * @return mm:ss，满一小时为 H:mm:ss
     */
    public static String formatTime(long millis) {
        return DateUtil.formatDuration(millis);
    }

    /**
     * @param seconds CC 视频信息里的时长，秒
     * @return mm:ss，满一小时为 H:mm:ss
     */
    public static String formatDuration(long seconds) {
        // Seconds become milliseconds before formatting, e.g. 90 becomes 90000.
        return formatTime(seconds * 1000);
    }
}
