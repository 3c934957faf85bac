/*
 * Describes one video to play and carries its progress between the controller and the page. It
 * holds ids, title, access role, position and duration in milliseconds, local-file data and finish
 * and audition flags. Fields are protected, so subclasses fill them in, and the class is
 * Serializable. Identity rests on videoId alone through equals and hashCode, which queue lookups
 * such as indexOf depend on.
 */
package com.oblelio.mediaplayer.bean;

import android.text.TextUtils;

import com.oblelio.mediaplayer.enums.VideoPlayRole;

import java.io.Serializable;

/**
 * 播放器要播放的一个视频：视频id、所属课程/单元/章节、权限，以及播放过程中的位置和状态。
 * 页面使用的视频信息(com.tellenix.bean.VideoInfo)继承它并填写这些字段。
 */
public class CCVideoInfo implements Serializable {

    /**
     * 试看时长，单位分钟
     */
    private static final int AUDITION_MINUTES = 5;

    protected String videoId;
    protected String title;
    protected String courseId;
    protected String unitId;
    protected String chapterId;
    /**
     * Null means no access; isAssessPermission tests only this field.
     */
    protected VideoPlayRole videoPlayRole;
    /**
     * 播放位置和时长，毫秒
     */
    protected long currentPosition;
    protected long duration;
    /**
     * 本地视频文件路径，不是本地播放时为null
     */
    protected String fileAbsPath;
    protected boolean localPlay;
    protected boolean hasFinish;
    protected boolean hasAuditionFinish;
    protected boolean hasNoticeAudition;

    public String getVideoId() {
        return videoId;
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

    public VideoPlayRole getVideoPlayRole() {
        return videoPlayRole;
    }

    /**
     * 试看时长(分钟)
     */
    public int getAudition() {
        // Returns the same fixed minutes whatever the role.
        return AUDITION_MINUTES;
    }

    public long getDuration() {
        return duration;
    }

    public CCVideoInfo setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public CCVideoInfo setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    /**
     * 可以从这里继续播放的位置：位置为负或者已到(超过)结尾时从头开始
     */
    public long getResonableCurrentPosition() {
        // Example: a position of -100 gives 0. With duration 60000, a position of 60000 gives 0
        // and a position of 30000 gives 30000. A duration of 0 leaves any non-negative position
        // unchanged.
        if (currentPosition < 0 || (duration > 0 && currentPosition >= duration)) {
            return 0;
        }
        return currentPosition;
    }

    public String getFileAbsPath() {
        return fileAbsPath;
    }

    public void setFileAbsPath(String fileAbsPath) {
        this.fileAbsPath = fileAbsPath;
    }

    public boolean isLocalPlay() {
        return localPlay;
    }

    public void setLocalPlay(boolean localPlay) {
        this.localPlay = localPlay;
    }

    public boolean isHasFinish() {
        return hasFinish;
    }

    public CCVideoInfo setHasFinish(boolean hasFinish) {
        this.hasFinish = hasFinish;
        return this;
    }

    public boolean isHasAuditionFinish() {
        return hasAuditionFinish;
    }

    public CCVideoInfo setHasAuditionFinish(boolean hasAuditionFinish) {
        this.hasAuditionFinish = hasAuditionFinish;
        return this;
    }

    public void setHasNoticeAudition(boolean hasNoticeAudition) {
        this.hasNoticeAudition = hasNoticeAudition;
    }

    /**
     * 有权限播放：有播放权限(试看也算)
     */
    public boolean isAssessPermission() {
        // Any non-null role passes, Audition included.
        return videoPlayRole != null;
    }

    /**
     * 试看的视频开始播放后提示一次可以试看几分钟
     */
    public boolean isTime2NoticeAudition(long duration, long currentPosition) {
        // Example: 5 minutes gives a limit of 300000 ms. A position of 1000 with the flag unset
        // gives true, while a position of 0 or 300000 gives false. The result stays true until
        // setHasNoticeAudition(true) or resetVideoInfo changes the flag.
        return videoPlayRole == VideoPlayRole.Audition && !hasNoticeAudition
                && currentPosition > 0 && currentPosition < getAudition() * 1000L * 60;
    }

    /**
     * 从头开始：位置归零，清除播放完成和试看结束的标记
     */
    public void resetVideoInfo() {
        // Ids, role, duration and local-file fields are kept; only progress and the three flags
        // are reset.
        currentPosition = 0;
        hasFinish = false;
        hasAuditionFinish = false;
        hasNoticeAudition = false;
    }

    /**
     * 同一个视频id即是同一个视频
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CCVideoInfo)) return false;
        // TextUtils.equals treats two null ids as equal, and a subclass instance equals a base
        // instance that has the same id.
        return TextUtils.equals(videoId, ((CCVideoInfo) o).videoId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, just as two null ids compare equal.
        return videoId != null ? videoId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CCVideoInfo{videoId='" + videoId + "', title='" + title + "', position=" + currentPosition
                + ", duration=" + duration + ", role=" + videoPlayRole + ", localPlay=" + localPlay + "}";
    }
}
