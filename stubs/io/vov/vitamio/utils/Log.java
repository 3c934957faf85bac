/*
 * Stand-in for Vitamio's io.vov.vitamio.utils.Log, writing to android.util.Log as Vitamio does:
 * tag "Vitamio[Player]", the message formatted with String.format(msg, args).
 */
package io.vov.vitamio.utils;

import java.util.IllegalFormatException;

public class Log {
    private static final String TAG = "Vitamio[Player]";

    public static void d(String msg, Object... args) {
        String text;
        try {
            text = String.format(msg, args);
        } catch (IllegalFormatException e) {
            text = msg;
        }
        android.util.Log.d(TAG, text);
    }
}
