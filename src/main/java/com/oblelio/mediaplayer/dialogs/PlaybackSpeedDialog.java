/*
 * Shows a radio list of fixed playback speeds with the saved speed checked. Tapping one saves it
 * through MediaUtil, passes it to the listener and closes the dialog. The buttons are built in
 * onCreate, so the listener can be set any time before the user taps.
 */
package com.oblelio.mediaplayer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.util.MediaUtil;

/**
 * 选择播放倍速；选中后记住，并通知监听器
 */
public class PlaybackSpeedDialog extends Dialog {

    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private OnSpeedChangeListener mOnSpeedChangeListener;

    public PlaybackSpeedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_dialog_playback_speed);
        RadioGroup group = (RadioGroup) findViewById(R.id.cc_speed_group);
        float current = MediaUtil.getPlaybackSpeed(getContext());
        for (final float speed : SPEEDS) {
            RadioButton button = new RadioButton(getContext());
            // The label is Java's float text plus x, for example 1.0x and 1.25x.
            button.setText(speed + "x");
            group.addView(button);
            // This is an exact float comparison, so a saved speed that is not in SPEEDS leaves no
            // button checked.
            button.setChecked(speed == current);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before the callback, so a listener that reads the stored speed sees
                    // the new value.
                    MediaUtil.savePlaybackSpeed(getContext(), speed);
                    if (mOnSpeedChangeListener != null) {
                        mOnSpeedChangeListener.onSpeedChange(speed);
                    }
                    dismiss();
                }
            });
        }
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener onSpeedChangeListener) {
        mOnSpeedChangeListener = onSpeedChangeListener;
    }

    public interface OnSpeedChangeListener {
        void onSpeedChange(float speed);
    }
}
