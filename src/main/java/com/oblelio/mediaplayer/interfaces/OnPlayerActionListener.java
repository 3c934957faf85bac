package com.oblelio.mediaplayer.interfaces;

/**
 * 播放引擎(MediaPlayerWrapper)向控制器报告的事件；可以在任意线程回调
 */
public interface OnPlayerActionListener {

    /**
     * 开始缓冲
     */
    void onBufferingStart();

    /**
     * 缓冲进度(百分比)
     */
    void onBufferingUpdate(int percent);

    /**
     * 缓冲结束，播放器可以播放了；只有这里才会开始播放
     *
     * @param duration 视频总时长(毫秒)
     */
    void onBufferingEnd(long duration);

    /**
     * 网络缓冲速度(KB/s)
     */
    void onCachingSpeed(int KSPS);

    /**
     * 播放中的周期进度(毫秒)
     */
    void onProgressUpdate(long currentPosition, long duration);

    /**
     * 视频画面的尺寸
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * 播放到了结尾
     */
    void onCompletion();

    /**
     * 播放出错
     *
     * @return 是否已处理
     */
    boolean onError(int what, int extra);
}
