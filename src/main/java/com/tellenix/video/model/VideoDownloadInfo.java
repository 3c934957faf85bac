/*
 * Holds the record for one video download: the course, unit and chapter it belongs to, the
 * downloading user as an MD5 hash, byte counts, duration, file path, retry count and status.
 * create builds a new record from an OriginalVideoBean and stamps it with the current time, and
 * objectFromData rebuilds one from JSON with Gson, which skips the transient speed, change-flag
 * and exception fields. Status is stored twice, as the deprecated int state and as a
 * DownloadStatus enum. getDownloadStatus derives the enum lazily from the int, and
 * setDownloadStatus writes both and raises a volatile change flag that callers clear with
 * markDownloadStatusHaveNotChange. Equality depends only on videoId, and ordering only on
 * updateTime.
 */
package com.tellenix.video.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.video.download.DownloaderVideoImgThreadPool;
import com.tellenix.video.download.VideoInfoDownloadRunnalbe;

import java.io.File;
import java.util.Comparator;

/**
 * The class is its own Comparator, so compare ignores the instance it is called on and looks only
 * at its two arguments.
 */
public class VideoDownloadInfo extends God implements Comparator<VideoDownloadInfo> {

    /**
     * Unlike create, this leaves updateTime and createTimeStamp at 0, so such records sort before
     * any record made by create.
     */
    public VideoDownloadInfo(String videoId, String title) {
        super();
        this.videoId = videoId;
        this.title = title;
        definition = -1;
    }

    /**
     * Used only by create, so updateTime is set at construction.
     */
    private VideoDownloadInfo(String videoId, String title, long downloadTimeStamp) {
        super();
        this.videoId = videoId;
        this.title = title;
        definition = -1;
        this.updateTime = downloadTimeStamp;
    }

    public static VideoDownloadInfo create(OriginalVideoBean bean) {
        // currentTimeMillis is read twice, here and for createTimeStamp below, so the two stamps
        // can differ by a few milliseconds.
        VideoDownloadInfo info = new VideoDownloadInfo(bean.getPolyvId(), bean.getTitle(), System.currentTimeMillis());
        // The chain works because these setters return this, while setId, setVideoId and setTitle
        // return void and cannot be chained.
        info.setCourseId(bean.getCourseId())
                .setUnitId(bean.getUnitId())
                .setDownloadUserId(UserInfo.Md5(EverStarApplication.getUserInfo().getUsername()))
                .setChapterId(bean.getChapterId())
        .setCreateTimeStamp(System.currentTimeMillis());
        return info;
    }

    /**
     * 清晰度，默认为-1
     */
    private int definition;

    private int id;
    private String videoId;
    private String title;
    private int progress;
    /**
     * 绑定的单元Id
     */
    private String unitId;
    private String courseId;
    /**
     * 绑定的章节ID
     */
    private String chapterId;

    /**
     * 下载的用户id
     */
    private String downloadUserId;
    /**
     * Integer code that mirrors mDownloadStatus and is kept in step by setDownloadStatus.
     */
    private int state;
    /**
     * Bytes downloaded so far; its setter ignores 0, so a report of zero bytes cannot reset it.
     */
    private long currentFileSize;
    private long createTimeStamp;//下载创建的时间戳
    private long duration;//视频的播放时长
    /**
     * Transient, so Gson neither writes nor reads it and a restored record reports a speed of 0.
     */
    private transient long downloadSpeed;
    private long fileSize;
    /**
     * Sole sort key for compare.
     */
    private long updateTime;
    private String imgUrl;//视频的图片

    /**
     * 异常重试次数
     */
    private int errorRetryTimes;

    /**
     * 下载状态
     */
    private DownloadStatus mDownloadStatus;
    /**
     * Starts true, so a freshly built record reports a change on its first check; volatile so a
     * clear or mark on one thread is visible to others.
     */
    private transient volatile boolean mDownloadStatusHasChange=true;
    private transient DreamwinException mDreamwinException;
    /**
     * 视频文件路径
     */
    private String path;

    @Override
    public int compare(VideoDownloadInfo lhs, VideoDownloadInfo rhs) {
        // Ascending by update time: with lhs at 1000 and rhs at 2000 the result is negative, so
        // older records come first.
        return Long.compare(lhs.getUpdateTime(), rhs.getUpdateTime());
    }

    /**
     * 异常次数自增
     */
    public VideoDownloadInfo addErrorRetryTimes() {
        errorRetryTimes++;
        return this;
    }

    /**
     * 异常次数归0
     */
    public VideoDownloadInfo resetErrorRetryTimes() {
        errorRetryTimes = 0;
        return this;
    }

    /**
     * Copies from this record into the argument, not the other way. definition, duration,
     * errorRetryTimes and the exception are not copied.
     */
    public void copyProperties(VideoDownloadInfo videoDownloadInfo) {
        videoDownloadInfo.setCourseId(this.courseId);
        videoDownloadInfo.setChapterId(this.chapterId);
        videoDownloadInfo.setUnitId(this.unitId);
        videoDownloadInfo.setId(this.id);
        videoDownloadInfo.setVideoId(this.videoId);
        videoDownloadInfo.setTitle(this.title);
        videoDownloadInfo.setProgress(this.progress);
        videoDownloadInfo.setDownloadUserId(this.downloadUserId);
        // setState raises the target's change flag even when the code is unchanged.
        videoDownloadInfo.setState(this.state);
        // Because setCurrentFileSize and setFileSize ignore 0, a source value of 0 leaves the
        // target's existing value in place.
        videoDownloadInfo.setCurrentFileSize(this.currentFileSize);
        videoDownloadInfo.setCreateTimeStamp(this.createTimeStamp);
        // The status is read through getDownloadStatus, so a record whose enum was never set
        // passes the one derived from its int state.
        videoDownloadInfo.setDownloadStatus(this.getDownloadStatus());
        videoDownloadInfo.setImgUrl(this.imgUrl);
        videoDownloadInfo.setDownloadSpeed(this.downloadSpeed);
        videoDownloadInfo.setFileSize(this.fileSize);
        videoDownloadInfo.setPath(this.path);
        videoDownloadInfo.setUpdateTime(this.updateTime);

    }


    public VideoDownloadInfo setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public VideoDownloadInfo setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
        return this;
    }

    public VideoDownloadInfo setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    /**
     * 获取unitId
     */
    public String getUnitId() {
        return unitId;
    }

    /**
     * 设置unitId
     */
    public VideoDownloadInfo setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * 获取id
     */
    public int getId() {
        return id;
    }

    /**
     * 设置id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 获取videoId
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * 设置videoId
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * 获取title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterId() {
        return chapterId;
    }
    
    public String getCourseId() {
        return courseId;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        // Zero is treated as no information, e.g. a value of 5000 stays 5000 after
        // setCurrentFileSize(0).
        if (currentFileSize != 0) {
            this.currentFileSize = currentFileSize;
        }
    }

    public String getDownloadUserId() {
        return downloadUserId;
    }

    /**
     * @param userName 当前登录用户的用户名
     */
    public boolean isUsernameMatch(String userName) {
        // A record with no stored user matches every user; otherwise the stored hash must equal
        // the MD5 of the given name.
        return TextUtils.isEmpty(downloadUserId) ? true : TextUtils.equals(downloadUserId, UserInfo.Md5(userName));
    }

    public VideoDownloadInfo setDownloadUserId(String downloadUserId) {
        this.downloadUserId = downloadUserId;
        return this;
    }

    /**
     * 获取下载状态
     */
    @Deprecated
    public int getState() {
        return state;
    }

    /**
     * 设置状态
     */
    @Deprecated
    public void setState(int state) {
        this.state = state;
        // Only the int code changes here; the flag is raised so observers re-read the status.
        markDownloadStatusHasChange();
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean equals(Object o) {
        if (!(o instanceof VideoDownloadInfo))
            return false;
        // Two records with the same videoId are equal whatever their other fields, and two records
        // with null videoIds are equal as well.
        return TextUtils.equals(((VideoDownloadInfo) o).getVideoId(), videoId);
    }

    public DownloadStatus getDownloadStatus() {
        if (null == mDownloadStatus) {
            // Derived once from the int state and cached; later calls return the cached enum.
            mDownloadStatus = DownloadStatus.convertFromStatusCode(state);
        }
        return mDownloadStatus;
    }

    public DreamwinException getDreamwinException() {
        return mDreamwinException;
    }

    public VideoDownloadInfo setDreamwinException(DreamwinException dreamwinException) {
        this.mDreamwinException = dreamwinException;
        return this;
    }

    /**
     * 这里同时要设置 int 的status
     */
    public void setDownloadStatus(DownloadStatus mDownloadStatus) {
        // Enum identity comparison, so passing the current status does nothing and does not raise
        // the change flag.
        if (mDownloadStatus!=this.mDownloadStatus) {
            this.mDownloadStatus = mDownloadStatus;
            this.state=mDownloadStatus.getStateCode();
            markDownloadStatusHasChange();
        }
    }

    /**
     * Change-flag protocol: setters mark it, and a consumer reads isDownloadStatusHasChange and
     * then clears it with markDownloadStatusHaveNotChange.
     */
    public void markDownloadStatusHasChange(){
        mDownloadStatusHasChange=true;
    }
    public void markDownloadStatusHaveNotChange(){
        mDownloadStatusHasChange=false;
    }

    public boolean isDownloadStatusHasChange() {
        return mDownloadStatusHasChange;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        // A duration of 0 is ignored, so an unknown length never overwrites a known one.
        if (duration!=0) {
            this.duration = duration;
        }
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        // Like the other size setters, 0 is ignored and the previous total is kept.
        if (fileSize!=0) {
            this.fileSize = fileSize;
        }
    }

    public String getFielSizeDesc(Context context) {
        // Uses the platform formatter, so units and decimals follow the context's locale.
        return Formatter.formatFileSize(context, fileSize);
    }

    public String getProgressText(Context context) {
        // Joined with File.separator, which is "/" on Android, giving text such as "12 MB/50 MB".
        return Formatter.formatFileSize(context, currentFileSize) + File.separator +
                Formatter.formatFileSize(context, fileSize);
    }

    /**
     * @return 清晰度，默认为-1
     */
    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getErrorRetryTimes() {
        return errorRetryTimes;
    }

    /**
     * Callback for code that waits until a record's image URL is available.
     */
    public interface OnImageUrlAlreadyObserver {

        void onImageUrlalready(VideoDownloadInfo downloadVideoInfo);

    }

    /**
     * 在线程池中重新下载视频图片信息
     */
    @Deprecated
    public void downloadImageUrlAgaing(){
        // Runs asynchronously on the image thread pool with this record passed to the runnable, so
        // the method returns before any download finishes.
        DownloaderVideoImgThreadPool.execute(new VideoInfoDownloadRunnalbe(VideoDownloadInfo.this));
    }
    public static VideoDownloadInfo objectFromData(String str) {

        // A new Gson per call; fields are matched by name, and transient fields keep their Java
        // defaults.
        return new Gson().fromJson(str, VideoDownloadInfo.class);
    }
}
