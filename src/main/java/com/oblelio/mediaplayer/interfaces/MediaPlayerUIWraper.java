/*
 * Control and lifecycle hooks of the player UI. The host forwards its back key, resume, pause and
 * destroy through them.
 */
package com.oblelio.mediaplayer.interfaces;

/**
 * 播放器界面对宿主Activity提供的操作
 */
public interface MediaPlayerUIWraper {

    /**
     * 隐藏控制栏
     */
    void hideControl();

    /**
     * 显示控制栏
     */
    void showControl();

    /**
     * 重置所有视图
     */
    void resetAllViews();

    /**
     * 宿主收到返回键
     *
     * @return 是否已处理
     */
    boolean onBackPress();

    void onResume();

    void onPause();

    void onDestory();
}
