package com.oblelio.mediaplayer.interfaces;

import com.oblelio.mediaplayer.bean.CCVideoInfo;

/**
 * 播放状态的观察者
 */
public interface OnPlayStateObserver {

    /**
     * 从播放列表(或下一节)打开了一个视频
     */
    void onOpenVideoFromVideoPlayerList(CCVideoInfo videoInfo);

    /**
     * 播放进度变了
     */
    void onProgressUpdate(CCVideoInfo videoInfo);

    /**
     * 播放完成
     */
    void onComplete(CCVideoInfo videoInfo);

    /**
     * 播放出错
     */
    void onError(CCVideoInfo videoInfo, int what, int extra);

    /**
     * 切换了全屏/小屏
     */
    void onFullScreenChange(boolean isFullScreen);
}
