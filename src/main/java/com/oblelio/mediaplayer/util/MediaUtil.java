/*
 * Keeps the playback speed in a private shared-preferences file and formats millisecond times for
 * display.
 */
package com.oblelio.mediaplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * 播放器工具
 */
public class MediaUtil {

    private static final String PREFS = "cc_media_player";
    private static final String KEY_PLAYBACK_SPEED = "playback_speed";

    /**
     * 用户上次选择的播放倍速，默认1.0
     */
    public static float getPlaybackSpeed(Context context) {
        return prefs(context).getFloat(KEY_PLAYBACK_SPEED, 1.0f);
    }

    /**
     * 记住用户选择的播放倍速
     */
    public static void savePlaybackSpeed(Context context, float speed) {
        // apply writes in the background, so the call returns before the value reaches disk.
        prefs(context).edit().putFloat(KEY_PLAYBACK_SPEED, speed).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 毫秒转成"mm:ss"，一小时以上为"h:mm:ss"
     */
    public static String stringForTime(long timeMs) {
        // Negatives become zero and sub-second parts are dropped: 3725999 ms gives 3725 s, so 1 h,
        // 2 min and 5 s, shown as "1:02:05"; 59999 ms gives "00:59".
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
