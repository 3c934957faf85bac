/*
 * Shows the chapters of one course from a VideoDetail in an expandable list next to the player,
 * and marks which videos are downloaded and which is playing. onCreateView reads the arguments and
 * sets up the list. onViewCreated then calls loadChapters, which picks the selected course on an
 * io thread and optionally keeps only chapters holding the current video. It reads download states
 * from the database and then refills the shared chapters list on the main thread behind a new
 * adapter. The chapters list, downloadInfoMap and hasDownloadRole are shared by that pipeline, the
 * adapter, the download observer and the click handlers. A child click builds a VideoInfo and
 * passes it to the hosting MediaPlayActivity, and the list highlights that video only if playback
 * starts.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.oblelio.mediaplayer.interfaces.SetVideoInfo;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.presenter.base.BaseFragmentPresenter2;
import com.tellenix.ui.activity.VideoSelectDownloadActivity;
import com.tellenix.ui.adapter.ChapterListAdapter;
import com.tellenix.ui.dialog.ClassUpgradeDialog;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Child clicks arrive through OnChildClickListener; SetVideoInfo lets the host push the playing
 * video id in through setCurrentVidoInfo.
 */
public class VideoListFragment extends BaseFragmentPresenter2 implements ExpandableListView.OnChildClickListener
        , SetVideoInfo {

    /**
     * Holds every course of the detail; selectedCourseIndex indexes its getVideos() list.
     */
    private VideoDetail videoDetail;
    /**
     * Read from arguments, then replaced when a different course is picked in showCourseChooser.
     */
    private int selectedCourseIndex;
    /**
     * The currently playing video, whose id drives the chapter filter, the adapter highlight and
     * expandCurrentChapter.
     */
    private VideoInfo videoInfo;

    @BindView(R.id.tv_category_title)
    TextView mTvCategoryTitle;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.expandablelistview)
    ExpandableListView mExpandableListView;
    @BindView(R.id.fab_video_download)
    View mFabDownload;
    @BindView(R.id.fab_class_upgrade)
    View mFabClassUpgrade;

    private Unbinder unbinder;
    /**
     * When true, only chapters containing videoInfo's id are kept and the course bar stays hidden.
     */
    private boolean filterCurrentVideo;
    /**
     * When it has any updated or related course, the class upgrade button is shown.
     */
    private MediaPlayDoorBell doorBell;

    /**
     * Keyed by video id; written from the io pipeline in loadDownloadStates and from download
     * callbacks, and handed to each new adapter.
     */
    public ConcurrentHashMap<String, VideoDownloadInfo> downloadInfoMap = new ConcurrentHashMap<>();
    /**
     * Set to true by loadDownloadStates when any loaded video has download role; decides the
     * download button's visibility.
     */
    boolean hasDownloadRole;
    /**
     * Kept in a field so the dialog's dismiss listener can resume the same player it paused.
     */
    private CCVideoView videoView;

    /**
     * Leaves out DATA4 and DATA5, so readArguments gets false and null: no chapter filter and no
     * upgrade button.
     */
    @Deprecated
    public static VideoListFragment newInstance(VideoInfo videoInfo, VideoDetail videoDetail, int index) {
        Bundle args1 = new Bundle();
        VideoListFragment fragment = new VideoListFragment();
        args1.putSerializable("DATA1", videoDetail);
        args1.putInt("DATA2", index);
        args1.putSerializable("DATA3", videoInfo);
        fragment.setArguments(args1);
        return fragment;
    }

    /**
     * Stores all five keys that readArguments reads back.
     */
    public static VideoListFragment newInstanceWithDoorBell(VideoInfo videoInfo, VideoDetail videoDetail,
                                                            int index, boolean filterCurrentVideo, MediaPlayDoorBell bell) {
        Bundle args1 = new Bundle();
        VideoListFragment fragment = new VideoListFragment();
        args1.putSerializable("DATA1", videoDetail);
        args1.putInt("DATA2", index);
        args1.putSerializable("DATA3", videoInfo);
        args1.putBoolean("DATA4", filterCurrentVideo);
        args1.putSerializable("DATA5", bell);
        fragment.setArguments(args1);
        return fragment;
    }

    /**
     * Must run before loadChapters; needs arguments set by one of the factories, because
     * getArguments() would otherwise be null.
     */
    private void readArguments() {
        videoDetail = (VideoDetail) getArguments().getSerializable("DATA1");
        selectedCourseIndex = getArguments().getInt("DATA2");
        videoInfo = (VideoInfo) getArguments().getSerializable("DATA3");
        filterCurrentVideo = getArguments().getBoolean("DATA4");
        doorBell = (MediaPlayDoorBell) getArguments().getSerializable("DATA5");
    }

    /**
     * 加载下载状态
     */
    private void loadDownloadStates(List<VideoDetail.VideoCategory.ChaptersBean> chapters) {
        StringBuilder builder = new StringBuilder();
        for (VideoDetail.VideoCategory.ChaptersBean chapter : chapters) {
            List<VideoDetail.VideoCategory.ChaptersBean.VideoItemBean> videoItemBeanList = chapter.getVideos();
            // Chapters whose video list CollectionUtil reports as empty add no ids.
            if (CollectionUtil.isEmpty(videoItemBeanList)) continue;
            for (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean item : videoItemBeanList) {
                builder.append("'").append(item.getPolyvId()).append("'").append(",");

                if (item.haveDownloadRole()) {
                    hasDownloadRole = true;
                }
            }
        }

        // Only VIP details with at least one id query the database; the length check keeps
        // substring from getting an end index of -1 on an empty builder. Otherwise the map keeps
        // its earlier contents.
        if (videoDetail.isVip() && builder.length() > 0) {
            String ids = builder.substring(0, builder.length() - 1);
            ConcurrentHashMap<String, VideoDownloadInfo> downloadInfoMap = VideoDBManager.getInstance().getDownloadInfoMap(ids);
            // Replaced in place rather than reassigned, so an adapter already holding this map
            // sees the new states; the local variable shadows the field.
            this.downloadInfoMap.clear();
            this.downloadInfoMap.putAll(downloadInfoMap);
        }
    }

    /**
     * Runs from onCreateView before any adapter exists; the expand listener reads adapter only
     * when a group is expanded.
     */
    private void setupListView() {
        mExpandableListView.setOnChildClickListener(this);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mExpandableListView.setChildDivider(new ColorDrawable(0));
        mExpandableListView.setDividerHeight(0);
        // Expanding one group collapses every other group, so at most one chapter is open at a
        // time.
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

    /**
     * Offers one entry per course by parent name; choosing the current course does nothing, and
     * any other course reloads the chapters.
     */
    private void showCourseChooser() {
        List<VideoDetail.VideoCategory> videos = videoDetail.getVideos();
        String[] courses = new String[videos.size()];
        for (int i = 0; i < videos.size(); i++) {
            courses[i] = videos.get(i).getParentName();
        }

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.chooseCourse)
                .setItems(courses, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != selectedCourseIndex) {
                            selectedCourseIndex = which;
                            loadChapters();
                        }
                    }
                }).show();
    }

    /**
     * Chains the selected course, its chapters, the optional filter and the download-state lookup,
     * and delivers chapters one at a time to the main thread.
     */
    private void loadChapters() {
        mTvCategoryTitle.setText(videoDetail.getVideos().get(selectedCourseIndex).getParentName());
        // The course bar is hidden while loading and shown again in onCompleted unless filtering
        // is on.
        mLlTop.setVisibility(View.GONE);

        // Emits the selected course once; because of subscribeOn, this step and the following
        // operators up to observeOn run on the io scheduler.
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<VideoDetail.VideoCategory>() {
            @Override
            public void call(Subscriber<? super VideoDetail.VideoCategory> subscriber) {
                subscriber.onNext(videoDetail.getVideos().get(selectedCourseIndex));
                subscriber.onCompleted();
            }
        }).concatMap(new Func1<VideoDetail.VideoCategory, Observable<? extends VideoDetail.VideoCategory.ChaptersBean>>() {
            @Override
            public Observable<? extends VideoDetail.VideoCategory.ChaptersBean> call(VideoDetail.VideoCategory videoCategory) {
                // concatMap keeps the chapters in their original order.
                return Observable.from(videoCategory.getChapters());
            }
        }).filter(new Func1<VideoDetail.VideoCategory.ChaptersBean, Boolean>() {
            @Override
            public Boolean call(VideoDetail.VideoCategory.ChaptersBean chapter) {
                if (filterCurrentVideo) {
                    List<VideoDetail.VideoCategory.ChaptersBean.VideoItemBean> videoItemBeanList = chapter.getVideos();
                    for (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean videoItemBean : videoItemBeanList) {
                        // With filtering on and videoInfo null, no chapter matches, so every
                        // chapter is dropped.
                        if (videoInfo != null && TextUtils.equals(videoItemBean.getPolyvId(), videoInfo.getVideoId())) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            }
        }).toList()
                .map(new Func1<List<VideoDetail.VideoCategory.ChaptersBean>, List<VideoDetail.VideoCategory.ChaptersBean>>() {
                    @Override
                    public List<VideoDetail.VideoCategory.ChaptersBean> call(List<VideoDetail.VideoCategory.ChaptersBean> chapters) {
                        loadDownloadStates(chapters);
                        return chapters;
                    }
                })
                .flatMap(new Func1<List<VideoDetail.VideoCategory.ChaptersBean>, Observable<? extends VideoDetail.VideoCategory.ChaptersBean>>() {
                    @Override
                    public Observable<? extends VideoDetail.VideoCategory.ChaptersBean> call(List<VideoDetail.VideoCategory.ChaptersBean> chaptersBeen) {
                        return Observable.from(chaptersBeen);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs on the subscribing thread before any item arrives, clearing the
                        // shared list that the old adapter still shows.
                        chapters.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {
                        mLlTop.setVisibility(View.VISIBLE);
                        if (filterCurrentVideo) {
                            mLlTop.setVisibility(View.GONE);
                        }
                        // A new adapter is built on every completed load over the same chapters
                        // list and downloadInfoMap; videoInfo must be non-null here.
                        adapter = new ChapterListAdapter(videoInfo.getVideoId(), chapters, downloadInfoMap);
                        mExpandableListView.setAdapter(adapter);
                        mFabDownload.setVisibility(hasDownloadRole ? View.VISIBLE : View.GONE);

                        // Called only after the adapter is attached, so the delayed expansion
                        // finds groups to open.
                        expandCurrentChapter();

                        if (doorBell != null && (!CollectionUtil.isEmpty(doorBell.getUpdatedCourses()) || !CollectionUtil.isEmpty(doorBell.getRelativedCourses()))) {
                            mFabClassUpgrade.setVisibility(View.VISIBLE);
                        } else {
                            mFabClassUpgrade.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the list stays cleared or partly filled and the
                        // course bar stays hidden.
                        LogUtil.e(this.getClass().getSimpleName(), e);
                    }

                    @Override
                    public void onNext(Object o) {
                        addChapter((VideoDetail.VideoCategory.ChaptersBean) o);
                    }

                    public void addChapter(VideoDetail.VideoCategory.ChaptersBean chapter) {
                        chapters.add(chapter);
                        // Before the first adapter exists, chapters only accumulate; on later
                        // loads the previous adapter refreshes for each chapter added.
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                });
        // The subscription is registered with the presenter.
        getPresenter().addSubscription(subscribe);
    }

    private void expandCurrentChapter() {
        // Runs 200 ms later through mLlTop's message queue, so chapters and the adapter are
        // already in place.
        mLlTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CollectionUtil.isEmpty(chapters)) return;
                    int groupIndex = 0;
                    int childIndex = 0;
                    // Searches every chapter, so the last chapter holding the current video wins.
                    // Example: chapters A(x,y) and B(z,v) with current video v give group 1 and
                    // child 1. With no match anywhere, group 0 and child 0 are used.
                    for (int i = 0; i < chapters.size(); i++) {
                        VideoDetail.VideoCategory.ChaptersBean chaptersBean = chapters.get(i);
                        int index = 0;
                        for (; index < chaptersBean.getVideos().size(); index++) {
                            if (TextUtils.equals(chaptersBean.getVideos().get(index).getPolyvId(), videoInfo.getVideoId())) {
                                groupIndex = i;
                                break;
                            }
                        }

                        // a chapter without the current video keeps the previous child index
                        if (index < chaptersBean.getVideos().size()) {
                            childIndex = index;
                        }
                    }

                    if (mExpandableListView != null) {
                        mExpandableListView.expandGroup(groupIndex, true);

                        // A current video at child 0 is only expanded, not explicitly selected.
                        if (childIndex != 0) {
                            mExpandableListView.setSelectedChild(groupIndex, childIndex, true);
                        }

                        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                // With a single chapter, group clicks are consumed so that group
                                // cannot be collapsed; with more chapters, the default click
                                // handling applies.
                                if (chapters.size() == 1) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception in the delayed run is logged instead of propagating on the
                    // main thread.
                    LogUtil.e(getClass(), e);
                }
            }
        }, 200);
    }


    /**
     * Registered in onViewCreated and unregistered in onDestroyView; progress is ignored, and each
     * status change overwrites the map entry under the info's own video id without refreshing the
     * list.
     */
    VideoDownloadObserver downloadObserver = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String videoId, VideoDownloadInfo info) {
        }

        @Override
        public void onStausChange(String videoId, DownloadStatus status, VideoDownloadInfo info) {
            downloadInfoMap.put(info.getVideoId(), info);
        }
    };

    /**
     * Shared with the adapter and with VideoSelectDownloadActivity; each load clears and refills
     * it in place.
     */
    ArrayList<VideoDetail.VideoCategory.ChaptersBean> chapters = new ArrayList<>();
    private ChapterListAdapter adapter;

    /**
     * Wired to the three views through the view binding.
     */
    @OnClick({R.id.ll_top, R.id.fab_video_download, R.id.fab_class_upgrade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top:
                showCourseChooser();
                break;
            case R.id.fab_video_download:
                // Passes the live chapters list and the selected course index.
                VideoSelectDownloadActivity.start(getContext(), videoInfo, chapters, selectedCourseIndex);
                break;
            case R.id.fab_class_upgrade:
                // Assumes the host is a MediaPlayActivity; this button is only visible when
                // doorBell has courses, which the dialog arguments below rely on.
                videoView = ((MediaPlayActivity) getActivity()).getVideoView();
                if (videoView != null) {
                    videoView.onPause();
                }
                ClassUpgradeDialog classUpgradeDialog = ClassUpgradeDialog.newInstance(videoDetail.getBasepath(),
                        (ArrayList) doorBell.getUpdatedCourses(),
                        (ArrayList) doorBell.getRelativedCourses());
                classUpgradeDialog.show(getActivity().getSupportFragmentManager(), classUpgradeDialog.getClass().getSimpleName());
                // Runs the show transaction immediately so getDialog() returns the created dialog
                // for the listener below.
                getActivity().getSupportFragmentManager().executePendingTransactions();
                classUpgradeDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (videoView != null) {
                            videoView.onResume();
                        }
                    }
                });
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_videolist, null);
        unbinder = ButterKnife.bind(this, view);

        // Arguments and list setup must be in place before onViewCreated starts loadChapters.
        readArguments();
        setupListView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        VideoDownloadManager.getInstance().unregisteDownloadObserver(downloadObserver);
        EventBus.getDefault().unregister(this);

        unbinder.unbind();
        // Lets the adapter release its own observers once the view is gone.
        if (adapter != null) adapter.unregisterObservers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadChapters();

        // The download observer is registered after the first load starts; its callbacks only
        // touch downloadInfoMap.
        VideoDownloadManager.getInstance().registeDownloadObserver(downloadObserver);

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        VideoDetail.VideoCategory.ChaptersBean chaptersBean = chapters.get(groupPosition);
        VideoDetail.VideoCategory.ChaptersBean.VideoItemBean item = chaptersBean.getVideos().get(childPosition);
        // Carries course, unit and chapter ids and the play role over from the clicked item.
        VideoInfo video = item.buildVideoInfo();
        video.setCourseId(item.getCourseId()).setUnitId(item.getUnitId()).setChapterId(item.getChapterId());
        video.setVideoPlayRole(VideoPlayRole.convert(item.getRole()));

        VideoDownloadInfo downloadInfo = downloadInfoMap.get(item.getPolyvId());
        // Only a Finished download switches playback to the local file; any other status streams.
        if (downloadInfo != null) {
            if (downloadInfo.getDownloadStatus() == DownloadStatus.Finished)
                video.setLocalPlay(true);
        }

        boolean rst = true;
        // Returns false when the host is not a MediaPlayActivity, leaving the click to the list's
        // default handling; otherwise the click is consumed even if playVideo returns false.
        if (getActivity() != null && getActivity() instanceof MediaPlayActivity) {
            if (((MediaPlayActivity) getActivity()).playVideo(false, video, true)) setCurrentVidoInfo(item.getPolyvId());
        } else
            rst = false;

        return rst;
    }

    @Override
    public void setCurrentVidoInfo(String polyvId) {
        // Ignores empty ids and calls made before the first adapter exists;
        // notifyDataSetInvalidated makes the list redraw the highlight.
        if (!TextUtils.isEmpty(polyvId) && adapter != null) {
            adapter.setPlayingId(polyvId);
            adapter.notifyDataSetInvalidated();
        }
    }
}
