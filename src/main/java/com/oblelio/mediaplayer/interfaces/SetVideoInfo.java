/*
 * Only the id string is passed, so the receiver matches videos by id.
 */
package com.oblelio.mediaplayer.interfaces;

/**
 * 告诉列表当前播放的是哪个视频
 */
public interface SetVideoInfo {

    void setCurrentVidoInfo(String videoId);
}
