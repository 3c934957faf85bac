/*
 * Fans out playback events: each notify method loops over the registered observers and passes the
 * same arguments to the matching callback. The copy-on-write list lets observers be added or
 * cleared during a loop, which keeps iterating the snapshot taken when it began.
 */
package com.oblelio.mediaplayer.statedispatcher;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.interfaces.OnPlayStateObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把播放状态分发给所有观察者
 */
public class PlayerStateDispatcher {

    private final List<OnPlayStateObserver> mObservers = new CopyOnWriteArrayList<>();

    public void addPlayStateObserve(OnPlayStateObserver observer) {
        // Null and already-registered observers are ignored, so each observer gets one call per
        // event.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void clearObserve() {
        // No single removal exists; this drops every observer.
        mObservers.clear();
    }

    public void notifyOpenVideo(CCVideoInfo videoInfo) {
        for (OnPlayStateObserver observer : mObservers) {
            observer.onOpenVideoFromVideoPlayerList(videoInfo);
        }
    }

    public void notifyProgressUpdate(CCVideoInfo videoInfo) {
        for (OnPlayStateObserver observer : mObservers) {
            observer.onProgressUpdate(videoInfo);
        }
    }

    public void notifyCommplete(CCVideoInfo videoInfo) {
        for (OnPlayStateObserver observer : mObservers) {
            observer.onComplete(videoInfo);
        }
    }

    public void notifyError(CCVideoInfo videoInfo, int what, int extra) {
        for (OnPlayStateObserver observer : mObservers) {
            observer.onError(videoInfo, what, extra);
        }
    }

    public void notifyFullScreenChange(boolean isFullScreen) {
        for (OnPlayStateObserver observer : mObservers) {
            observer.onFullScreenChange(isFullScreen);
        }
    }
}
