/*
 * Full-screen settings popup with two switches, full-screen and night mode, and two action rows.
 * It reports each choice to an OnSettingChangeListener and then closes itself. The constructor
 * inflates and binds the layout and configures the window, and showAt loads the current switch
 * states and anchors the popup below a view. Row taps toggle their switch, whose change reaches
 * onCheckedChanged, which forwards it and dismisses. The action rows and the transparent area
 * dismiss directly. The listener is called without a null check, so it must be supplied.
 */
package com.tellenix.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytatia.escode.R;

/**
 * 题目页的设置popupwindow
 */

public class TopicSettingPopupWindow extends PopupWindow implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    View contentView;
    /**
     * Fields filled by ButterKnife.bind in the constructor from the inflated layout.
     */
    @BindView(R.id.ll_line1)
    LinearLayout mLlLine1;
    @BindView(R.id.ll_line2)
    LinearLayout mLlLine2;
    @BindView(R.id.ll_line3)
    LinearLayout mLlLine3;
    @BindView(R.id.ll_line4)
    LinearLayout mLlLine4;
    @BindView(R.id.rl_transparent)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.switch_fullscreen)
    SwitchCompat mSwitchFullscreen;
    @BindView(R.id.switch_night_mode)
    SwitchCompat mSwitchNightMode;

    private OnSettingChangeListener listener;

    @SuppressLint("InflateParams")
    public TopicSettingPopupWindow(Context context, boolean showLine3, OnSettingChangeListener listener) {

        super(context);
        contentView = View.inflate(context, R.layout.popupwindow_topicactivity_setting, null);
        ButterKnife.bind(this, contentView);
        this.listener = listener;
        if (showLine3) {
            mLlLine3.setVisibility(View.VISIBLE);
        } else {
            mLlLine3.setVisibility(View.GONE);
        }
        setContentView(contentView);
        // Covers the whole screen and takes focus; the transparent area and the touch listener
        // handle closing it.
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setBackgroundDrawable(null);
        // Touches handled by the content view itself go to onTouch.
        contentView.setOnTouchListener(this);
        setClippingEnabled(true);
    }

    public void showAt(View position, boolean isFullscreen, boolean isNight) {
        // Listeners are detached while the states are set, so loading the current values does not
        // fire onCheckedChanged, notify the listener and dismiss. They are reattached before the
        // popup is shown.
        mSwitchFullscreen.setOnCheckedChangeListener(null);
        mSwitchNightMode.setOnCheckedChangeListener(null);
        mSwitchNightMode.setChecked(isNight);
        mSwitchFullscreen.setChecked(isFullscreen);
        mSwitchFullscreen.setOnCheckedChangeListener(this);
        mSwitchNightMode.setOnCheckedChangeListener(this);
        showAsDropDown(position);
    }

    public interface OnSettingChangeListener {
        void onFullscreenChanged(boolean needFullscreen);

        void onNightModeChanged(boolean needNightMode);

        void onLine3Click();

        void onLine4Click();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch change is reported and then closes the popup.
        switch (buttonView.getId()) {
            case R.id.switch_fullscreen:
                listener.onFullscreenChanged(isChecked);
                dismiss();
                break;
            case R.id.switch_night_mode:
                listener.onNightModeChanged(isChecked);
                dismiss();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.switch_fullscreen, R.id.ll_line1, R.id.switch_night_mode, R.id.ll_line2, R.id.ll_line3, R.id.ll_line4, R.id.rl_transparent})
    public void onClick(View view) {
        // The two switch ids are bound here too but fall through to default; their own toggling
        // reaches onCheckedChanged.
        switch (view.getId()) {

            case R.id.ll_line1:
                // Flips the switch, which goes through onCheckedChanged while the listener from
                // showAt is attached, and so notifies and dismisses.
                mSwitchFullscreen.setChecked(!mSwitchFullscreen.isChecked());
                break;
            case R.id.ll_line2:
                mSwitchNightMode.setChecked(!mSwitchNightMode.isChecked());
                break;
            // Action rows report the tap and close the popup without changing any switch.
            case R.id.ll_line3:
                listener.onLine3Click();
                dismiss();
                break;
            case R.id.ll_line4:
                listener.onLine4Click();
                dismiss();
                break;
            case R.id.rl_transparent:
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Top offset of contentView within its parent. y is relative to contentView, so a release
        // whose y is less than this value dismisses.
        int height = contentView.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                dismiss();
            }
        }
        // Always consumes the touch, including presses and moves that do not dismiss.
        return true;
    }
}
