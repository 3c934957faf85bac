package com.tellenix.video.download;

/**
 * Commands sent to VideoDownloadService (as Serializable intent extras).
 */
public class Action4DownloadVideo {

    /**
     * 对单个视频的操作
     */
    public enum SingleFile {
        /**
         * These are sent as Serializable. Enums serialize by name, so renaming a constant changes
         * what the service receives.
         */
        Download, Pause, Resume, Cancel, ErrorRetry
    }

    /**
     * 对全部视频的操作
     */
    public enum AllFiles {
        StartAll, PauseAll, CancelAll
    }
}
