/*
 * Manages three reusable centred popups, for volume, brightness and seek, all anchored to one
 * view. Each show method fills its popup with an icon, text and 0 to 100 progress, then calls
 * show. show closes the other two and opens this one only if it is not already showing and the
 * anchor is attached. Repeated calls during a drag therefore only update the content. The optional
 * listener runs when a popup actually opens, not on each update.
 */
package com.oblelio.mediaplayer.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.util.MediaUtil;

/**
 * 播放画面中间的提示窗：音量、亮度和拖动进度，同一时间只显示一个
 */
public class PopupWindowManager {

    private final View mAnchor;
    private final CenterPopupWindow mVolumePopWindow;
    private final CenterPopupWindow mBrightnessPopWindow;
    private final CenterPopupWindow mSeekPopWindow;
    private OnShowListener mOnShowListener;

    public PopupWindowManager(View anchor) {
        mAnchor = anchor;
        Context context = anchor.getContext();
        mVolumePopWindow = new CenterPopupWindow(context);
        mBrightnessPopWindow = new CenterPopupWindow(context);
        mSeekPopWindow = new CenterPopupWindow(context);
    }

    public void setOnshowListener(OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    /**
     * @param percent 音量0~100
     */
    public void showVolumePopWindow(int percent) {
        // The muted icon appears only at exactly 0. Example: 40 shows "40%" with the bar at 40.
        mVolumePopWindow.update(percent == 0 ? R.drawable.cc_ic_volume_off : R.drawable.cc_ic_volume, percent + "%", percent);
        show(mVolumePopWindow);
    }

    public void dismissVolumePopWindow() {
        mVolumePopWindow.dismiss();
    }

    /**
     * @param percent 亮度0~100
     */
    public void showBrightnessPopWindow(int percent) {
        mBrightnessPopWindow.update(R.drawable.cc_ic_brightness, percent + "%", percent);
        show(mBrightnessPopWindow);
    }

    public void disMissBrightnessPopWindow() {
        mBrightnessPopWindow.dismiss();
    }

    /**
     * 显示拖动到的位置
     *
     * @param duration        总时长
     * @param seekPosition    拖动到的位置
     * @param currentPosition 拖动前的位置，用来显示快进还是快退
     */
    public void showSeekPopWindow(long duration, long seekPosition, long currentPosition) {
        // Example: duration 600000 and seek 150000 give 25; a duration of 0 gives 0 instead of
        // dividing. The multiply by 100 happens in long before the divide, which keeps the
        // precision.
        int percent = duration == 0 ? 0 : (int) (seekPosition * 100 / duration);
        // The forward icon is shown when the seek position is at or past the position before the
        // drag, so no movement also shows forward.
        mSeekPopWindow.update(seekPosition >= currentPosition ? R.drawable.cc_ic_forward : R.drawable.cc_ic_backward,
                MediaUtil.stringForTime(seekPosition) + "/" + MediaUtil.stringForTime(duration), percent);
        show(mSeekPopWindow);
    }

    public void disMissSeekPopWindow() {
        mSeekPopWindow.dismiss();
    }

    /**
     * 关闭中间的提示窗
     *
     * @param except 保留不关的那一个，可以为null
     */
    public void dismissAllCenterPopWindow(PopupWindow except) {
        // except is compared by reference, so only that exact popup stays open.
        for (PopupWindow popupWindow : new PopupWindow[]{mVolumePopWindow, mBrightnessPopWindow, mSeekPopWindow}) {
            if (popupWindow != except && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void show(CenterPopupWindow popupWindow) {
        dismissAllCenterPopWindow(popupWindow);
        // showAtLocation needs the anchor's window token. While the anchor is detached the popup
        // is skipped, and the next call tries again.
        if (!popupWindow.isShowing() && mAnchor.getWindowToken() != null) {
            popupWindow.showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
            if (mOnShowListener != null) {
                mOnShowListener.onShow();
            }
        }
    }

    public interface OnShowListener {
        void onShow();
    }

    /**
     * 图标、文字和进度条组成的提示窗
     */
    private static class CenterPopupWindow extends PopupWindow {
        private final ImageView mIcon;
        private final TextView mText;
        private final ProgressBar mProgress;

        CenterPopupWindow(Context context) {
            // Inflated with a null parent, so the layout root's own size params are dropped and
            // the popup wraps its content.
            super(LayoutInflater.from(context).inflate(R.layout.cc_popup_center, null),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = getContentView();
            mIcon = (ImageView) view.findViewById(R.id.cc_popup_icon);
            mText = (TextView) view.findViewById(R.id.cc_popup_text);
            mProgress = (ProgressBar) view.findViewById(R.id.cc_popup_progress);
        }

        void update(int iconRes, String text, int percent) {
            mIcon.setImageResource(iconRes);
            mText.setText(text);
            mProgress.setProgress(percent);
        }
    }
}
