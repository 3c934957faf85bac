/*
 * Static helpers that show Android toasts, using either the platform's default view or the toast
 * layout with an icon and text. Two shared fields let later calls reuse a toast: singleToast for
 * showReusableToast, and customToast for showUpdatableToast and showNewToast. Most show,
 * showMessage and showWith variants only forward their arguments to showShortToast, showToast or
 * showToastWithDuration. showToastOnUiThread posts to the main thread through ThreadUtil before
 * showing.
 */
package com.tellenix.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.global.EverStarApplication;
import com.sytatia.escode.R;

/**
 * Toast使用的通用类
 */

public class ToastUtil {
    /**
     * Created on the first showReusableToast call and reused afterwards; showCustomToast also
     * reads it to decide whether to apply gravity.
     */
    public static Toast singleToast;
    /**
     * Replaced by showNewToast on each call and created lazily by showUpdatableToast.
     */
    public static Toast customToast;

    public static void showCustomToast(Context context, int resId,
                                       CharSequence text, int gravity, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Gravity is applied only when singleToast already exists and gravity is not -1; otherwise
        // the toast keeps its default position.
        if (singleToast != null) {
            if (gravity != -1) {
                toast.setGravity(gravity, 0, 0);
            }
        }
        // The icon comes from resId and the text is set into the inflated layout, which replaces
        // the toast's default view.
        View view = View.inflate(context, R.layout.toast, null);
        ImageView ivIcon = (ImageView) view.findViewById(com.oblelio.ccvideo.R.id.image);
        TextView txtMsg = (TextView) view.findViewById(com.oblelio.ccvideo.R.id.text);
        ivIcon.setImageResource(resId);
        txtMsg.setText(text);
        toast.setView(view);
        toast.show();
    }

    public static void showToast(CharSequence msg, int duration) {
        Toast toast = Toast.makeText(EverStarApplication.appContext, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * @param msg      显示的文字
     * @param isLength 为true时，duration=LENGTH_SHORT，否则为LENGTH_LONG
     */
    public static void showToastWithDuration(CharSequence msg, boolean isLength) {
        Toast.makeText(EverStarApplication.getInstance(), msg, isLength ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void showToastOnUiThread(final String message) {
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The duration is fixed to LENGTH_SHORT; message is final so the posted Runnable
                // can capture it.
                ToastUtil.showShortToast(message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * @param message  显示的文字
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showShortToast(String message, int duration) {
        Toast toast = Toast.makeText(EverStarApplication.appContext, message, duration);
        toast.show();
    }

    public static void showUpdatableToast(String message, int gravity, int duration) {
        // The view is inflated with its icon hidden on every call, but it is used only when
        // customToast already exists; the first call shows a default toast with just the message.
        View v = View.inflate(EverStarApplication.getInstance(), R.layout.toast, null);
        ImageView ivIcon = (ImageView) v.findViewById(com.oblelio.ccvideo.R.id.image);
        TextView txtMsg = (TextView) v.findViewById(com.oblelio.ccvideo.R.id.text);
        ivIcon.setVisibility(View.GONE);

        if (customToast == null) {
            customToast = Toast.makeText(EverStarApplication.getInstance(), message, duration);
            customToast.setGravity(gravity, 0, 0);
        } else {
            // From the second call on, the layout view is swapped in, so the text shows in the
            // custom layout with the new gravity and duration.
            txtMsg.setText(message);
            customToast.setView(v);
            customToast.setGravity(gravity, 0, 0);
            customToast.setDuration(duration);
        }
        customToast.show();
    }

    //每次都强制重新创建新的Toast
    public static void showNewToast(String message, int duration) {
        // Replaces the shared customToast on each call, so a following showUpdatableToast reuses
        // this one.
        customToast = Toast.makeText(EverStarApplication.getInstance(), message, duration);
        View v = View.inflate(EverStarApplication.getInstance(), R.layout.toast, null);
        ImageView ivIcon = (ImageView) v.findViewById(com.oblelio.ccvideo.R.id.image);
        TextView txtMsg = (TextView) v.findViewById(com.oblelio.ccvideo.R.id.text);
        ivIcon.setVisibility(View.GONE);
        customToast.setView(v);
        txtMsg.setText(message);
        customToast.setDuration(duration);
        customToast.show();
    }

    public static void showReusableToast(String message, int duration) {
        // One toast object is reused, and later calls update its text and duration instead of
        // creating another.
        if (singleToast == null) {
            singleToast = Toast.makeText(EverStarApplication.getInstance(), message, duration);
        } else {
            singleToast.setText(message);
            singleToast.setDuration(duration);
        }
        singleToast.show();
    }

    public static void show(String message) {
        showShortToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void show(String message, int duration) {
        showShortToast(message, duration);
    }

    /**
     * @param isLength 同 {@link #showToastWithDuration(CharSequence, boolean)}：true 为 LENGTH_SHORT
     */
    public static void show(String message, boolean isLength) {
        showToastWithDuration(message, isLength);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showMessage(String message, int duration) {
        show(message, duration);
    }

    public static void showMessage(String message, boolean isLength) {
        show(message, isLength);
    }

    public static void showWithDuration(String message, int duration) {
        showShortToast(message, duration);
    }

    public static void showLong(String message, int duration) {
        // Passes duration through unchanged to showShortToast, so the length is whatever the
        // caller gives.
        showShortToast(message, duration);
    }

    /**
     * 居中显示
     */
    public static void showCenter(String message, int duration) {
        // Goes through showToast, which centers the toast on screen.
        showToast(message, duration);
    }

    public static void showIconToast(Context context, int resId, String text, int gravity, int duration) {
        showCustomToast(context, resId, text, gravity, duration);
    }

}
