package com.tellenix.video.model;

import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.tellenix.bean.VideoInfo;

import java.io.Serializable;

/**
 * One video of a course as the server lists it (the base of the course beans' VideoItemBean) and
 * what a download is asked for. The video id is kept under its old name {@code polyvId}.
 */
public class OriginalVideoBean implements Serializable {

    private String polyvId;
    private String title;
    private String courseId;
    private String unitId;
    private String chapterId;
    /**
     * Play right of the user for this video, the code VideoPlayRole.convert reads.
     */
    private int role;

    /**
     * Rebuilds the bean of a download record, so a queued download can be resumed, retried or
     * deleted. The record keeps no play right, so role stays 0.
     */
    public static OriginalVideoBean create(VideoDownloadInfo downloadInfo) {
        // Fields are assigned directly because the bean has no setters.
        OriginalVideoBean bean = new OriginalVideoBean();
        bean.polyvId = downloadInfo.getVideoId();
        bean.title = downloadInfo.getTitle();
        bean.courseId = downloadInfo.getCourseId();
        bean.unitId = downloadInfo.getUnitId();
        bean.chapterId = downloadInfo.getChapterId();
        return bean;
    }

    /**
     * The player's description of this video.
     */
    public VideoInfo buildVideoInfo() {
        return new VideoInfo(VideoPlayRole.convert(role), courseId, unitId, chapterId, title, polyvId);
    }

    /**
     * Only a video the user may play and download can be downloaded.
     */
    public boolean haveDownloadRole() {
        // The role is converted on each call; nothing is cached.
        return VideoPlayRole.convert(role) == VideoPlayRole.PlayAndDownload;
    }

    /**
     * 视频id
     */
    public String getPolyvId() {
        return polyvId;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getRole() {
        return role;
    }
}
