package com.tellenix.video.download;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoUtil;

/**
 * Turns one VideoDownloader's reports into changes of the video's download record and hands them
 * to the manager (HandleDownloadActionAble). The record changed is the one the manager holds for
 * the video at that moment, because initDownloaderQueueFromDB may have replaced the record this
 * listener was built with.
 * <p>
 * Progress goes to the manager at most once a second, twice a second on a device whose
 * performance figure is above 1, and always at the end; the speed is measured between two such
 * reports.
 */
public class VideoDownloadListener {

    private final String videoId;
    private final VideoDownloadManager manager;
    private final long progressInterval;
    private VideoDownloadInfo downloadInfo;
    private long lastReportTime;
    private long lastReportSize;

    public VideoDownloadListener(VideoDownloadInfo downloadInfo, VideoDownloadManager manager, int devicePerformance) {
        this.downloadInfo = downloadInfo;
        this.videoId = downloadInfo.getVideoId();
        this.manager = manager;
        // The interval is in milliseconds.
        this.progressInterval = devicePerformance > 1 ? 500 : 1000;
    }

    private VideoDownloadInfo currentInfo() {
        // Reads the manager's current record each time, falling back to the last one seen if the
        // video is no longer in the map.
        VideoDownloadInfo info = manager.mDownloadInfoMap.get(videoId);
        if (info != null) {
            downloadInfo = info;
        }
        return downloadInfo;
    }

    /**
     * @param current bytes in the file so far
     * @param total   size of the whole file, -1 when the server does not say
     */
    void handleProcess(long current, long total, String videoId) {
        long now = System.currentTimeMillis();
        // A download that reaches its total is always reported, even within the interval, so the
        // final 100% is never dropped.
        boolean done = total > 0 && current >= total;
        if (!done && now - lastReportTime < progressInterval) {
            return;
        }
        VideoDownloadInfo info = currentInfo();
        // Speed needs an earlier report. lastReportTime 0 means none since the start or the last
        // status change. Requiring now > lastReportTime avoids dividing by zero. For example,
        // 512000 more bytes over 500 ms gives 1024000 bytes/s.
        if (lastReportTime > 0 && now > lastReportTime) {
            info.setDownloadSpeed((current - lastReportSize) * 1000 / (now - lastReportTime));
        }
        lastReportTime = now;
        lastReportSize = current;
        // When the total is unknown, the bytes so far are stored as the file size and progress
        // stays 0.
        info.setFileSize(total > 0 ? total : current);
        info.setCurrentFileSize(current);
        // current * 100 is computed in long before the cast, so a 3 GB of 4 GB download gives 75
        // without overflow.
        info.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
        manager.handleDownloadActionProgressChange("handleProcess", info);
    }

    void handleStatus(String videoId, int status) {
        VideoDownloadInfo info = currentInfo();
        DownloadStatus downloadStatus;
        switch (status) {
            case VideoDownloader.WAIT:
                downloadStatus = DownloadStatus.Waiting;
                break;
            case VideoDownloader.DOWNLOAD:
                downloadStatus = DownloadStatus.Downloading;
                break;
            case VideoDownloader.FINISH:
                downloadStatus = DownloadStatus.Finished;
                break;
            // Any other downloader status is shown as paused.
            default:
                downloadStatus = DownloadStatus.Paused;
                break;
        }
        info.setDownloadSpeed(0);
        // This restarts speed measurement, so the first report after a status change doesn't
        // average over the gap.
        lastReportTime = 0;
        // The cover image and duration are fetched only while downloading and only when no image
        // URL is known yet.
        if (downloadStatus == DownloadStatus.Downloading && TextUtils.isEmpty(info.getImgUrl())) {
            DownloaderVideoImgThreadPool.execute(new VideoInfoDownloadRunnalbe(info));
        }
        if (downloadStatus == DownloadStatus.Finished) {
            info.setProgress(100);
            info.setPath(VideoUtil.getVideoFileNameById(videoId));
        }
        info.setDownloadStatus(downloadStatus);
        manager.handleDownloadActionStatusChange("handleStatus", downloadStatus, info);
    }

    void handleException(DreamwinException exception, int status) {
        VideoDownloadInfo info = currentInfo();
        info.setDownloadSpeed(0);
        info.setDreamwinException(exception);
        info.setDownloadStatus(DownloadStatus.Error);
        manager.handleDownloadActionException("handleException", info);
    }
}
