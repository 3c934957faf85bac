/*
 * Lets the user pick videos of a course to download, grouped by chapter in an expandable list. The
 * chapter list comes in through the intent. On an io thread, the stored download records for every
 * video in it are read into downloadInfoMap. Then, on the main thread, an adapter is built over
 * the chapters and that same map, and the chapter holding the current video is expanded. Taps on a
 * video's download icon come back through bindVideoItem, which turns the item's stored status into
 * an action for the download service. Download observers keep the map and the free-space line
 * current until onDestroy unregisters them.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblelio.mediaplayer.interfaces.SetVideoInfo;
import com.tellenix.bean.VideoDetail.VideoCategory.ChaptersBean;
import com.tellenix.bean.VideoDetail.VideoCategory.ChaptersBean.VideoItemBean;
import com.tellenix.bean.VideoInfo;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.VideoDownloadAdapter;
import com.tellenix.ui.animation.FlyToViewAnimator;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.Action4DownloadVideo.SingleFile;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择下载视频
 *
 */
public class VideoSelectDownloadActivity extends UsageTrackingActivity implements SetVideoInfo, VideoDownloadAdapter.DownloadActionListener {

    /**
     * Kept from the layout inflated by hand, because the fly-to animation needs the whole root as
     * its container.
     */
    private RelativeLayout rootView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.expandablelistview)
    ExpandableListView mExpandableListView;
    @BindView(R.id.rl_free_space)
    RelativeLayout mRlFreeSpace;
    @BindView(R.id.tv_free_space)
    TextView mTvFreeSpace;
    @BindView(R.id.tv_download_manager)
    TextView mTvDownloadManager;
    /**
     * Chapter list read from the intent in readArguments; it must be set before loadChapters runs.
     */
    List<ChaptersBean> chapters;
    private VideoInfo videoInfo;
    private Subscription loadSubscription;
    /**
     * Download records keyed by video id. The same instance is handed to the adapter, so it is
     * cleared and refilled in place rather than replaced, and the status observer writes into it.
     */
    public ConcurrentHashMap<String, VideoDownloadInfo> downloadInfoMap = new
            ConcurrentHashMap<String, VideoDownloadInfo>();
    private FlyToViewAnimator downloadAnimator;
    private VideoDownloadAdapter adapter;

    /**
     * 页面跳转
     *
     * @param context
     * @param videoInfo
     * @param data
     * @param videoCls
     */
    public static void start(Context context, VideoInfo videoInfo, ArrayList<ChaptersBean> data, int videoCls) {
        // DATA1 holds the chapters, DATA2 the video class and DATA3 the current video;
        // readArguments reads DATA1 and DATA3 back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA1", data);
        bundle.putInt("DATA2", videoCls);
        bundle.putSerializable("DATA3", videoInfo);
        Intent intent = new Intent(context, VideoSelectDownloadActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The slide-up entry animation is applied only when the caller is a UsageTrackingActivity;
        // other contexts open with the default transition.
        if (context instanceof UsageTrackingActivity) {
            UsageTrackingActivity activity = (UsageTrackingActivity) context;
            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim);
        }

    }

    private void readArguments(Bundle bundle) {
        chapters = (ArrayList<ChaptersBean>) bundle.getSerializable("DATA1");
        videoInfo = (VideoInfo) bundle.getSerializable("DATA3");
    }

    /**
     * 下载动画效果
     *
     * @param icon
     */
    private void showDownloadAnimation(ImageView icon) {
        // Created on first use and reused afterwards; onDestroy cancels it only if it exists.
        if (downloadAnimator == null) {
            downloadAnimator = new FlyToViewAnimator(rootView, mTvDownloadManager);
        }

        downloadAnimator.startFly(icon);
    }

    /**
     * 缓存下载信息
     *
     * @param chapters
     */
    private void cacheDownloadInfos(List<ChaptersBean> chapters) {
        StringBuilder videoIdBuilder = new StringBuilder();
        for (ChaptersBean chaptersBean : chapters) {
            List<VideoItemBean> videos = chaptersBean.getVideos();
            if (CollectionUtil.isEmpty(videos)) {
                continue;
            }
            for (VideoItemBean videoItemBean : videos) {
                // Builds a quoted, comma-separated id list. Example: ids a and b give "'a','b',",
                // and the next step drops the trailing comma to leave "'a','b'".
                videoIdBuilder.append("'").append(videoItemBean.getPolyvId()).append("'").append(",");
            }
        }
        // Expects at least one video across all chapters; with none, the builder is empty and
        // substring(0, -1) throws.
        String videoIds = videoIdBuilder.substring(0, videoIdBuilder.length() - 1);
        ConcurrentHashMap<String, VideoDownloadInfo> videoDownloadInfoMap = VideoDBManager.getInstance
                ().getDownloadInfoMap(videoIds);
        downloadInfoMap.clear();
        downloadInfoMap.putAll(videoDownloadInfoMap);
    }

    private void setupExpandableList() {
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mExpandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        mExpandableListView.setDividerHeight(0);
        // Keeps at most one chapter open: expanding a group collapses every other one. It reads
        // adapter, which is only set once the chapters load; before that there are no groups to
        // expand.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    private void loadChapters() {
        loadSubscription = Observable
                .create(new Observable.OnSubscribe<List<ChaptersBean>>() {
                    @Override
                    public void call(Subscriber<? super List<ChaptersBean>> subscriber) {
                        // Runs on the io scheduler, so the database read stays off the main
                        // thread; onNext below then runs on the main thread.
                        cacheDownloadInfos(chapters);
                        subscriber.onNext(chapters);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<List<ChaptersBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<ChaptersBean> chapters) {
                        // The adapter gets the current video id so it can mark that video, and it
                        // shares downloadInfoMap with this activity.
                        adapter = new VideoDownloadAdapter(videoInfo.getVideoId(), chapters,
                                downloadInfoMap);
                        adapter.withItemCallback(VideoSelectDownloadActivity.this);
                        mExpandableListView.setAdapter(adapter);
                        expandCurrentChapter();
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.logError(getClass().getSimpleName(), t);
                    }
                });

    }

    private void expandCurrentChapter() {
        // Runs 200 ms after the adapter is attached; any exception inside is logged rather than
        // thrown.
        mExpandableListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!CollectionUtil.isEmpty(chapters)) {
                        int playCh = 0;
                        int playChItem = 0;
                        // 取最后一个匹配当前视频的位置
                        for (int i = 0; i < chapters.size(); i++) {
                            ChaptersBean chapter = chapters.get(i);
                            // The break leaves only the inner loop, so if the video appears in
                            // chapters 1 and 3, chapter 3 wins. If nothing matches, both indexes
                            // stay 0 and the first chapter is expanded.
                            for (int j = 0; j < chapter.getVideos().size(); j++) {
                                if (TextUtils.equals(chapter.getVideos().get(j).getPolyvId(), videoInfo
                                        .getVideoId())) {
                                    playCh = i;
                                    playChItem = j;
                                    break;
                                }
                            }
                        }
                        if (mExpandableListView != null) {
                            mExpandableListView.expandGroup(playCh, true);
                            // Child selection is skipped when the item index is 0, which is also
                            // the value left when no chapter matched.
                            if (playChItem != 0) {
                                mExpandableListView.setSelectedChild(playCh, playChItem, true);
                            }
                            mExpandableListView.setOnGroupClickListener(new ExpandableListView
                                    .OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int
                                        groupPosition, long id) {
                                    /**
                                     目录只有一章的情况，点击分组禁止收缩
                                     **/
                                    if (chapters.size() == 1) {
                                        // Returning true consumes the click, so the only chapter
                                        // cannot be collapsed; false lets the list toggle the
                                        // group as usual.
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logError(getClass(), e);
                }
            }
        }, 200L);
    }

    /**
     * 更新剩余空间
     */
    public void updateFreeSpace() {
        long freeSpace = VideoDownloadManager.getInstance().getSdCradFreeSpace4VideoDownload();
        // The platform formatter turns the byte count into a readable size; the label text, that
        // size and a trailing comma are then shown together.
        String freeSpaceStr = Formatter.formatFileSize(mTvFreeSpace.getContext(), freeSpace);
        mTvFreeSpace.setText(getString(R.string.freeSpace) + freeSpaceStr + ",");
    }

    @Override
    public void bindVideoItem(ImageView iconDownload, OriginalVideoBean videoBean,
                                    VideoDownloadInfo downloadInfo) {
        // No record means Download; Waiting means Cancel, Paused means Resume, Error means
        // ErrorRetry and Downloading means Pause; any other status means Download. Finished leaves
        // the action null, so a tap on a finished item does nothing.
        SingleFile downloadAction = null;
        if (downloadInfo == null) {
            downloadAction = SingleFile.Download;
        } else {
            switch (downloadInfo.getDownloadStatus()) {
                case Finished:
                    break;
                case Waiting:
                    downloadAction = SingleFile.Cancel;
                    break;
                case Paused:
                    downloadAction = SingleFile.Resume;
                    break;
                case Error:
                    downloadAction = SingleFile.ErrorRetry;
                    break;
                case Downloading:
                    downloadAction = SingleFile.Pause;
                    break;
                default:
                    downloadAction = SingleFile.Download;
                    break;
            }
        }
        if (downloadAction != null) {
            // A new download is blocked with a toast when the video lacks the download role;
            // actions on an existing record are not checked.
            if (downloadAction == SingleFile.Download && !videoBean.haveDownloadRole()) {
                ToastUtil.showToast(getString(R.string.downloadNoPermission), Toast.LENGTH_SHORT);
            } else {
                boolean handled = VideoDownloadService.startSingleFileAction(this, videoBean,
                        downloadAction);
                // The fly-to animation plays only for a new download that the service reported as
                // handled.
                if (downloadAction == SingleFile.Download && handled) {
                    showDownloadAnimation(iconDownload);
                }
            }
        }
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        /**关闭Activity的时候添加下退出动画,否则没有退出动画显示**/
        overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
    }


    @OnClick(R.id.tv_download_manager)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download_manager:
                // Opens the download manager screen, passing 1 as its start argument.
                VideoDownloadActivity.start(this, 1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so the root can be kept in rootView for the animator and passed to
        // ButterKnife for binding.
        rootView = (RelativeLayout) View.inflate(this, R.layout.activity_video_select_download,
                null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoSelectDownloadActivity.this.finish();
            }
        });
        // Arguments must be read before loadChapters, which uses chapters and videoInfo.
        readArguments(getIntent().getExtras());
        setupExpandableList();
        updateFreeSpace();
        loadChapters();
        // Registered here and unregistered in onDestroy; the observers update the shared map and
        // the free-space text.
        VideoDownloadManager.getInstance().registeDownloadObserver(downloadObserver);
        VideoDownloadManager.getInstance().registeDownloadQueueObserver(downloadQueueObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) {
            // Unsubscribing stops a pending chapter load from delivering to views after the
            // activity is destroyed.
            loadSubscription.unsubscribe();
        }
        VideoDownloadManager.getInstance().unregisteDownloadObserver(downloadObserver);
        VideoDownloadManager.getInstance().unregisteDownloadQueueObserver(downloadQueueObserver);
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unregisterObservers();
        }
        if (downloadAnimator != null) {
            downloadAnimator.cancelAnimation();
        }
        // Shuts down the downloader instance obtained through getInstance.
        VideoInfoDownloader.getInstance(this).shutdown();
    }

    VideoDownloadObserver downloadObserver = new VideoDownloadObserver() {

        @Override
        public void onStausChange(String videoId, DownloadStatus newStatus, VideoDownloadInfo
                downloadInfo) {
            // Stores the record under its own video id and overwrites any older one, so the
            // adapter's shared map shows the latest status; progress updates below are ignored.
            downloadInfoMap.put(downloadInfo.getVideoId(), downloadInfo);
        }

        @Override
        public void onProgressChange(String videoId, VideoDownloadInfo downloadInfo) {

        }
    };

    VideoDownloadQueueObserver downloadQueueObserver = new VideoDownloadQueueObserver() {

        @Override
        public void onTotalDownloadProgressChange(List<VideoDownloadInfo> downloadInfos) {

        }

        @Override
        public void onDownloadTaskCountChange(int unFinishedCount, List<VideoDownloadInfo>
                downloadInfos) {
            // A change in the number of queued tasks refreshes the free-space line; the other
            // queue events are ignored.
            updateFreeSpace();
        }

        @Override
        public void onFinishDownload() {

        }
    };

    @Override
    public void setCurrentVidoInfo(String videoId) {
        // Ignored for an empty id or before the chapters have loaded; otherwise the adapter is
        // told which video is current and rebuilds its rows.
        if (!TextUtils.isEmpty(videoId) && adapter != null) {
            adapter.setSelectedPolyvId(videoId);
            adapter.notifyDataSetInvalidated();
        }
    }
}
