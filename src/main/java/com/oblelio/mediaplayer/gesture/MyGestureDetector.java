/*
 * Turns touch events on the player into playback gestures by feeding them to a GestureDetector and
 * routing the results to a MyGestureListener. Each drag picks one mode on its first scroll event,
 * seek, brightness or volume, and keeps it until the finger lifts or the gesture is cancelled. At
 * that point onTouchEvent ends the drag with the matching stop or hide callback. The values passed
 * on are fractions of the total drag since touch-down, not per-event steps.
 */
package com.oblelio.mediaplayer.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 播放画面的手势识别：单击、双击；水平滑动调节进度，左半边上下滑动调亮度，右半边上下滑动调音量
 */
public class MyGestureDetector {

    private static final int MODE_NONE = 0;
    private static final int MODE_SEEK = 1;
    private static final int MODE_BRIGHTNESS = 2;
    private static final int MODE_VOLUME = 3;

    private final Context mContext;
    private final GestureDetector mGestureDetector;
    private final MyGestureListener mListener;
    /**
     * When false, scrolls and double taps are ignored; touch-down and single taps still reach the
     * listener.
     */
    private boolean mEnable = true;
    private int mMode = MODE_NONE;
    /**
     * Last seek fraction, passed again to onStopSeek when the drag ends.
     */
    private float mSeekPercent;

    public MyGestureDetector(Context context, MyGestureListener listener) {
        mContext = context;
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each touch-down clears the mode so the next drag chooses afresh.
                mMode = MODE_NONE;
                mListener.onActionDown();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mEnable) {
                    mListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Without the start event there is no start point to measure the drag from.
                if (!mEnable || e1 == null) {
                    return false;
                }
                //播放器与屏幕同宽；上下滑动以屏幕短边为满量程
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                // Math.max(1, ...) avoids dividing by zero. Example: on a 1080x1920 portrait
                // screen, width and height are both 1080; in landscape 1920x1080, width is 1920
                // and height is 1080.
                float width = Math.max(1, metrics.widthPixels);
                float height = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
                float dx = e2.getX() - e1.getX();
                // Reversed so an upward drag is positive.
                float dy = e1.getY() - e2.getY();
                if (mMode == MODE_NONE) {
                    //第一次滑动决定这次手势调节的是什么
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mMode = MODE_SEEK;
                        mListener.onStartSeek();
                    } else {
                        mMode = e1.getX() < width / 2 ? MODE_BRIGHTNESS : MODE_VOLUME;
                        mListener.onScrollBegin();
                    }
                }
                switch (mMode) {
                    case MODE_SEEK:
                        // Example: width 1920 and a drag of 480 px to the right give 0.25;
                        // leftward drags give negative values.
                        mSeekPercent = dx / width;
                        mListener.onSeekChange(mSeekPercent);
                        break;
                    case MODE_BRIGHTNESS:
                        // Example: height 1080 and a drag of 270 px up give 0.25, which is added
                        // to the brightness at the start of the drag.
                        mListener.changeBrightness(dy / height);
                        break;
                    case MODE_VOLUME:
                        mListener.changeVolume(dy / height);
                        break;
                }
                return true;
            }
        });
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // GestureDetector has no callback for the end of a scroll, so the finger lifting or the
        // gesture being cancelled is caught here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endScroll();
        }
        return handled;
    }

    private void endScroll() {
        switch (mMode) {
            case MODE_SEEK:
                mListener.onStopSeek(mSeekPercent);
                break;
            case MODE_BRIGHTNESS:
                mListener.hideBrightnessView();
                break;
            case MODE_VOLUME:
                mListener.hideVolumeView();
                break;
        }
        // The mode is still MODE_NONE after a plain tap, so a tap ends with no callback.
        mMode = MODE_NONE;
    }
}
