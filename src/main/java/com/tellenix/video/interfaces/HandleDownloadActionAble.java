/*
 * Four callbacks for one download record; each gets a from string and the record, and only the
 * status change also carries the new DownloadStatus.
 */
package com.tellenix.video.interfaces;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.model.VideoDownloadInfo;

/**
 * Reports coming back from a running download (through VideoDownloadListener).
 */
public interface HandleDownloadActionAble {

    void handleDownloadActionCancel(String from, VideoDownloadInfo videoDownloadInfo);

    void handleDownloadActionException(String from, VideoDownloadInfo videoDownloadInfo);

    void handleDownloadActionProgressChange(String from, VideoDownloadInfo videoDownloadInfo);

    void handleDownloadActionStatusChange(String from, DownloadStatus state, VideoDownloadInfo videoDownloadInfo);
}
