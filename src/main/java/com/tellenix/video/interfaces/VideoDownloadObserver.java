package com.tellenix.video.interfaces;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.model.VideoDownloadInfo;

/**
 * Told about every download's progress and state; VideoDownloadManager calls it on the main
 * thread.
 */
public interface VideoDownloadObserver {

    /**
     * Called on the main thread, so views may be updated here directly.
     */
    void onProgressChange(String videoId, VideoDownloadInfo downloadInfo);

    void onStausChange(String videoId, DownloadStatus status, VideoDownloadInfo downloadInfo);
}
