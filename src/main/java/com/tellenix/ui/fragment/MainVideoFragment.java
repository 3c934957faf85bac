/*
 * Shows the video home page: a collapsing header whose top area fades as it scrolls, a
 * pull-to-refresh wrapper, and a tabbed pager filled from a home page bean fetched over the
 * network. onCreateView binds the views, then setupViews wires the listeners and starts the first
 * load. loadHomePage fetches on an IO thread, attaches each VIP entry's last local play record and
 * sorts the list, then on the main thread stores the bean and calls populateViews to rebuild the
 * pager and tabs. Login and logout events, order messages and play info messages trigger
 * loadHomePage again, with or without cached data allowed. onDestroyView undoes the binding, the
 * event bus registration and the login listener.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.CourseWareActivity;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.ui.adapter.VideoPagerAdapter2;
import com.tellenix.ui.dialog.RemindCourseMapDialog;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.ui.viewholder.LuckyBuyEntryViewHolder;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.util.tools.ActivityUtils;
import com.tellenix.video.db.VideoDBManager;
import com.sytatia.escode.R;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainVideoFragment extends BaseMvpFragment {

    public static final String TAG = "MainVideoFragment";
    /**
     * Last non-null bean returned by loadHomePage; stays null until a load succeeds, and a later
     * null result leaves the previous value in place.
     */
    private VideoHomePageBean homePageBean;


    @BindView(R.id.ll_videofgt_top)
    LinearLayout mLlTopContainer;

    @BindView(R.id.ll_top_function_container)
    LinearLayout mLlTopFunctionContainer;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangingFaces;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;

    @BindView(R.id.refresh_layout_video)
    BaseSwipeRefreshLayout mRefreshLayoutVideo;

    @BindView(R.id.ll_video_ppt)
    LinearLayout mLlVideoCourseware;

    @BindView(R.id.ll_video_download)
    LinearLayout mLlVideoDownload;

    @BindView(R.id.ll_course_map)
    View mLlCourseMap;

    @BindView(R.id.appbar)
    AppBarLayout mAppbar;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    TabLayout mBottomTabLayout;
    private Unbinder unbinder;

    /**
     * Logout always reloads with cached data allowed; login reloads only when needMergeLocalData
     * is true. Registered at the end of setupViews and removed in onDestroyView.
     */
    UserInfo.UserLoginEventListener loginListener = new UserInfo.UserLoginEventListener() {
        @Override
        public void onLogout(int type) {
            loadHomePage(true);
        }

        @Override
        public void onLogin(UserInfo user, boolean needMergeLocalData) {
            if (needMergeLocalData) {
                loadHomePage(true);
            }
        }
    };

    /**
     * Attaches an empty Bundle, so the fragment carries no arguments.
     */
    public static MainVideoFragment newInstance() {
        Bundle args = new Bundle();
        MainVideoFragment fragment = new MainVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreateView after ButterKnife has bound the fields, because every listener here
     * uses the bound views; it ends by registering the login listener, starting the first uncached
     * load and scheduling the course map reminder.
     */
    private void setupViews() {

        mChangingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                // The error view's reload action switches to the loading view first, then
                // refetches with the cache bypassed.
                mChangingFaces.showLoadingView();
                loadHomePage(false);
            }
        });

        mRefreshLayoutVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载课程的视频
                loadHomePage(false);
            }
        });
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is only allowed while the app bar is fully expanded (offset 0),
                // so a downward drag while collapsed moves the header instead of refreshing.
                mRefreshLayoutVideo.setEnabled(verticalOffset == 0);
                // v is the expanded fraction: with a total scroll range of 200 and an offset of
                // -100, v is 0.5 and the top container's alpha becomes 0.25, so it fades faster
                // than it collapses.
                float v = 1.f - Math.abs(verticalOffset) * 1.f / appBarLayout.getTotalScrollRange();
                mLlTopContainer.setAlpha((float) Math.pow(v, 2));

            }

        });
        // Lets horizontal swipes inside the pager area through instead of triggering a refresh
        mRefreshLayoutVideo.setInterceptListener(new BaseSwipeRefreshLayout.OnInterceptListener() {
            private float startY;
            private float startX;
            private boolean intercepting;
            // Read once, when the listener is created during setupViews, as a scaled pixel
            // distance for this device.
            private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            // Screen position of the pager, taken on the first event and reused for every later
            // gesture.
            int[] location = null;

            @Override
            public boolean shouldIntercept(MotionEvent ev) {
                if (location == null) {
                    location = new int[2];
                    mViewPager.getLocationOnScreen(location);
                }

                switch (ev.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        startY = ev.getRawY();
                        startX = ev.getRawX();
                        intercepting = false;
                        // Records where the gesture began and never claims the down event itself.
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        // Once a horizontal swipe has been claimed, every later move of the same
                        // gesture stays claimed until up or cancel.
                        if (intercepting)
                            return true;

                        float currentY = ev.getRawY();
                        float currentX = ev.getRawX();
                        float dx = Math.abs(currentX - startX);
                        float dy = Math.abs(currentY - startY);
                        // Claims the gesture only if horizontal travel passes the touch slop,
                        // exceeds vertical travel, and the touch began below the pager's top edge;
                        // e.g. slop 16, dx 30, dy 10, start under the pager gives true.
                        if (dx > touchSlop && dx > dy && startY > location[1]) {
                            intercepting = true;
                            return true;
                        }
                    // A move that does not qualify falls through to here, so it resets the flag
                    // and returns false just like up and cancel.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        intercepting = false;
                        return false;
                }
                return false;
            }
        });

        mBottomTabLayout.setupWithViewPager(mViewPager);

        UserInfo.getInstance().addLoginEventListener(loginListener);
        loadHomePage(false);
        showCourseMapReminder();
    }

    /**
     * Shows the course map dialog only while the stored flag is still false; this method reads the
     * flag but does not write it.
     */
    private void showCourseMapReminder() {
        boolean has_show_remind_coursemap_dialog = SpUtil.getBoolean("remind_coursemap_dialog_has_show1", false);
        if (!has_show_remind_coursemap_dialog) {
            mLlCourseMap.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 300 ms delay can end after the view is unbound, when the field is null,
                    // or after the entry is hidden; in either case nothing is shown.
                    if (mLlCourseMap == null || mLlCourseMap.getVisibility() != View.VISIBLE)
                        return;
                    RemindCourseMapDialog.newInstance(mLlCourseMap)
                            .showDialog(MainVideoFragment.this.getFragmentManager());
                }
            }, 300);
        }
    }

    private void populateViews() {
        // Cleared first so repeated loads replace the lucky-buy entry instead of adding another
        // one.
        mLlTopFunctionContainer.removeAllViews();
        if (homePageBean.enableLuckBuy()) {
            LuckyBuyEntryViewHolder luckyBuyViewHolder = LuckyBuyEntryViewHolder.create(mLlTopContainer);
            luckyBuyViewHolder.refresh();
            mLlTopFunctionContainer.addView(luckyBuyViewHolder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A new adapter is built on every load; the tab strip is rebound to it and hidden when
        // there are fewer than two pages.
        VideoPagerAdapter2 adapter = new VideoPagerAdapter2();
        adapter.setData(homePageBean);
        mViewPager.setAdapter(adapter);
        mBottomTabLayout.setupWithViewPager(mViewPager);
        mBottomTabLayout.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage loginMessage) {
        final OrderType orderType = loginMessage.getOrderType();
        // Only course update and video course orders trigger a reload, posted 500 ms later and
        // with the cache bypassed.
        if (orderType == OrderType.CourseUpdate || orderType == OrderType.VideoCourse) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadHomePage(false);
                }
            }, 500);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayInfoMessage(VideoPlayInfoMessage message) {
        if (message != null) {
            // Any non-null play info message reloads with cached data allowed, which also re-reads
            // each VIP entry's last play record.
            loadHomePage(true);
        }
    }


    /**
     * useCache picks the third request argument: "max-age=300" when true, "no-cache" when false.
     * Pull-to-refresh, error reload, order messages and the first load pass false; login events
     * and play info messages pass true.
     */
    public void loadHomePage(boolean useCache) {
        Subscription subscription = ServiceFactory.createDownloadService()
                .getVideoHomePage(
                        AppProductManager.getCurrentProduct().getProductType(),
                        UserInfo.getInstance().getUsername(), useCache ? "max-age=300" : "no-cache"
                )
                .map(new Func1<VideoHomePageBean, VideoHomePageBean>() {
                    @Override
                    public VideoHomePageBean call(VideoHomePageBean videoHomePageBean) {
                        // Runs on the IO thread chosen by subscribeOn, so the per-entry database
                        // lookups stay off the main thread.
                        List<VideoHomePageBean.VipsBean> vips = videoHomePageBean.getVips();
                        if (!CollectionUtil.isEmpty(vips)) {
                            for (VideoHomePageBean.VipsBean vip : vips) {
                                // Each VIP entry gets its last play record, looked up by its price
                                // id converted to a string.
                                vip.setLastVideoPlayInfoBean(VideoDBManager.getInstance().queryLastVideoPlayInfoByPriceId(vip.getPrice().getId() + ""));
                            }
                            // Sorted in place by the entries' own ordering once every play record
                            // has been attached.
                            Collections.sort(vips);
                        }
                        return videoHomePageBean;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the main thread after either completion or error, so the refresh
                        // spinner always stops.
                        mRefreshLayoutVideo.setRefreshing(false);
                    }
                })
                .subscribe(new CancelableSubscriber<VideoHomePageBean>() {
                    @Override
                    public void onNext(VideoHomePageBean homePageBean) {
                        // A null result is ignored, keeping any bean from an earlier load.
                        if (homePageBean != null) {
                            MainVideoFragment.this.homePageBean = homePageBean;

                        }
                    }

                    @Override
                    public void onCompleted() {
                        // With no bean ever stored the error view is shown; otherwise the content
                        // is rebuilt, and an adapter with no pages switches to the empty view.
                        if (homePageBean == null) {
                            mChangingFaces.showNetErrorView();
                        } else {
                            mChangingFaces.showContentView();
                            populateViews();
                            if (mViewPager.getAdapter().getCount() == 0) {
                                mChangingFaces.showEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // If the content view is not currently showing, the error view replaces
                        // it; if it is, the existing content stays and only a toast reports the
                        // failure.
                        if (!ViewStatus.SuccessView.name().equals(mChangingFaces.getCurrentViewStatus())) {
                            mChangingFaces.showNetErrorView();
                        } else {
                            ToastUtil.show(mChangingFaces.getResources().getString(R.string.wangLuoCuoWu), true);
                        }
                    }
                });

        getPresenter().addSubscription(subscription);
    }


    @OnClick({R.id.ll_video_ppt, R.id.ll_video_download, R.id.ll_course_map})
    public void onClick(View view) {
        // Routes the three bound click targets; the download screen is opened with 0 as its second
        // argument.
        switch (view.getId()) {
            case R.id.ll_video_ppt:
                CourseWareActivity.start(getContext());
                break;
            case R.id.ll_course_map:
                ActivityUtils.startActivity(getActivity(), MapActivity.class);
                break;
            case R.id.ll_video_download:
                VideoDownloadActivity.start(getContext(), 0);
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_video, container, false);
        // Binding must happen before setupViews, which reads the bound fields; the event bus is
        // registered only once the views are ready.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the delayed course map check tests for; the event
        // bus and login listener are released so they stop reloading into a destroyed view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        UserInfo.getInstance().removeLoginEventListener(loginListener);
    }


}
