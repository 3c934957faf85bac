/*
 * Event payload holding the list of play records that were just saved. The setter stores the list
 * reference as given and returns this, so creating the message and setting the list chain in one
 * expression.
 */
package com.tellenix.bean.eventbusmsg;

import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.ArrayList;

/**
 * 视频播放记录保存后发出的消息：视频首页、课程地图、已下载列表收到后刷新，主页收到后上传播放记录
 */
public class VideoPlayInfoMessage {

    /**
     * 刚保存的播放记录
     */
    private ArrayList<VideoPlayInfoBean> videoPlayInfoBeanList;

    public VideoPlayInfoMessage setVideoPlayInfoBeanList(ArrayList<VideoPlayInfoBean> videoPlayInfoBeanList) {
        this.videoPlayInfoBeanList = videoPlayInfoBeanList;
        return this;
    }
}
