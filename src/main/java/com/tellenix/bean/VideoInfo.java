/*
 * Builds the video descriptor handed to the player. It fills fields inherited from CCVideoInfo
 * through one constructor, and offers chainable setters for the course, unit, chapter and play
 * role.
 */
package com.tellenix.bean;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.VideoPlayRole;

import java.io.Serializable;

/**
 * 页面交给播放器的一个视频：视频id、标题、所属课程/单元/章，以及用户对它的播放权限
 */
public class VideoInfo extends CCVideoInfo implements Serializable {

    /**
     * Each argument is stored as given, including null; title and videoId have no setter here, so
     * they stay fixed once the object is built.
     */
    public VideoInfo(VideoPlayRole videoPlayRole, String courseId, String unitId, String chapterId, String title, String videoId) {
        this.videoPlayRole = videoPlayRole;
        this.courseId = courseId;
        this.unitId = unitId;
        this.chapterId = chapterId;
        this.title = title;
        this.videoId = videoId;
    }

    public VideoInfo setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public VideoInfo setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public VideoInfo setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public VideoInfo setVideoPlayRole(VideoPlayRole videoPlayRole) {
        this.videoPlayRole = videoPlayRole;
        return this;
    }
}
