/*
 * Requests sensor-driven landscape for full screen and fixed portrait otherwise. The request may
 * recreate the activity unless it handles orientation changes itself.
 */
package com.oblelio.mediaplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 播放器的屏幕方向：全屏时横屏(随重力感应在两个横屏方向间切换)，小屏时竖屏
 */
public class OrientationEventHelper {

    private final Activity mActivity;

    public OrientationEventHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOrientationChange(boolean isFullScreen) {
        mActivity.setRequestedOrientation(isFullScreen
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
