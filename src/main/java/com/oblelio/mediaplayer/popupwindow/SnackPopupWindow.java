/*
 * Shows a text popup at an anchor's window position and hides it again with a main-thread timer.
 * Each show call replaces the text and restarts the timer, and dismiss cancels any pending timer,
 * so a manual dismiss leaves nothing queued.
 */
package com.oblelio.mediaplayer.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.ccvideo.R;

/**
 * 播放画面底部的一条提示，显示一段时间后自动消失
 */
public class SnackPopupWindow extends PopupWindow {

    private final TextView mTextView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SnackPopupWindow(Context context) {
        // Inflated without a parent; the window takes the size of its content.
        super(LayoutInflater.from(context).inflate(R.layout.cc_popup_snack, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView = (TextView) getContentView().findViewById(R.id.cc_snack_text);
    }

    /**
     * 在anchor的上方显示msg，duration毫秒后消失
     */
    public void show(View anchor, String msg, int duration) {
        mTextView.setText(msg);
        // A 3000 ms show repeated after 2000 ms stays up 3000 ms more.
        mHandler.removeCallbacks(mDismissRunnable);
        // Only the text changes when already showing; nothing is shown before the anchor is
        // attached to a window.
        if (!isShowing() && anchor.getWindowToken() != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The popup's top-left corner is placed at the anchor's top-left corner.
            showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
        }
        mHandler.postDelayed(mDismissRunnable, duration);
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mDismissRunnable);
        super.dismiss();
    }
}
