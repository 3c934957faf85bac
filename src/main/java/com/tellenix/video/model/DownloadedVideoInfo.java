package com.tellenix.video.model;

/**
 * A finished download with the play record of its video, one row of the downloaded list.
 */
public class DownloadedVideoInfo {

    /**
     * Fixed for the row; only the play record is set after construction.
     */
    private final VideoDownloadInfo downloadInfo;
    private VideoPlayInfoBean videoPlayInfoBean;

    public DownloadedVideoInfo(VideoDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public VideoDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Null when the video was never played.
     */
    public VideoPlayInfoBean getVideoPlayInfoBean() {
        return videoPlayInfoBean;
    }

    /**
     * May be left unset, or set to null, for a video never played.
     */
    public void setVideoPlayInfoBean(VideoPlayInfoBean videoPlayInfoBean) {
        this.videoPlayInfoBean = videoPlayInfoBean;
    }
}
