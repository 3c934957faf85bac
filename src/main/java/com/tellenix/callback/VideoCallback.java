/*
 * Callback reporting video availability and loading state together with its VideoInfo, and
 * supplying the CCVideoView player to use.
 */
package com.tellenix.callback;

import com.oblelio.mediaplayer.play.CCVideoView;
import com.tellenix.bean.VideoInfo;

/**
 * 视频回调接口
 */
public interface VideoCallback {

    boolean onVideoState(boolean available, VideoInfo info, boolean loading);

    CCVideoView getPlayerView();
}
