/*
 * Switches the player between full-screen and normal layout in one call to toggle. That call sets
 * or clears the window's full-screen flag, hides or shows the support action bar, resizes the
 * player view, and sets the switch button's selected state. The last requested mode is kept in a
 * nullable Boolean so the listener hears only about real changes, and the very first call counts
 * as one. Calling toggle again with the same mode still reapplies the flags and the layout, but it
 * does not notify the listener.
 */
package com.oblelio.mediaplayer;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * 播放器全屏/小屏切换：全屏时隐藏状态栏和标题栏，播放器铺满父布局，全屏按钮显示为"退出全屏"
 */
public class FullScreenHelper {

    private final View mVideoView;
    private final OnFullScreenChangeListener mListener;
    private final ImageButton mSwitchButton;
    private final AppCompatActivity mActivity;
    /**
     * Null until the first toggle, so that first call notifies a non-null listener whichever mode
     * it asks for.
     */
    private Boolean mIsFullScreen;

    public FullScreenHelper(View videoView, OnFullScreenChangeListener listener, ImageButton switchButton, AppCompatActivity activity) {
        mVideoView = videoView;
        mListener = listener;
        mSwitchButton = switchButton;
        mActivity = activity;
    }

    /**
     * 切换到全屏或小屏，状态真正变化时通知监听器
     */
    public void toggle(boolean isFullScreen) {
        if (isFullScreen) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            if (isFullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        //小屏时高度由播放器按16:9自己测量
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        // Null while the view has no layout params, for example before it is added to a parent;
        // the size is then left as it is.
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            mVideoView.setLayoutParams(layoutParams);
        }
        if (mSwitchButton != null) {
            mSwitchButton.setSelected(isFullScreen);
        }
        // Example: the stored value is false and toggle(true) is called, so changed is true and
        // onBecomeFullSccreen runs. A second toggle(true) gives changed false, so there is no
        // callback.
        boolean changed = mIsFullScreen == null || mIsFullScreen != isFullScreen;
        mIsFullScreen = isFullScreen;
        if (changed && mListener != null) {
            if (isFullScreen) {
                mListener.onBecomeFullSccreen();
            } else {
                mListener.onBecomeNormal();
            }
        }
    }

    public interface OnFullScreenChangeListener {

        void onBecomeFullSccreen();

        void onBecomeNormal();
    }
}
