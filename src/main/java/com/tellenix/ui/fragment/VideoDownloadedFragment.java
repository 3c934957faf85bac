/*
 * Shows the downloaded videos in a RecyclerView inside a ChangingFaces view, which switches
 * between empty, error and list states, and lets the user play or delete them.
 * loadDownloadedVideos reads finished downloads from VideoDBManager on an io thread, sorts them by
 * update time, attaches play info to each and fills the shared videoList, which the
 * SelectableVideoAdapter renders. A VideoDownloadObserver puts each newly finished download at the
 * top, and any VideoPlayInfoMessage from EventBus reloads the whole list. A delete, either of one
 * long-pressed row or of all rows selected in select mode, runs a DeleteDownloadInfoTask and then
 * removes the matching entries from videoList. onCreateView must run before onViewCreated, since
 * loading, the observer and the back key handler all use the adapter and changingFaces that it
 * creates.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.activity.FullScreenVideoActivity;
import com.tellenix.ui.adapter.SelectableVideoAdapter;
import com.tellenix.ui.adapter.base.SelectableRecyclerAdapter;
import com.tellenix.ui.callback.OnItemFilter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.ListDividerDecoration;
import com.tellenix.ui.view.PressAlphaTextView;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.DeleteDownloadInfoTask;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.DownloadedVideoInfo;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoDownloadedFragment extends BaseMvpFragment {


    public final static String TAG = "VideoDownloadedFragment";

    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.btn_selectall)
    PressAlphaTextView mBtnSelectall;
    @BindView(R.id.btn_delete)
    PressAlphaTextView mBtnDelete;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    /**
     * Built over videoList in onCreateView; the code changes videoList directly and then calls a
     * notify method on this adapter, so both steps must stay paired.
     */
    SelectableVideoAdapter adapter;
    ChangingFaces changingFaces;
    /**
     * The one list that loads, inserts and deletes all change; the positions the adapter reports
     * index into it.
     */
    private List<DownloadedVideoInfo> videoList = new ArrayList<>();
    /**
     * The most recent load, kept only so that the next call to loadDownloadedVideos can cancel it.
     */
    private Subscription loading;
    /**
     * accept() handles a long press (ask to delete that item) and onItemAction() handles a tap
     * (play). When the delete finishes, its row is found again by its video.
     */
    private OnItemFilter<DownloadedVideoInfo> itemListener = new OnItemFilter<DownloadedVideoInfo>() {
        @Override
        public boolean accept(DownloadedVideoInfo data, int position, int viewType) {
            // The captured position is passed on, but the row is later removed by matching its
            // download info.
            showDeleteConfirm(data.getDownloadInfo(), position);
            return true;
        }

        @Override
        public void onItemAction(DownloadedVideoInfo data, int position, int action) {
            VideoDownloadInfo downloadInfo = data.getDownloadInfo();
            // A download made under another username only shows a toast and is not played.
            if (!downloadInfo.isUsernameMatch(EverStarApplication.getUserInfo().getUsername())) {
                ToastUtil.show(getString(R.string.downloadinfoVideoAccountNotMatch), false);
                return;
            }
            // The playlist holds every Finished entry, in the current list order, and not only the
            // tapped one.
            ArrayList<VideoInfo> videoInfosToPlay = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                VideoDownloadInfo video = videoList.get(i).getDownloadInfo();
                if (video.getDownloadStatus() == DownloadStatus.Finished) {
                    VideoInfo videoInfo = new VideoInfo(VideoPlayRole.PlayAndDownload, video.getCourseId(), video.getUnitId(), downloadInfo.getChapterId(),
                            video.getTitle(), video.getVideoId());
                    videoInfo.setCourseId(video.getCourseId()).setChapterId(video.getChapterId()).setUnitId(video.getUnitId());
                    videoInfosToPlay.add(videoInfo);
                }
            }
            // The tapped video is built separately and passed to FullScreenVideoActivity.start
            // along with the playlist.
            VideoInfo videoInfo = new VideoInfo(VideoPlayRole.PlayAndDownload, downloadInfo.getCourseId(), downloadInfo.getUnitId(), downloadInfo.getChapterId(),
                    downloadInfo.getTitle(), downloadInfo.getVideoId());
            videoInfo.setCourseId(downloadInfo.getCourseId()).setChapterId(downloadInfo.getChapterId()).setUnitId(downloadInfo.getUnitId());
            FullScreenVideoActivity.start(getActivity(), videoInfo, videoInfosToPlay);
        }

        // Removes the deleted entry once the task finishes, found again by its video, since a new
        // download inserted at 0 or a reload may have moved it from the captured position.
        private void deleteDownloadInfos(final int position, final VideoDownloadInfo... infos) {
            new DeleteDownloadInfoTask(getContext()) {
                @Override
                public void onFinish(int totalSize, final int deletedSize) {
                    // The view may already be gone when the task finishes, so the Snackbar with
                    // totalSize is skipped then, while videoList is still updated.
                    if (getView() != null) {
                        Snackbar.make(getView(), "已经删除" + totalSize + "个文件", Snackbar.LENGTH_SHORT).show();
                    }
                    // The loop stops at the first entry equal to infos[0]; updateEmptyState then
                    // switches to the empty view if no rows remain.
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getDownloadInfo().equals(infos[0])) {
                            videoList.remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                    updateEmptyState();
                }
            }.startWork(infos);
        }

        private void showDeleteConfirm(final VideoDownloadInfo downloadInfo, final int position) {
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("确定删除").setMessage("将会删除下载记录和文件").setPositiveButton
                    (android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDownloadInfos(position, downloadInfo);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
            // AlertDialog.getButton returns the buttons only after show(), so the colouring has to
            // come after the dialog is shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color
                    .TextColorLightGray));
        }
    };
    private SelectableRecyclerAdapter.SelectionListener selectionListener = new SelectableRecyclerAdapter
            .SelectionListener() {
        @Override
        public void onSelectModeChanged(boolean selecting) {
            // Entering select mode shows the bottom bar with select-all and delete. The menu is
            // invalidated so that onPrepareOptionsMenu swaps the delete icon.
            mLlBottom.setVisibility(selecting ? View.VISIBLE : View.GONE);
            getActivity().supportInvalidateOptionsMenu();
        }

        @Override
        public void onSelectAll(int count) {

        }

        @Override
        public void onDeselectAll(int count) {

        }

        @Override
        public void onItemSelectChanged(int position, boolean selected, int count) {

        }
    };
    /**
     * Only a Finished status changes the list; progress callbacks are ignored.
     */
    VideoDownloadObserver downloadObserver = new VideoDownloadObserver() {
        @Override
        public void onStausChange(String videoId, DownloadStatus status, final VideoDownloadInfo downloadInfo) {
            if (status == DownloadStatus.Finished) {
                // While the empty view is showing, inserting one row would not leave that state.
                // Only the onCompleted of a full load switches to the success view.
                if (TextUtils.equals(changingFaces.getCurrentViewStatus(), ViewStatus.EmptyView.name())) {
                    //如果当前是空状态则刷新所有数据
                    loadDownloadedVideos();
                } else {
                    // Leaving select mode first means that no selection held by position survives
                    // the insert at 0, which moves every row down by one.
                    if (adapter.isSelectMode()) {
                        adapter.exitSelectMode();
                    }
                    // Emits the single download info. The play-info lookup runs on the io thread,
                    // and the insert runs on the main thread.
                    Observable.create(new Observable.OnSubscribe<VideoDownloadInfo>() {
                        @Override
                        public void call(Subscriber<? super VideoDownloadInfo> subscriber) {
                            subscriber.onNext(downloadInfo);
                        }
                    }).map(new Func1<VideoDownloadInfo, DownloadedVideoInfo>() {
                        @Override
                        public DownloadedVideoInfo call(VideoDownloadInfo downloadInfo) {
                            DownloadedVideoInfo downloadedVideoInfo = new DownloadedVideoInfo(downloadInfo);
                            // Here the play info is looked up by video id alone, while a full load
                            // uses the chapter id as well.
                            VideoPlayInfoBean videoPlayInfoBean = VideoDBManager.getInstance()
                                    .queryVideoPlayInfo(downloadInfo.getVideoId());
                            downloadedVideoInfo.setVideoPlayInfoBean(videoPlayInfoBean);
                            return downloadedVideoInfo;
                        }

                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DownloadedVideoInfo>() {
                        @Override
                        public void call(DownloadedVideoInfo videoDownloadInfo) {
                            // A newly finished download always goes to the top, at position 0,
                            // whatever the sort order of a full load.
                            videoList.add(0, videoDownloadInfo);
                            adapter.notifyItemInserted(0);
                        }
                    });
                }

            }
        }

        @Override
        public void onProgressChange(String videoId, VideoDownloadInfo downloadInfo) {

        }


    };

    public VideoDownloadedFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment VideoDownloadedFragment.
     */
    public static VideoDownloadedFragment newInstance() {
        VideoDownloadedFragment fragment = new VideoDownloadedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupBackKeyListener() {
        // 使我们的Fragment 获取焦点，以响应返回键
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled. In select mode it exits select mode
                // and returns true; otherwise false lets back behave as usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (adapter != null && adapter.isSelectMode()) {
                        adapter.exitSelectMode();

                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void updateEmptyState() {
        // This method only ever switches to the empty view. A list that is not empty keeps its
        // current state.
        if (CollectionUtil.isEmpty(videoList)) {
            changingFaces.setViewStatus(ViewStatus.EmptyView);
        }
    }

    private void loadDownloadedVideos() {
        // A newer load replaces one still running, so their rows are not added twice.
        if (loading != null) {
            loading.unsubscribe();
        }
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<VideoDownloadInfo>>() {
            @Override
            public void call(Subscriber<? super List<VideoDownloadInfo>> subscriber) {
                // Waits 300 ms on the io thread before querying the database.
                SystemClock.sleep(300);
                subscriber.onNext(VideoDBManager.getInstance().getDownloadedInfosAndCheckFileExists());
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<List<VideoDownloadInfo>, Observable<VideoDownloadInfo>>() {
            @Override
            public Observable<VideoDownloadInfo> call(List<VideoDownloadInfo> list) {
                // Sorts ascending by getUpdateTime, so older entries are emitted first. For
                // example, 100 against 200 gives -1. Comparing the values instead of subtracting
                // them avoids overflow when a long difference is turned into an int.
                Collections.sort(list, new Comparator<VideoDownloadInfo>() {
                    @Override
                    public int compare(VideoDownloadInfo left, VideoDownloadInfo right) {
                        long leftDate = left.getUpdateTime();
                        long rightDate = right.getUpdateTime();
                        return leftDate < rightDate ? -1 : (leftDate == rightDate ? 0 : 1);
                    }
                });
                return Observable.from(list);
            }
        }).map(new Func1<VideoDownloadInfo, DownloadedVideoInfo>() {
            @Override
            public DownloadedVideoInfo call(VideoDownloadInfo downloadInfo) {
                // The play info is matched by both chapter id and video id.
                VideoPlayInfoBean videoPlayInfoBean = VideoDBManager.getInstance()
                        .queryVideoPlayInfo(downloadInfo.getChapterId(), downloadInfo.getVideoId());
                DownloadedVideoInfo downloadedVideoInfo = new DownloadedVideoInfo(downloadInfo);
                downloadedVideoInfo.setVideoPlayInfoBean(videoPlayInfoBean);
                return downloadedVideoInfo;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CancelableSubscriber<DownloadedVideoInfo>() {
            @Override
            public void onNext(DownloadedVideoInfo downloadedVideoInfo) {
                // Rows are only appended here. The adapter is notified once, in onCompleted
                // through showSuccessView, so all rows appear together.
                videoList.add(downloadedVideoInfo);
            }

            @Override
            public void onCompleted() {
                if (CollectionUtil.isEmpty(videoList)) {
                    showEmptyView();
                } else {
                    showSuccessView();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the error view is shown. Any rows already appended stay in videoList.
                changingFaces.showErrorView();
            }

            // Subscribe calls onStart at once on the main thread, before anything is emitted.
            // Clearing the list here makes a reload replace the rows instead of adding to them.
            @Override
            public void onStart() {
                super.onStart();
                videoList.clear();
                adapter.notifyDataSetChanged();
            }
        });
        // The subscription is also handed to the presenter, while loading keeps it for cancelling.
        getPresenter().addSubscription(subscription);
        loading = subscription;
    }

    private void showEmptyView() {
        changingFaces.setViewStatus(ViewStatus.EmptyView);
    }

    private void showSuccessView() {

        adapter.notifyDataSetChanged();
        changingFaces.setViewStatus(ViewStatus.SuccessView);
    }

    private void deleteSelectedVideos() {
        // With nothing selected, no task is started and select mode stays on.
        if (adapter.getSelectedCount() == 0) {
            return;
        }
        // The selected entries are collected as objects before the task runs, because positions
        // may change before onFinish. removeAll then drops every entry equal to one of them.
        final ArrayList<DownloadedVideoInfo> removed = new ArrayList<>();
        final List<Integer> selectedVideos = adapter.getSelectedPositions();
        VideoDownloadInfo[] videos = new VideoDownloadInfo[selectedVideos.size()];
        for (int i = 0; i < selectedVideos.size(); i++) {
            DownloadedVideoInfo downloadInfo = videoList.get(selectedVideos.get(i));
            videos[i] = downloadInfo.getDownloadInfo();
            removed.add(downloadInfo);
        }

        new DeleteDownloadInfoTask(getContext()) {
            @Override
            public void onFinish(int totalSize, final int deletedSize) {
                if (getView() != null) {
                    Snackbar.make(getView(), "已经删除" + totalSize + "个文件", Snackbar.LENGTH_SHORT).show();
                }
                videoList.removeAll(removed);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        }.startWork(videos);
        // Select mode ends as soon as the task starts, before onFinish updates the list.
        adapter.exitSelectMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayInfoMessage(VideoPlayInfoMessage message) {
        // Any non-null message reloads the whole list; its content is not read.
        if (message != null) {
            loadDownloadedVideos();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_edit, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is a ChangingFaces. ButterKnife binds against its SuccessView child, so the
        // bound ids must exist in that child layout.
        changingFaces = (ChangingFaces) inflater.inflate(R.layout.fragment_videodownloaded, null);
        unbinder = ButterKnife.bind(this, changingFaces.getView(ViewStatus.SuccessView));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 0, 1, getResources().getColor(R.color.gray_line_color)));
        adapter = new SelectableVideoAdapter(videoList, itemListener);
        adapter.setSelectionListener(selectionListener);
        adapter.exitSelectMode();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so messages arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
        return changingFaces;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The observer's callbacks use changingFaces and adapter, so it is removed together with
        // the view.
        VideoDownloadManager.getInstance().unregisteDownloadObserver(downloadObserver);
        // Sets the bound view fields to null; any use of mLlBottom after this point would fail.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item toggles select mode, whatever its id.
        adapter.toggleSelectMode();
        return true;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_delete);
        // Assumes that menu_edit contains action_delete; its icon shows whether select mode is on.
        item.setIcon(adapter.isSelectMode() ? R.drawable.ic_action_delete_open : R.drawable.ic_action_delete_close);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView is non-null only from this callback onward, which the back listener needs.
        setupBackKeyListener();
        loadDownloadedVideos();
        // The observer is registered after the first load has started, and onDestroyView removes
        // it.
        VideoDownloadManager.getInstance().registeDownloadObserver(downloadObserver);
    }

    @OnClick({R.id.btn_selectall, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_selectall:
                // The select-all button toggles: when all rows are selected it clears the
                // selection, otherwise it selects every row.
                if (adapter.isAllSelected()) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
                break;
            case R.id.btn_delete:
                deleteSelectedVideos();
                break;
        }
    }
}
