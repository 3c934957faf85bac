package com.tellenix.video.download;

import android.app.Application;
import android.os.Handler;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoDownloadInfoProperty;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Decides which downloads run. Waiting videos start in the order they were asked for, at most
 * {@value #MAX_RUNNING} at a time and no more than the manager's getMaxDownloadTaskCount() allows
 * for the free space; a downloader that stops (paused, failed) goes back to the manager's pending
 * map, a finished or cancelled one is dropped. Works under the VideoDownloadManager class lock;
 * queue observers are called on the main thread.
 */
public class VideoDownloadQueue {

    /**
     * 同时下载的最大视频数
     */
    private static final int MAX_RUNNING = 2;

    /**
     * This maps videoId to the downloader holding a running slot. ConcurrentHashMap lets refresh
     * remove entries while iterating.
     */
    final Map<String, VideoDownloader> mRunningVideoDownloaderMap = new ConcurrentHashMap<>();
    /**
     * Observers are iterated on the main thread while they may be added or removed elsewhere.
     */
    final List<VideoDownloadQueueObserver> mVideoDownloadQueueObserverList = new CopyOnWriteArrayList<>();

    private final VideoDownloadManager mManager;
    private final VideoDBManager mVideoDBManager;
    private final Handler mUiHandler;
    /**
     * The running videos observers were last told about.
     */
    private Set<String> mNotifiedRunning = new LinkedHashSet<>();

    public VideoDownloadQueue(Application application, VideoDownloadManager manager, VideoDBManager videoDBManager) {
        mManager = manager;
        mVideoDBManager = videoDBManager;
        mUiHandler = new Handler(application.getMainLooper());
    }

    /**
     * Writes the record to the downloadinfo table and, when its status changed, to the backup
     * property file. A cancelled record is not written: cancelling already deleted its row. A
     * record that just finished or was cancelled is posted on the EventBus (the download screen
     * then refreshes its free space).
     */
    public void sync2DB(String from, VideoDownloadInfo downloadInfo) {
        // The lock is shared with VideoDownloadManager, so record writes and queue changes don't
        // interleave.
        synchronized (VideoDownloadManager.class) {
            DownloadStatus status = downloadInfo.getDownloadStatus();
            boolean statusChanged = downloadInfo.isDownloadStatusHasChange();
            // Writing a cancelled record would bring back the row that cancelling deleted.
            if (status != DownloadStatus.Canceled) {
                mVideoDBManager.insertOrReplace(downloadInfo);
                if (statusChanged) {
                    VideoDownloadInfoProperty.getInstance().saveDownloadInfo(downloadInfo);
                }
            }
            // The flag is cleared for cancelled records too, so a later sync doesn't post them
            // again.
            downloadInfo.markDownloadStatusHaveNotChange();
            if (statusChanged && (status == DownloadStatus.Finished || status == DownloadStatus.Canceled)) {
                EventBus.getDefault().post(downloadInfo);
            }
            if (status == DownloadStatus.Downloading) {
                // The list is built here under the lock. The records in it are the live objects.
                final List<VideoDownloadInfo> running = runningInfos();
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (VideoDownloadQueueObserver observer : mVideoDownloadQueueObserverList) {
                            observer.onTotalDownloadProgressChange(running);
                        }
                    }
                });
            }
        }
    }

    /**
     * Takes stopped downloads out of the running set, starts waiting ones while there is room and
     * tells the observers what runs now (and when everything finished).
     */
    public void refresh() {
        synchronized (VideoDownloadManager.class) {
            boolean finished = false;
            for (Map.Entry<String, VideoDownloader> entry : mRunningVideoDownloaderMap.entrySet()) {
                String videoId = entry.getKey();
                VideoDownloadInfo info = mManager.mDownloadInfoMap.get(videoId);
                // A video missing from the info map counts as cancelled, and its downloader is
                // dropped.
                DownloadStatus status = info == null ? DownloadStatus.Canceled : info.getDownloadStatus();
                if (status == DownloadStatus.Waiting || status == DownloadStatus.Downloading) {
                    continue;
                }
                mRunningVideoDownloaderMap.remove(videoId);
                if (status == DownloadStatus.Finished) {
                    finished = true;
                } else if (status == DownloadStatus.Paused || status == DownloadStatus.Error) {
                    // Paused and failed downloaders return to the pending map so a resume reuses
                    // them. Finished and cancelled ones are dropped.
                    mManager.mDownloadTaskMap.put(videoId, entry.getValue());
                }
            }

            List<VideoDownloadInfo> waiting = new ArrayList<>();
            for (VideoDownloadInfo info : mManager.mDownloadInfoMap.values()) {
                if (info.getDownloadStatus() == DownloadStatus.Waiting) {
                    waiting.add(info);
                }
            }
            Collections.sort(waiting, new Comparator<VideoDownloadInfo>() {
                @Override
                public int compare(VideoDownloadInfo lhs, VideoDownloadInfo rhs) {
                    // The oldest request comes first.
                    return Long.compare(lhs.getCreateTimeStamp(), rhs.getCreateTimeStamp());
                }
            });
            // For example, if free space allows only one task, just one slot is used even though
            // MAX_RUNNING is 2. A limit of 0 starts nothing new, but downloads already running
            // continue.
            int maxRunning = Math.min(MAX_RUNNING, mManager.getMaxDownloadTaskCount());
            List<VideoDownloadInfo> notStarted = new ArrayList<>();
            for (VideoDownloadInfo info : waiting) {
                String videoId = info.getVideoId();
                // A waiting video that already holds a slot keeps it, and start() is called on it
                // again on every refresh.
                VideoDownloader downloader = mRunningVideoDownloaderMap.get(videoId);
                if (downloader == null) {
                    downloader = mRunningVideoDownloaderMap.size() < maxRunning
                            ? mManager.mDownloadTaskMap.remove(videoId) : null;
                    if (downloader == null) {
                        notStarted.add(info);
                        continue;
                    }
                    mRunningVideoDownloaderMap.put(videoId, downloader);
                }
                downloader.start();
            }

            // Everything counts as finished only when something finished in this pass and nothing
            // runs or waits for a slot.
            notifyRunningChange(finished && mRunningVideoDownloaderMap.isEmpty() && notStarted.isEmpty());
        }
    }

    /**
     * Stops whatever still runs and empties the running set; the queue stays usable and the
     * stopped downloaders wait in the manager's pending map.
     */
    public void destory() {
        synchronized (VideoDownloadManager.class) {
            for (Map.Entry<String, VideoDownloader> entry : mRunningVideoDownloaderMap.entrySet()) {
                VideoDownloader downloader = entry.getValue();
                // Only active downloads are paused. Waiting ones are moved back as they are.
                if (downloader.getStatus() == VideoDownloader.DOWNLOAD) {
                    downloader.pause();
                }
                VideoDownloadInfo info = mManager.mDownloadInfoMap.get(entry.getKey());
                // Records that are cancelled (missing) or finished lose their downloader.
                if (info != null && info.getDownloadStatus() != DownloadStatus.Finished) {
                    mManager.mDownloadTaskMap.put(entry.getKey(), downloader);
                }
            }
            mRunningVideoDownloaderMap.clear();
            // Stopping is not finishing, so onFinishDownload is not sent.
            notifyRunningChange(false);
        }
    }

    private List<VideoDownloadInfo> runningInfos() {
        List<VideoDownloadInfo> infos = new ArrayList<>();
        for (String videoId : mRunningVideoDownloaderMap.keySet()) {
            VideoDownloadInfo info = mManager.mDownloadInfoMap.get(videoId);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    private void notifyRunningChange(final boolean allFinished) {
        final List<VideoDownloadInfo> running = runningInfos();
        Set<String> runningIds = new LinkedHashSet<>(mRunningVideoDownloaderMap.keySet());
        // Observers hear only when the set of running ids changes. Set equality ignores order.
        if (!runningIds.equals(mNotifiedRunning)) {
            mNotifiedRunning = runningIds;
            post(new Runnable() {
                @Override
                public void run() {
                    for (VideoDownloadQueueObserver observer : mVideoDownloadQueueObserverList) {
                        // The count covers only running videos that still have a record, so it can
                        // be smaller than the running set.
                        observer.onDownloadTaskCountChange(running.size(), running);
                    }
                }
            });
        }
        if (allFinished) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (VideoDownloadQueueObserver observer : mVideoDownloadQueueObserverList) {
                        observer.onFinishDownload();
                    }
                }
            });
        }
    }

    private void post(Runnable runnable) {
        // Callbacks run later on the main thread, in the order posted. They use lists built at
        // post time.
        mUiHandler.post(runnable);
    }
}
