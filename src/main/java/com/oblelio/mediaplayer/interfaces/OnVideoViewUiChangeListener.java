package com.oblelio.mediaplayer.interfaces;

/**
 * 播放器控制区域显示/隐藏的通知
 */
public interface OnVideoViewUiChangeListener {

    /**
     * 控制栏显示或隐藏
     *
     * @param visiable     是否显示
     * @param isFullScreen 当前是否全屏
     */
    void onPlayControlAreaVisableChange(boolean visiable, boolean isFullScreen);

    /**
     * 功能布局(出错、播放完成等)显示或隐藏
     */
    void onPlayControlFunctionVisableChange(boolean visiable, boolean isDirection);
}
