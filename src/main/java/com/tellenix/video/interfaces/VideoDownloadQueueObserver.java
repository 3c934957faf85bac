package com.tellenix.video.interfaces;

import com.tellenix.video.model.VideoDownloadInfo;

import java.util.List;

/**
 * Told about the download queue as a whole; VideoDownloadQueue calls it on the main thread.
 */
public interface VideoDownloadQueueObserver {

    /**
     * The last running download finished and nothing is waiting any more.
     */
    void onFinishDownload();

    /**
     * Progress of the running downloads.
     */
    void onTotalDownloadProgressChange(List<VideoDownloadInfo> downloadInfos);

    /**
     * The number of running downloads changed; the list holds them.
     */
    void onDownloadTaskCountChange(int count, List<VideoDownloadInfo> downloadInfos);
}
