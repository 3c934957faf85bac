/*
 * Listens to player events and writes playback progress into the VideoPlayInfoBean that a subclass
 * supplies. Progress updates copy duration, position, the finish and audition flags, the
 * local-play flag, the title and the current time, and completion increments the watch count and
 * marks the video watched. Opening from the playlist and errors are ignored.
 */
package com.tellenix.video.play;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.imp.SamplePlayStateObserver;
import com.tellenix.video.model.VideoPlayInfoBean;

public abstract class MySampPlayStateObserver extends SamplePlayStateObserver {
    @Override
    public void onOpenVideoFromVideoPlayerList(CCVideoInfo mCCVideoInfo) {
    }

    @Override
    public void onProgressUpdate(CCVideoInfo mCCVideoInfo) {
        // The subclass may return null when nothing is playing; in that case the event is dropped.
        if (null != getCurrentVideoPlayInfoBean()) {
            getCurrentVideoPlayInfoBean().setDuration(mCCVideoInfo.getDuration()).setPosition(mCCVideoInfo.getCurrentPosition())
                    .setHasFinishWatch(mCCVideoInfo.isHasFinish())
                    .setHasLocalPlay(mCCVideoInfo.isLocalPlay())
                    .setUpdataTime(System.currentTimeMillis())
                    .setTitle(mCCVideoInfo.getTitle())
                    .setHasFinishAudition(mCCVideoInfo.isHasAuditionFinish());

        }

    }

    @Override
    public void onComplete(CCVideoInfo mCCVideoInfo) {
        if (null != getCurrentVideoPlayInfoBean()) {
            // The update time is refreshed here too, so a completed video's record carries the
            // completion time.
            getCurrentVideoPlayInfoBean().addWatchEdTiemes().setUpdataTime(System.currentTimeMillis()).setHasFinishWatch(true);
        }
    }

    @Override
    public void onError(CCVideoInfo mCCVideoInfo, int what, int extra) {
    }

    public abstract VideoPlayInfoBean getCurrentVideoPlayInfoBean();
}
