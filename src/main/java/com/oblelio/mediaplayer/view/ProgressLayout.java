/*
 * Vertical, centered layout with a spinner and one message. Both show methods set the message and
 * make spinner and layout visible; hide and destory make the layout gone, and destory also hides
 * the spinner.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblelio.ccvideo.R;

/**
 * 播放画面中间的加载提示：打开视频时显示"正在加载"和标题，缓冲时显示"正在缓冲"
 */
public class ProgressLayout extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mMessage;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflates into this view, so the ids below are found among its own children.
        inflate(context, R.layout.cc_layout_progress, this);
        mProgressBar = (ProgressBar) findViewById(R.id.cc_progress_bar);
        mMessage = (TextView) findViewById(R.id.cc_progress_message);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 打开视频时的加载
     */
    public void showInitLoading(String title) {
        // A null title becomes an empty string, so the format never prints "null".
        mMessage.setText(getContext().getString(R.string.cc_loading_video, title == null ? "" : title));
        show();
    }

    /**
     * 播放中的缓冲
     */
    public void showBufferLoading() {
        mMessage.setText(R.string.cc_buffering);
        show();
    }

    private void show() {
        mProgressBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * 播放器销毁时停止加载动画
     */
    public void destory() {
        // The spinner stays gone until the next show call makes it visible.
        mProgressBar.setVisibility(GONE);
        setVisibility(GONE);
    }
}
