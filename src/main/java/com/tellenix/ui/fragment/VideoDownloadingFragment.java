/*
 * Shows the unfinished video downloads in a list and lets the user pause, resume or retry each
 * one, start or pause all of them, and delete records together with their files. onCreateView
 * inflates a ChangingFaces root, binds the views of its success face and attaches an adapter that
 * wraps the shared downloadInfos list. onViewCreated then loads that list from the database on an
 * IO thread, registers a download observer and installs the back-key handler. The load result, the
 * delete tasks and the status callbacks all change downloadInfos and notify the adapter, and
 * rootFaces switches to the empty face whenever the list ends up empty. onDestroyView unregisters
 * the observer and releases the bindings.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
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

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.EverStarApplication;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.adapter.VideoDownloadingAdapter;
import com.tellenix.ui.adapter.base.SelectableRecyclerAdapter;
import com.tellenix.ui.callback.OnItemFilter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.ListDividerDecoration;
import com.tellenix.ui.view.PressAlphaTextView;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.Action4DownloadVideo.AllFiles;
import com.tellenix.video.download.Action4DownloadVideo.SingleFile;
import com.tellenix.video.download.DeleteDownloadInfoTask;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 正在下载界面
 */
public class VideoDownloadingFragment extends BaseMvpFragment implements OnItemFilter<VideoDownloadInfo> {

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView; after unbind the bound
     * view fields below are null again.
     */
    private Unbinder unbinder;
    @BindView(R.id.btn_selectall)
    PressAlphaTextView mBtnSelectall;
    @BindView(R.id.btn_delete)
    PressAlphaTextView mBtnDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.btn_startall)
    PressAlphaTextView mBtnStartall;
    @BindView(R.id.btn_pauseall)
    PressAlphaTextView mBtnPauseall;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created in onCreateView over downloadInfos itself, so every change to that list must be
     * followed by a notify call on this adapter.
     */
    private VideoDownloadingAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<VideoDownloadInfo> downloadInfos = new ArrayList<>();
    ChangingFaces changingFaces;
    /**
     * Root view returned from onCreateView; setting its ViewStatus chooses between the list, empty
     * and error faces.
     */
    private ChangingFaces rootFaces;


    public VideoDownloadingFragment() {
    }

    /**
     * The bundle is empty and only gives the fragment a non-null arguments object.
     */
    public static VideoDownloadingFragment newInstance() {
        Bundle args = new Bundle();
        VideoDownloadingFragment fragment = new VideoDownloadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts a DeleteDownloadInfoTask for the given records; the list is updated only when the
     * task reports back in onFinish.
     */
    private void deleteDownloadInfos(int position, final VideoDownloadInfo... infos) {
        new DeleteDownloadInfoTask(getContext()) {
            @Override
            public void onFinish(int deleteCount, int failCount) {
                // The view can be gone by the time the task finishes, so the Snackbar is shown
                // only while it still exists.
                if (getView() != null) {
                    Snackbar.make(getView(), "已经删除" + deleteCount + "个文件", Snackbar.LENGTH_SHORT)
                            .show();
                }
                // Removes by equality rather than by index, so the right rows go even if others
                // were removed meanwhile; the records leave the list whatever failCount is.
                downloadInfos.removeAll(Arrays.asList(infos));
                adapter.notifyDataSetChanged();
                if (CollectionUtil.isEmpty(downloadInfos)) {
                    rootFaces.setViewStatus(ViewStatus.EmptyView);
                }
            }
        }.startWork(infos);
    }

    /**
     * Confirmation for a single record: only the positive button deletes, and the negative one
     * just closes the dialog.
     */
    private void showDeleteDialog(final VideoDownloadInfo info, final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("确定删除")
                .setMessage("将会删除下载记录和文件")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDownloadInfos(position, info);

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        //修改默认的颜色
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.textColorBlue));
        // Both buttons are recolored after show(), because AlertDialog creates its buttons only
        // when it is shown.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.TextColorLightGray));
    }


    /**
     * 监听返回键，选择模式下先退出选择模式
     */
    private void setupBackKey() {
        // The root view must be focusable and hold focus to receive key events through its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //添加对返回键的拦截
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent
                        .KEYCODE_BACK) {
                    // Back is consumed only on key release and only in select mode; returning
                    // false otherwise lets the activity handle back as usual.
                    if (adapter != null && adapter.isSelectMode()) {
                        adapter.exitSelectMode();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the download queue from the database, reads the unfinished records and sorts them,
     * all off the main thread, then shows them on the main thread.
     */
    private void loadDownloadInfos() {
        final VideoDBManager dbManager = VideoDBManager.getInstance();
        Observable<List<VideoDownloadInfo>> observable = Observable.create(new Observable
                .OnSubscribe<List<VideoDownloadInfo>>() {
            @Override
            public void call(Subscriber<? super List<VideoDownloadInfo>> subscriber) {
                VideoDownloadManager.getInstance()
                        .initDownloaderQueueFromDB();
                List<VideoDownloadInfo> infos = dbManager.getHasnotFinishDownloadInfos();
                // A VideoDownloadInfo built with null arguments serves as the Comparator for the
                // sort.
                Collections.sort(infos, new VideoDownloadInfo(null, null));
                subscriber.onNext(infos);
                subscriber.onCompleted();
            }
        });

        // Work runs on the IO scheduler and results are delivered on the main thread, so onNext
        // and onError may touch the adapter and rootFaces.
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<List<VideoDownloadInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    	rootFaces.setViewStatus(ViewStatus.ErrorView);
                    }

                    @Override
                    public void onNext(List<VideoDownloadInfo> ViewStatusVideoDownloadInfos) {
                        // On an empty result downloadInfos is not cleared; only the empty face is
                        // shown.
                        if (CollectionUtil.isEmpty(ViewStatusVideoDownloadInfos)) {
                        	rootFaces.setViewStatus(ViewStatus.EmptyView);
                        } else {
                            downloadInfos.clear();
                            downloadInfos.addAll(ViewStatusVideoDownloadInfos);
                            adapter.notifyDataSetChanged();
                            rootFaces.setViewStatus(ViewStatus.SuccessView);
                        }
                    }
                });
        // Added to the presenter so this load is cancelled together with the presenter's other
        // subscriptions.
        getPresenter().addSubscription(subscription);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is non-null from here on, which setupBackKey relies on.
        loadDownloadInfos();

        VideoDownloadManager.getInstance()
                .registeDownloadObserver(downloadObserver);

        setupBackKey();

    }

    /**
     * 删除选中的视频
     */
    private void deleteSelected() {
        // With nothing selected the call does nothing, and select mode stays on.
        if (adapter.getSelectedCount() == 0) {
            return;
        }
        final List<VideoDownloadInfo> selectedInfos = new ArrayList<>();
        // The positions index into downloadInfos and are resolved before any removal; for example,
        // positions [0, 2] over [A, B, C] give A and C in both the array and the list.
        List<Integer> selectedPositions = adapter.getSelectedPositions();

        VideoDownloadInfo[] infos = new VideoDownloadInfo[selectedPositions.size()];

        for (int i = 0; i < selectedPositions.size(); i++) {
            selectedInfos.add(infos[i] = downloadInfos.get(selectedPositions.get(i)));
        }

        // The task finishes asynchronously; rows are removed from the list only in its onFinish.
        new DeleteDownloadInfoTask(getContext()) {
            @Override
            public void onFinish(int deleteCount, int failCount) {
                if (getView() != null) {
                    Snackbar.make(getView(), "已经删除" + deleteCount + "个文件", Snackbar.LENGTH_SHORT)
                            .show();
                }
                downloadInfos.removeAll(selectedInfos);
                adapter.notifyDataSetChanged();
                // 更新空视图
                updateEmptyView();

            }
        }.startWork(infos);

        // Select mode ends at once, before the delete task reports back.
        adapter.exitSelectMode();
    }

    private void updateEmptyView() {
        if (CollectionUtil.isEmpty(downloadInfos)) {
            rootFaces.setViewStatus(ViewStatus.EmptyView);
        }
    }

    /**
     * Shows the bottom bar only in select mode and rebuilds the options menu so that
     * onPrepareOptionsMenu can swap the delete icon.
     */
    private SelectableRecyclerAdapter.SelectionListener editModeListener = new
            SelectableRecyclerAdapter.SelectionListener() {
                @Override
                public void onSelectModeChanged(boolean isSelectMode) {
                    mLlBottom.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
                    getActivity().supportInvalidateOptionsMenu();

                }

                @Override
                public void onItemSelectChanged(int position, boolean isSelect, int selectCount) {

                }

                @Override
                public void onSelectAll(int selectCount) {
                }

                @Override
                public void onDeselectAll(int selectCount) {
                }
            };
    /**
     * Registered with VideoDownloadManager in onViewCreated; only status changes are handled, and
     * progress callbacks are ignored.
     */
    VideoDownloadObserver downloadObserver = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String downloadingVideoId, VideoDownloadInfo downloadInfo) {
        }

        @Override
        public void onStausChange(String downloadingVideoId, DownloadStatus status,
                                  VideoDownloadInfo downloadInfo) {
            // Only the first entry equal to downloadInfo is passed to copyProperties; the loop
            // stops there.
            for (VideoDownloadInfo downloadingVideoBean : downloadInfos) {
                if (downloadingVideoBean.equals(downloadInfo)) {
                    downloadInfo.copyProperties(downloadingVideoBean);
                    break;
                }
            }
            // Finished or canceled downloads leave the list. The search matches by video id and
            // keeps the last match, so ids [a, b, a] with id a give index 2.
            int index = -1;
            switch (status) {
                case Finished:
                case Canceled:
                    // 先删除，然后更新空视图
                    for (int i = 0; i < downloadInfos.size(); i++) {
                        if (TextUtils.equals(downloadInfos.get(i)
                                .getVideoId(), downloadingVideoId)) {
                            index = i;
                        }
                    }

                    // With no match the list is untouched, but the empty-view check and the exit
                    // from select mode below still run.
                    if (index != -1) {
                        downloadInfos.remove(index);
                        adapter.notifyItemRemoved(index);
                    }

                    updateEmptyView();
                    // Selected positions recorded before the removal would otherwise refer to
                    // shifted rows.
                    if (adapter.isSelectMode()) {
                        adapter.exitSelectMode();
                    }
                    break;
                case Waiting:
                case Downloading:
                case Paused:
                case Error:
                default:
                    break;
            }
        }
    };


    /**
     * Handles an item tap: Error maps to retry, Waiting or Downloading to pause, and Paused to
     * resume. Finished returns, and any other status leaves action null, so nothing is sent.
     * Records that belong to another account are refused with a toast before any action is chosen.
     */
    @Override
    public void onItemAction(VideoDownloadInfo info, int position, int eventType) {
        if (info == null) {
            return;
        }
        if (!info.isUsernameMatch(EverStarApplication.getUserInfo()
                .getUsername())) {
            ToastUtil.showToastWithDuration(getResources().getString(R.string
                    .downloadinfoVideoAccountNotMatch), false);
            return;
        }
        SingleFile action=null;
        switch (info.getDownloadStatus()) {
            case Error:
                action=SingleFile.ErrorRetry;
                break;
            case Waiting:
                action=SingleFile.Pause;
                break;
            case Paused:
                action=SingleFile.Resume;
                break;
            case Downloading:
                action=SingleFile.Pause;
                break;
            case Finished:
                return;

        }
        if (action != null) {
            VideoDownloadService.startSingleFileAction(getContext(),
                    OriginalVideoBean.create(info),action);
        }
    }

    /**
     * Always opens the delete dialog for the item and returns true.
     */
    @Override
    public boolean accept(VideoDownloadInfo info, int position, int eventType) {
        showDeleteDialog(info, position);
        return true;
    }

    /**
     * Select-all toggles between selecting and deselecting every row; start-all and pause-all are
     * sent to VideoDownloadService for all files.
     */
    @OnClick({R.id.btn_selectall, R.id.btn_delete, R.id.btn_startall, R.id.btn_pauseall})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_selectall:
                if (adapter.isAllSelected()) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
                break;
            case R.id.btn_delete:
                deleteSelected();
                break;
            case R.id.btn_startall:
                VideoDownloadService.startAllFilesAction(getContext(), AllFiles.StartAll);
                break;
            case R.id.btn_pauseall:

                VideoDownloadService.startAllFilesAction(getContext(), AllFiles.PauseAll);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root is cast to ChangingFaces, and views are bound on its success face, so
        // the bound fields exist only inside that face.
        rootFaces=(ChangingFaces)inflater.inflate(R.layout.fragment_video_downloading,null);
        View view=rootFaces.getView(ViewStatus.SuccessView);
        unbinder = ButterKnife.bind(this,view);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 0, 1, getResources().getColor(R.color.gray_line_color)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The fragment is passed as the adapter's OnItemFilter, which routes item events to
        // onItemAction and accept.
        adapter = new VideoDownloadingAdapter(downloadInfos, this);
        adapter.setSelectionListener(editModeListener);
        mRecyclerView.setAdapter(adapter);
        return rootFaces;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer is unregistered first so that status callbacks stop reaching the adapter
        // and rootFaces after the view is gone.
        VideoDownloadManager.getInstance().unregisteDownloadObserver(downloadObserver);
        adapter.unregisterObservers();
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //toggleSelectMode
        adapter.toggleSelectMode();
        // Every selected menu item toggles select mode and is reported as handled.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs again after each supportInvalidateOptionsMenu call, so the icon follows the current
        // select mode.
        MenuItem item = menu.findItem(R.id.action_delete);
        item.setIcon(adapter.isSelectMode() ? R.drawable.ic_action_delete_open : R.drawable
                .ic_action_delete_close);
    }
}
