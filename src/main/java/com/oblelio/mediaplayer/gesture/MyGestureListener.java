/*
 * Base for the player's gesture callbacks, and it applies volume and brightness itself.
 * onScrollBegin records the music-stream volume and the window brightness. Each changeVolume or
 * changeBrightness then sets an absolute value from that record plus the drag fraction, and passes
 * a 0 to 100 figure to the abstract show methods. MyGestureDetector calls onScrollBegin before any
 * change method in a drag, so each drag starts from fresh values.
 */
package com.oblelio.mediaplayer.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 播放画面上的手势回调。音量和亮度的调节在这里完成，界面只负责显示。
 */
public abstract class MyGestureListener {

    private final Activity mActivity;
    private final AudioManager mAudioManager;
    private final int mMaxVolume;
    //一次滑动开始时的音量和亮度
    private int mStartVolume;
    private float mStartBrightness;

    public MyGestureListener(Activity activity) {
        mActivity = activity;
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 记下滑动开始时的音量和亮度
     */
    void onScrollBegin() {
        mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mStartBrightness = mActivity.getWindow().getAttributes().screenBrightness;
        if (mStartBrightness < 0) {
            //窗口跟随系统亮度时，从系统亮度开始
            mStartBrightness = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        }
    }

    /**
     * 调节音量
     *
     * @param percent 滑动距离占画面高度的比例，向上为正
     */
    void changeVolume(float percent) {
        // Example: max 15, start 5 and percent 0.4 give round(5 + 6) = 11, which is shown as 11 *
        // 100 / 15 = 73. The result is clamped to 0 to max.
        int volume = Math.max(0, Math.min(mMaxVolume, Math.round(mStartVolume + percent * mMaxVolume)));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // A maximum of 0 would divide by zero, so 0 is shown instead.
        showVolumeView(mMaxVolume == 0 ? 0 : volume * 100 / mMaxVolume);
    }

    /**
     * 调节当前窗口的亮度
     *
     * @param percent 滑动距离占画面高度的比例，向上为正
     */
    void changeBrightness(float percent) {
        // Clamped to 0.01 to 1. Example: a start of 0.5 plus 0.25 gives 0.75, which is shown as
        // 75.
        float brightness = Math.max(0.01f, Math.min(1f, mStartBrightness + percent));
        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        mActivity.getWindow().setAttributes(attributes);
        showBrightnessView(Math.round(brightness * 100));
    }

    public abstract void onActionDown();

    public abstract void hideVolumeView();

    public abstract void hideBrightnessView();

    /**
     * @param percent 亮度0~100
     */
    public abstract void showBrightnessView(int percent);

    /**
     * @param percent 音量0~100
     */
    public abstract void showVolumeView(int percent);

    /**
     * 开始水平滑动调节进度
     */
    public abstract void onStartSeek();

    /**
     * 水平滑动结束
     *
     * @param percent 滑动距离占画面宽度的比例，向右为正
     */
    public abstract void onStopSeek(float percent);

    public abstract void onSeekChange(float percent);

    public abstract void onDoubleTap();

    public abstract boolean onSingleTapConfirmed(MotionEvent e);
}
