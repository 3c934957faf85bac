/*
 * Overlay with a message, a back button and up to two action buttons. Each public show method
 * picks its texts and listeners and passes them to the private show, which fills the views, brings
 * the overlay to the front, makes it visible and notifies the visibility listener. hide notifies
 * only on a real change from visible to gone, while show notifies on every call, even when already
 * visible. Back clicks go to an optional listener.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.CCExceptions;

/**
 * 盖在播放画面上的功能布局：一段文字加一到两个按钮，用于出错重试、试看结束、播放完成和移动网络提醒
 */
public class SimpleButtonAndTextLayout extends FrameLayout {

    private TextView mText;
    private Button mButton1;
    private Button mButton2;
    private VisableChangeListener mVisableChangeListener;
    private OnBackPressListener mOnBackPressListener;

    public SimpleButtonAndTextLayout(Context context) {
        this(context, null);
    }

    public SimpleButtonAndTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.cc_layout_function, this);
        mText = (TextView) findViewById(R.id.cc_function_text);
        mButton1 = (Button) findViewById(R.id.cc_function_button1);
        mButton2 = (Button) findViewById(R.id.cc_function_button2);
        ImageButton back = (ImageButton) findViewById(R.id.cc_function_back);
        // Back does nothing until setOnBackPressListener is called.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackPressListener != null) {
                    mOnBackPressListener.onBackPress();
                }
            }
        });
        //盖住下面的播放画面，点击不穿透
        setClickable(true);
        // Starts hidden, with no notification, since no listener can be set yet.
        setVisibility(GONE);
    }

    public void setVisableChangeListener(VisableChangeListener visableChangeListener) {
        mVisableChangeListener = visableChangeListener;
    }

    public void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        mOnBackPressListener = onBackPressListener;
    }

    public void hide() {
        // Skipped when already gone, so repeated hides report false only once.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (mVisableChangeListener != null) {
                mVisableChangeListener.visableChange(false);
            }
        }
    }

    /**
     * 显示错误和错误码，点击重试
     */
    public void showError(CCExceptions ccExceptions, int extra, OnClickListener retryListener) {
        // The exception's own text followed by a formatted line built from its code prefix, code
        // and the extra value.
        String msg = getContext().getString(ccExceptions.getStrRes())
                + getContext().getString(R.string.cc_error_code, ccExceptions.getCodePrefix(), ccExceptions.getCode(), extra);
        // Only the retry button; the second button is hidden.
        show(msg, getContext().getString(R.string.cc_retry), retryListener, null, null);
    }

    /**
     * 试看结束：重新试看或购买
     */
    public void showAuditionFinish(OnClickListener replayListener, OnClickListener buyListener) {
        show(getContext().getString(R.string.cc_audition_finish), getContext().getString(R.string.cc_replay), replayListener,
                getContext().getString(R.string.cc_buy), buyListener);
    }

    /**
     * 播放完成：重播，有下一节时还可以播放下一节
     *
     * @param nextListener 没有下一节时为null
     */
    public void showPlayComplete(String msg, OnClickListener replayListener, OnClickListener nextListener) {
        // Without a next listener the second text is null, which hides that button.
        show(msg, getContext().getString(R.string.cc_replay), replayListener,
                nextListener == null ? null : getContext().getString(R.string.cc_play_next), nextListener);
    }

    /**
     * 正在使用移动网络，确认后继续播放
     */
    public void remindMobileNet(OnClickListener continueListener) {
        show(getContext().getString(R.string.cc_remind_mobile_net), getContext().getString(R.string.cc_continue_play), continueListener, null, null);
    }

    private void show(String msg, String text1, OnClickListener listener1, String text2, OnClickListener listener2) {
        mText.setText(msg);
        mButton1.setText(text1);
        mButton1.setOnClickListener(listener1);
        // A null second text hides the button and drops its old listener, so an earlier screen's
        // action cannot fire.
        if (text2 == null) {
            mButton2.setVisibility(GONE);
            mButton2.setOnClickListener(null);
        } else {
            mButton2.setVisibility(VISIBLE);
            mButton2.setText(text2);
            mButton2.setOnClickListener(listener2);
        }
        // Moves the overlay to the top of its parent's children, so it draws over its siblings.
        bringToFront();
        setVisibility(VISIBLE);
        if (mVisableChangeListener != null) {
            mVisableChangeListener.visableChange(true);
        }
    }

    /**
     * Receives the overlay's new visibility.
     */
    public interface VisableChangeListener {
        void visableChange(boolean isShow);
    }

    public interface OnBackPressListener {
        void onBackPress();
    }
}
