package com.oblelio.mediaplayer.interfaces;

import com.oblelio.mediaplayer.CCExceptions;
import com.oblelio.mediaplayer.bean.CCVideoInfo;

/**
 * 播放控制器通知界面显示的回调，都在主线程调用
 */
public interface OnVideoViewCallback {

    /**
     * 打开视频之前
     */
    void showBeforeOpenVideo(CCVideoInfo videoInfo);

    /**
     * 视频已交给播放器打开
     */
    void showAfterVideoOpened(CCVideoInfo videoInfo);

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 显示错误
     */
    void showErrorView(CCExceptions ccExceptions, int extra);

    /**
     * 提示正在使用移动网络，用户确认后执行runnable
     */
    void showRemindMobildNetWatch(Runnable runnable);

    /**
     * 显示暂停状态
     */
    void showPauseState();

    /**
     * 显示播放状态
     */
    void showPlayIngState();

    /**
     * 显示一条提示，duration毫秒后消失
     */
    void showNotice(String msg, int duration);

    /**
     * 试看结束
     */
    void showAuditionFinsih();

    /**
     * 播放完成
     *
     * @param nextVideoInfo 下一节，没有时为null
     */
    void showVideoCompleted(CCVideoInfo currentVideoInfo, CCVideoInfo nextVideoInfo);

    /**
     * 播放进度(毫秒)
     */
    void onProgressUpdating(long currentPosition, long duration);

    /**
     * 缓冲进度(百分比)
     */
    void onBufferingUpdateing(int bufferPosition);

    /**
     * 视频画面尺寸变了
     */
    void resetSurfaceViewSize(int vWidth, int vHeight);
}
