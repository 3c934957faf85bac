/*
 * Gives every OnPlayStateObserver callback an empty body, so a subclass overrides only the ones it
 * needs. The class is abstract, so it cannot be created unchanged.
 */
package com.oblelio.mediaplayer.imp;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.interfaces.OnPlayStateObserver;

/**
 * 空实现的播放状态观察者，子类只覆盖关心的回调
 */
public abstract class SamplePlayStateObserver implements OnPlayStateObserver {

    @Override
    public void onOpenVideoFromVideoPlayerList(CCVideoInfo videoInfo) {
    }

    @Override
    public void onProgressUpdate(CCVideoInfo videoInfo) {
    }

    @Override
    public void onComplete(CCVideoInfo videoInfo) {
    }

    @Override
    public void onError(CCVideoInfo videoInfo, int what, int extra) {
    }

    @Override
    public void onFullScreenChange(boolean isFullScreen) {
    }
}
