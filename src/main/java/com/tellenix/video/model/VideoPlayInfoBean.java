package com.tellenix.video.model;

import com.google.gson.Gson;
import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.tellenix.bean.VideoPlayInfoFromServer;

/**
 * The play record of one video in one chapter: where the user stopped, how long the video is and
 * whether it was watched to the end. It is kept as JSON ({@link #toString()}) in the
 * {@code VideoInfoBean} column of the {@code VideoPlayInfo} table and exchanged with the server
 * under the same field names. Times are in milliseconds.
 */
public class VideoPlayInfoBean {

    /**
     * The field names, spelled as they are, are the JSON keys in the database column and in server
     * exchanges. Renaming one stops stored and fetched values from being read.
     */
    private String chapterId;
    private String videoId;
    private String title;
    private String unitId;
    /**
     * 课程（价格）id
     */
    private String priceId;
    /**
     * Gson writes the enum by constant name, so renaming a VideoPlayRole constant breaks stored
     * records.
     */
    private VideoPlayRole videoPlayRole;
    /**
     * 播放到的位置
     */
    private long position;
    private long duration;
    /**
     * 最后更新的时间
     */
    private long updataTime;
    /**
     * 本次观看开始的时间
     */
    private long beginTime;
    /**
     * 完整看完的次数
     */
    private int watchEdTiemes;
    private boolean hasFinishWatch;
    private boolean hasFinishAudition;
    private boolean hasLocalPlay;

    /**
     * Gson does not call this constructor. Fields missing from the JSON keep Java defaults: null,
     * 0 or false.
     */
    public VideoPlayInfoBean(String chapterId, String videoId, String title) {
        this.chapterId = chapterId;
        this.videoId = videoId;
        this.title = title;
    }

    public static VideoPlayInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, VideoPlayInfoBean.class);
    }

    /**
     * A record fetched from the server carries the same fields under the same names.
     */
    public static VideoPlayInfoBean build(VideoPlayInfoFromServer.VideoPlayInfo videoPlayInfo) {
        Gson gson = new Gson();
        // Round trip through JSON: server fields with no match here are dropped, and fields the
        // server lacks keep their defaults.
        return gson.fromJson(gson.toJson(videoPlayInfo), VideoPlayInfoBean.class);
    }

    /**
     * 转为json
     */
    @Override
    public String toString() {
        // This is the storage format, not only a debug text. Changing it changes what is written
        // to the VideoInfoBean column.
        return new Gson().toJson(this);
    }

    /**
     * Returns this so it chains with the setters.
     */
    public VideoPlayInfoBean addWatchEdTiemes() {
        watchEdTiemes++;
        return this;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public VideoPlayInfoBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getUnitId() {
        return unitId;
    }

    public VideoPlayInfoBean setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public String getPriceId() {
        return priceId;
    }

    public VideoPlayInfoBean setPriceId(String priceId) {
        this.priceId = priceId;
        return this;
    }

    public VideoPlayInfoBean setVideoPlayRole(VideoPlayRole videoPlayRole) {
        this.videoPlayRole = videoPlayRole;
        return this;
    }

    public long getPosition() {
        return position;
    }

    public VideoPlayInfoBean setPosition(long position) {
        this.position = position;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public VideoPlayInfoBean setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getUpdataTime() {
        return updataTime;
    }

    public VideoPlayInfoBean setUpdataTime(long updataTime) {
        this.updataTime = updataTime;
        return this;
    }

    public VideoPlayInfoBean setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public boolean isHasFinishWatch() {
        return hasFinishWatch;
    }

    public VideoPlayInfoBean setHasFinishWatch(boolean hasFinishWatch) {
        this.hasFinishWatch = hasFinishWatch;
        return this;
    }

    public boolean isHasFinishAudition() {
        return hasFinishAudition;
    }

    public VideoPlayInfoBean setHasFinishAudition(boolean hasFinishAudition) {
        this.hasFinishAudition = hasFinishAudition;
        return this;
    }

    public VideoPlayInfoBean setHasLocalPlay(boolean hasLocalPlay) {
        this.hasLocalPlay = hasLocalPlay;
        return this;
    }
}
