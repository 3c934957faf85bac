/*
 * Static hooks that take an Activity at init, pause and destroy; each body is empty, so calling
 * one changes nothing.
 */
package com.tellenix.task;

import android.app.Activity;

public class ActivityHelper {
    public static void initActivity(Activity activity) {
    }

    public static void pauseActivity(Activity activity) {
    }

    public static void destroyActivity(Activity activity) {
    }
}
