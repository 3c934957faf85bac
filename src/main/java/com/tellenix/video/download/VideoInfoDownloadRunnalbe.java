/*
 * Runs once for a record; if the lookup fails or finds nothing, the record is left as it was, so
 * the download goes on without a cover or a duration.
 */
package com.tellenix.video.download;

import android.util.Log;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.EverStarApplication;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;

/**
 * Fetches a download's CC video information and keeps its cover image address and duration
 * (CC gives seconds, the record keeps milliseconds) in the record and its database row.
 */
public class VideoInfoDownloadRunnalbe implements Runnable {
    public static final String TAG = "VideoInfoDownloadRunnalbe";

    private final VideoDownloadInfo downloadInfo;

    public VideoInfoDownloadRunnalbe(VideoDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        CCVideoBean videoBean;
        try {
            // Every exception from the lookup, checked or not, is caught here, so a network or
            // parse failure never escapes run().
            videoBean = VideoInfoDownloader.getInstance(EverStarApplication.getInstance())
                    .requestCCVideoBean(downloadInfo.getVideoId());
        } catch (Exception e) {
            Log.w(TAG, "no video info for " + downloadInfo.getVideoId(), e);
            return;
        }
        if (videoBean == null) {
            return;
        }
        // Under the lock VideoDownloader takes for its state changes, the status check and the
        // save happen as one step for any other code that holds it.
        synchronized (VideoDownloadManager.class) {
            downloadInfo.setImgUrl(videoBean.getLargeImage());
            // A duration of 1830 seconds is kept as 1830000 ms; the long factor does the multiply
            // in long, not int.
            downloadInfo.setDuration(videoBean.getDuration() * 1000L);
            // A canceled record still gets the new fields in memory, but its row is not written
            // again.
            if (downloadInfo.getDownloadStatus() != DownloadStatus.Canceled) {
                VideoDBManager.getInstance().insertOrReplace(downloadInfo);
            }
        }
    }
}
