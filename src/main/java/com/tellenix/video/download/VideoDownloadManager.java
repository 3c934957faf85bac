/*
 * Coordinates video downloads in memory through one lazily created instance, built from the
 * Application given to setApplication, which must be set first. mDownloadInfoMap holds the info
 * for each video id, and mDownloadTaskMap holds the downloaders created here; getDownloader also
 * looks in the queue's running map. User, device and downloader callbacks all lead into download,
 * pause, resume, cancel and errorRetry. These change an info's status and call
 * notifyAllObserverDownloadstatusChange, which posts observer callbacks to the main thread, saves
 * the info through the queue's sync2DB and refreshes the queue.
 */
package com.tellenix.video.download;

import android.app.Application;
import android.os.Handler;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.enumerate.JoinDownloadHubStatus;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.DeviceUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.StorageUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.interfaces.HandleDeviceActionAble;
import com.tellenix.video.interfaces.HandleDownloadActionAble;
import com.tellenix.video.interfaces.HandleUserActionAble;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class VideoDownloadManager implements HandleDeviceActionAble, HandleDownloadActionAble, HandleUserActionAble {

    public static final String TAG = "VideoDownloadManager";
    private static VideoDownloadManager mDownloadVideoManager;
    private static Application application;


    public static VideoDownloadManager getInstance() {
        if (mDownloadVideoManager == null)
            synchronized (VideoDownloadManager.class) {
                if (mDownloadVideoManager == null) {
                    mDownloadVideoManager = new VideoDownloadManager();
                }
            }
        return mDownloadVideoManager;
    }

    public static void setApplication(Application application) {
        VideoDownloadManager.application = application;
    }

    /**
     * Device tier from DeviceUtil, passed to each VideoDownloadListener that performDownload
     * builds.
     */
    final int mDevicePerformance;//设备档次
    final List<VideoDownloadObserver> mVideoDownloadObserverList = new ArrayList<>();
    /**
     * Concurrent sorted maps keyed by video id. Their iterators are weakly consistent, so
     * cancelAll can loop over mDownloadInfoMap while cancel removes entries, without a
     * ConcurrentModificationException.
     */
    Map<String, VideoDownloadInfo> mDownloadInfoMap = new ConcurrentSkipListMap<>();
    Map<String, VideoDownloader> mDownloadTaskMap = new ConcurrentSkipListMap<>();
    private VideoDBManager mVideoDBManager;
    private final VideoDownloadQueue mDownloadQueue;
    private final Handler mUiHandler;

    /**
     * True when the info's id is no longer tracked but the info itself has not been marked
     * Canceled.
     */
    private boolean haveCancel(VideoDownloadInfo info) {
        return mDownloadInfoMap.get(info.getVideoId()) == null && info.getDownloadStatus() != DownloadStatus.Canceled;
    }

    /**
     * mVideoDBManager is assigned first because the queue is built with it. The Application is
     * used for the queue, the main-thread Handler and the device tier.
     */
    private VideoDownloadManager() {
        mVideoDBManager = VideoDBManager.getInstance();
        mDownloadQueue = new VideoDownloadQueue(application, this, mVideoDBManager);
        mUiHandler = new Handler(application.getMainLooper());
        mDevicePerformance = DeviceUtil.getDevicePerformance(application);
        VideoUtil.getVideoPath();
    }

    /**
     * The cancel, exception and status callbacks all go through the status notifier, so each one
     * saves the info and refreshes the queue. Progress uses the progress notifier, which saves the
     * info without a refresh.
     */
    @Override
    public void handleDownloadActionCancel(String from, VideoDownloadInfo videoDownloadInfo) {
        notifyAllObserverDownloadstatusChange("handleDownloadActionCancel", videoDownloadInfo);
    }

    @Override
    public void handleDownloadActionException(String from, VideoDownloadInfo videoDownloadInfo) {
        notifyAllObserverDownloadstatusChange("handleDownloadActionException", videoDownloadInfo);
    }

    @Override
    public void handleDownloadActionProgressChange(String from, VideoDownloadInfo videoDownloadInfo) {
        notifyAllObserverDownlaodProgressChange("handleDownloadActionProgressChange", videoDownloadInfo);
    }

    @Override
    public void handleDownloadActionStatusChange(String from, DownloadStatus state, VideoDownloadInfo videoDownloadInfo) {
        notifyAllObserverDownloadstatusChange("handleDownloadActionStatusChange", videoDownloadInfo);
    }

    @Override
    public JoinDownloadHubStatus handleUserActionDownlaod(OriginalVideoBean videoBean) {

        return download(videoBean);

    }

    /**
     * Delete maps to cancel, which also removes the file, the database record and the tracked
     * info.
     */
    @Override
    public void handleUserActionDelete(OriginalVideoBean videoBean) {
        cancel(videoBean.getPolyvId());
    }

    @Override
    public void handleUserActionResume(OriginalVideoBean videoBean) {
        resume(videoBean);
    }

    @Override
    public void handleUserActionPause(OriginalVideoBean videoBean) {
        pause(videoBean.getPolyvId());
    }

    @Override
    public void handleUserActionErrorretry(OriginalVideoBean videoBean) {
        errorRetry(videoBean);
    }

    public void handleUserActionPauseall() {
        pauseAll();
    }

    public void handleUserActionResumeall() {
        startAll();
    }

    public void handleUserActionCancelall() {
        cancelAll();
    }

    /**
     * App crash, app exit and Wi-Fi loss all pause active work; Wi-Fi coming back restarts Paused
     * and Error items through startAll.
     */
    @Override
    public void handleAppCrash() {
        pauseAll();
    }

    @Override
    public void handleAppExit() {
        pauseAll();
    }


    @Override
    public void handleWifiLost() {
        pauseAll();
    }

    @Override
    public void handleWifiResume() {
        startAll();
    }

    /**
     * Checks run in order: null bean, already finished, free space. Only if all pass is the info
     * set to Waiting through performDownload. The class lock serializes this with pause and
     * cancel.
     */
    public JoinDownloadHubStatus download(OriginalVideoBean videoBean) {
        synchronized (VideoDownloadManager.class) {
            if (videoBean == null) {
                String str = JoinDownloadHubStatus.Failed.getStr();
                ToastUtil.show(str);
                return JoinDownloadHubStatus.Failed;
            }
            VideoDownloadInfo videoinfo = mDownloadInfoMap.get(videoBean.getPolyvId());
            boolean isNewInfo = videoinfo == null;
            // The info is added before the checks, so the space check below removes it only if it
            // was created in this call; existing entries stay tracked.
            if (videoinfo == null) {
                videoinfo = VideoDownloadInfo.create(videoBean);
                mDownloadInfoMap.put(videoBean.getPolyvId(), videoinfo);
            }
            if (videoinfo.getDownloadStatus() == DownloadStatus.Finished) {
                String str = JoinDownloadHubStatus.HasDownloaded.getStr();
                ToastUtil.show(str);
                return JoinDownloadHubStatus.HasDownloaded;
            }
            long free = getSdCradFreeSpace4VideoDownload();
            // 300 << 20 is 314,572,800 (300 × 2^20). The free figure already subtracts the
            // unfinished remainder of every tracked download.
            if (free < 300 << 20) {
                if (isNewInfo) {
                    mDownloadInfoMap.remove(videoinfo.getVideoId());
                }
                String str = JoinDownloadHubStatus.NotEnoughMemory.getStr();
                ToastUtil.show(str);
                return JoinDownloadHubStatus.NotEnoughMemory;
            }
            performDownload(videoBean, videoinfo);
            return JoinDownloadHubStatus.Success;
        }

    }

    /**
     * Reuses an existing downloader or builds one with a listener tied to this info. An info in
     * Error gets its downloader reset and its stored exception cleared before going back to
     * Waiting.
     */
    private void performDownload(OriginalVideoBean videoBean, VideoDownloadInfo videoinfo) {
        VideoDownloader downloader = getDownloader(videoBean.getPolyvId());
        if (downloader == null) {
            downloader = VideoDownloader.buildDownloader(videoBean
                    , new com.tellenix.video.download.VideoDownloadListener(videoinfo, this, mDevicePerformance));
            mDownloadTaskMap.put(videoinfo.getVideoId(), downloader);
        }
        if (videoinfo.getDownloadStatus() == DownloadStatus.Error) {
            downloader.reset();
            videoinfo.setDreamwinException(null);
        }
        //然后设置状态为等待中：
        videoinfo.setDownloadStatus(DownloadStatus.Waiting);
        notifyAllObserverDownloadstatusChange("performDownload", videoinfo);
    }


    /**
     * 错误重试
     */
    public void errorRetry(OriginalVideoBean videoBeanTemp) {
        // Works without a tracked info; download then creates one. The retry counter is checked
        // before it is raised: if it starts at 0, the seventh call is the first to see 6 and show
        // the toast, and the retry still goes ahead.
        VideoDownloadInfo videinfo = mDownloadInfoMap.get(videoBeanTemp.getPolyvId());
        if (videinfo == null) {
            LogUtil.log(TAG, "downloadinfo==null:must case of memorey not enough");
        } else {
            if (videinfo.getErrorRetryTimes() > 5 && VideoUtil.videoFileExistsById(videoBeanTemp.getPolyvId())) {
                ToastUtil.show("下载错误，请删除视频文件后，重试");
            }
            videinfo.addErrorRetryTimes();
            LogUtil.log(TAG, "errorRetryTimes:" + videinfo.getErrorRetryTimes());
        }
        VideoDownloader downloader = getDownloader(videoBeanTemp.getPolyvId());
        if (downloader != null) {
            downloader.reset();
            if (videinfo != null) {
                videinfo.setDreamwinException(null);
            }
        }
        download(videoBeanTemp);
    }

    public void pause(String videoId) {
        synchronized (VideoDownloadManager.class) {
            VideoDownloadInfo downloadInfo = mDownloadInfoMap.get(videoId);
            if (downloadInfo != null) {
                VideoDownloader downloader = getDownloader(downloadInfo.getVideoId());
                if (downloader != null) {
                    // The downloader is paused only when it reports status 200. The info is marked
                    // Paused and observers are notified even when there is no downloader.
                    if (downloader.getStatus() == 200) {
                        downloader.pause();
                    }
                }
                downloadInfo.setDownloadStatus(DownloadStatus.Paused);
                notifyAllObserverDownloadstatusChange("pause", downloadInfo);
            }

        }
    }

    /**
     * Order: stop and forget the downloader, delete the database record, delete the file, mark
     * Canceled and notify, then stop tracking the info. The file is deleted only when an info is
     * still tracked.
     */
    public void cancel(String videoId) {
        synchronized (VideoDownloadManager.class) {
            VideoDownloader downloader = getDownloader(videoId);
            if (downloader != null) {
                downloader.cancel();
            }
            mDownloadTaskMap.remove(videoId);
            mVideoDBManager.removeDownloadInfo(videoId);
            VideoDownloadInfo info = mDownloadInfoMap.get(videoId);
            if (info != null) {
                VideoUtil.deleteVideoFileById(info.getVideoId());
                info.setDownloadStatus(DownloadStatus.Canceled);
                notifyAllObserverDownloadstatusChange("cancel", info);
                mDownloadInfoMap.remove(videoId);
            }
        }
    }


    /**
     * cancel takes the lock for each item, and the queue is destroyed after the loop.
     */
    public void cancelAll() {
        for (VideoDownloadInfo downloadInfo : mDownloadInfoMap.values()) {
            cancel(downloadInfo.getVideoId());
        }
        mDownloadQueue.destory();
    }


    /**
     * Only Downloading and Waiting items are paused; items already Paused, Error or Finished stay
     * as they are.
     */
    public void pauseAll() {
        for (VideoDownloadInfo downloadinfo : mDownloadInfoMap.values()) {
            switch (downloadinfo.getDownloadStatus()) {
                case Downloading:
                case Waiting:
                    VideoDownloadManager.this.pause(downloadinfo.getVideoId());
                    break;
            }
        }
        mDownloadQueue.destory();
    }

    /**
     * Paused items resume and Error items go through errorRetry, which raises their retry count;
     * other states are skipped.
     */
    public void startAll() {
        for (VideoDownloadInfo downloadInfo : mDownloadInfoMap.values()) {
            if (downloadInfo != null) {
                switch (downloadInfo.getDownloadStatus()) {
                    case Paused:
                        VideoDownloadManager.this.resume(OriginalVideoBean.create(downloadInfo));
                        break;
                    case Error:
                        VideoDownloadManager.this.errorRetry(OriginalVideoBean.create(downloadInfo));
                        break;
                }
            }

        }
    }

    /**
     * If no info is tracked, a temporary one is built only for the id lookup. With no downloader,
     * download builds and stores its own info. With a downloader, the info is set to Waiting and
     * the notifier saves it and refreshes the queue.
     */
    public void resume(OriginalVideoBean videobeanBean) {
        VideoDownloadInfo currDownloadinfo = mDownloadInfoMap.get(videobeanBean.getPolyvId());
        if (currDownloadinfo == null) {
            currDownloadinfo = VideoDownloadInfo.create(videobeanBean);
        }
        VideoDownloader downloader = getDownloader(currDownloadinfo.getVideoId());

        if (downloader == null) {
            //没有下载任务时重新下载
            VideoDownloadManager.this.download(videobeanBean);
        } else {
            currDownloadinfo.setDownloadStatus(DownloadStatus.Waiting);
            notifyAllObserverDownloadstatusChange("resume", currDownloadinfo);
        }
    }


    /**
     * Looks in this manager's map first, then in the queue's running map.
     */
    public VideoDownloader getDownloader(String key) {
        VideoDownloader downloader = mDownloadTaskMap.get(key);
        if (downloader == null) {
            downloader = mDownloadQueue.mRunningVideoDownloaderMap.get(key);
        }
        return downloader;
    }

    public int getDownloadingTaskCount() {
        return mDownloadQueue.mRunningVideoDownloaderMap.size();
    }


    /**
     * Each video is assumed to take perSize (200) in the units StorageUtil returns, and one slot
     * is held back. Example: 1000 available gives 1000 / 200 - 1 = 4; 150 gives -1, which is
     * clamped to 0.
     */
    public int getMaxDownloadTaskCount() {
        long perSize = 200;//假设所有视频文件都是200M
        long sdCradFreeSpace = StorageUtil.getSdCardAvailableSize();

        long maxCount = sdCradFreeSpace / perSize - 1;
        if (maxCount <= 0) {
            maxCount = 0;
        }
        return (int) maxCount;
    }

    /**
     * 获取本地空间空闲大小，同时要排除掉已经下载了但没下完的空间；
     */
    public long getSdCradFreeSpace4VideoDownload() {
        // Example: 1000 free and one tracked info with FileSize 400 and 100 already downloaded
        // gives 700. The result is clamped at 0.
        long sdCradFreeSpace = StorageUtil.getSdCardFreeSize();
        for (VideoDownloadInfo downloadInfo : mDownloadInfoMap.values()) {
            sdCradFreeSpace -= downloadInfo.getFileSize() - downloadInfo.getCurrentFileSize();
        }
        return Math.max(0, sdCradFreeSpace);

    }

    /**
     * Loads unfinished infos from the database into the map, replacing any entry with the same id.
     * No downloaders are built here; download or resume builds them later through performDownload.
     */
    public void initDownloaderQueueFromDB() {
        List<VideoDownloadInfo> dbDownloadedInfo = VideoDBManager.getInstance().getHasnotFinishDownloadInfos();
        if (!CollectionUtil.isEmpty(dbDownloadedInfo)) {
            for (VideoDownloadInfo downloadInfo : dbDownloadedInfo) {
                mDownloadInfoMap.put(downloadInfo.getVideoId(), downloadInfo);
            }

        }

    }

    /**
     * Observers are called later on the main thread and see the list as it is then. The database
     * save happens at once on the caller's thread, and the queue is not refreshed.
     */
    public void notifyAllObserverDownlaodProgressChange(String from, final VideoDownloadInfo videoDownloadInfo) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mVideoDownloadObserverList.size(); i++) {
                    VideoDownloadObserver videoDownloadObserver = mVideoDownloadObserverList.get(i);
                    videoDownloadObserver.onProgressChange(videoDownloadInfo.getVideoId(), videoDownloadInfo);
                }
            }
        });
        mDownloadQueue.sync2DB(from, videoDownloadInfo);
    }

    public void notifyAllObserverDownloadstatusChange(
            String str, final VideoDownloadInfo videoDownloadInfo) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mVideoDownloadObserverList.size(); i++) {
                    VideoDownloadObserver videoDownloadObserver = mVideoDownloadObserverList.get(i);
                    videoDownloadObserver.onStausChange(videoDownloadInfo.getVideoId(), videoDownloadInfo.getDownloadStatus(), videoDownloadInfo);
                }
            }
        });
        // The save and refresh run on the calling thread before the posted observer callbacks run
        // on the main thread.
        mDownloadQueue.sync2DB(str, videoDownloadInfo);//确保保存到数据库这个方法不要修改
        mDownloadQueue.refresh();
    }

    /**
     * Marks the info Canceled and notifies observers only. There is no database save or queue
     * refresh, because DeleteDownloadInfoTask has already removed the record itself.
     */
    public void notifyAllobserverDownloadDelete(final VideoDownloadInfo videoDownloadInfo) {
        videoDownloadInfo.setDownloadStatus(DownloadStatus.Canceled);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mVideoDownloadObserverList.size(); i++) {
                    VideoDownloadObserver videoDownloadObserver = mVideoDownloadObserverList.get(i);
                    videoDownloadObserver.onStausChange(videoDownloadInfo.getVideoId(), videoDownloadInfo.getDownloadStatus(), videoDownloadInfo);
                }
            }
        });
    }

    /**
     * The list allows duplicates, so registering the same observer twice makes it receive each
     * callback twice; unregistering removes one occurrence.
     */
    public void registeDownloadObserver(final VideoDownloadObserver downloadObserver) {
        this.mVideoDownloadObserverList.add(downloadObserver);
    }

    public void unregisteDownloadObserver(final VideoDownloadObserver downloadObserver) {
        this.mVideoDownloadObserverList.remove(downloadObserver);
    }


    /**
     * Queue observers are kept in the queue's own list, not in this manager.
     */
    public void registeDownloadQueueObserver(VideoDownloadQueueObserver videoDownloadQueueObserver) {
        mDownloadQueue.mVideoDownloadQueueObserverList.add(videoDownloadQueueObserver);
    }

    public void unregisteDownloadQueueObserver(VideoDownloadQueueObserver videoDownloadQueueObserver) {
        mDownloadQueue.mVideoDownloadQueueObserverList.remove(videoDownloadQueueObserver);
    }

}
