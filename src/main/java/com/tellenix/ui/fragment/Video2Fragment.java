/*
 * Shows the video home page: a list of owned courses, courses for sale and books, loaded by a
 * Retrofit call on an RxJava io thread and rendered on the main thread through a ChangingFaces
 * container that switches between loading, error and content views. initView wires the reload
 * triggers: the error view's retry, swipe-to-refresh and user login changes, and the fragment also
 * reacts to EventBus order and play-progress messages. These triggers funnel into reloadData and
 * from there into loadData(true). loadData stores the response in the shared videoHomePage field
 * and sorts owned courses by last local play time, then buildContentList turns that field into the
 * adapter's item list. Views are bound in onCreateView and unbound in onDestroyView; after that,
 * null checks on bound fields stop late callbacks from touching the layout.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.api.ApiUrls;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.ProductBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.callback.base.UserInfoAdapter;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.CourseWareActivity;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.ui.adapter.VideoHomeAdapter;
import com.tellenix.ui.dialog.RemindCourseMapDialog;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.ui.view.CcRecyclerView;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.tellenix.video.db.VideoDBManager;
import com.sytatia.escode.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 授课视频首页
 */
@Deprecated
public class Video2Fragment extends BaseMvpFragment {
    public static final String TAG = "Video2Fragment";
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout_video)
    BaseSwipeRefreshLayout mRefreshLayoutVideo;
    @BindView(R.id.changeFaces)
    ChangingFaces mChangingFaces;
    /**
     * Not bound by ButterKnife; initView takes it from the ChangingFaces success view, so it is
     * valid only after initView has run.
     */
    CcRecyclerView recyclerView;
    @BindView(R.id.ll_video_ppt)
    LinearLayout mLlVideoCourseware;

    @BindView(R.id.ll_video_download)
    LinearLayout mLlVideoDownload;
    @BindView(R.id.ll_videofgt_top)
    FrameLayout mLlVideofgtTop;
    @BindView(R.id.ll_course_map)
    View mLlCourseMap;

    /**
     * Written on the io thread in loadData and read on the main thread in onNext and
     * buildContentList; a failed fetch leaves the previous value in place.
     */
    private VideoHomePageBean videoHomePage;

    private Unbinder unbinder;
    /**
     * Creates the fragment with an empty argument bundle; this class reads no arguments.
     */
    public static Video2Fragment newInstance() {
        Bundle arguments = new Bundle();
        Video2Fragment fragment = new Video2Fragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Must run after ButterKnife.bind, since every step uses bound views. The first load passes
     * false, so cached responses may be used, while the reload paths in this class go through
     * reloadData and pass true.
     */
    private void initView() {
        recyclerView = (CcRecyclerView) mChangingFaces.getView(ViewStatus.SuccessView).findViewById(R.id
                .recyclerview_video);
        mChangingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(final ViewStatus viewStatus) {
                mChangingFaces.showLoadingView();
                reloadData();
            }
        });

        mRefreshLayoutVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded; any nonzero
                // collapse offset disables it.
                mRefreshLayoutVideo.setEnabled(verticalOffset == 0);
                // Alpha falls linearly with the collapsed fraction and is then squared. With a
                // total scroll range of 200 and an offset of -100, alpha is 0.5 and the applied
                // alpha is 0.25.
                float alpha = 1f - Math.abs(verticalOffset) * 1f / appBarLayout.getTotalScrollRange();
                mLlVideofgtTop.setAlpha(alpha * alpha);
            }
        });
        // Removed again in onDestroyView; without that, the UserInfo singleton would keep calling
        // reloadData on a destroyed fragment.
        UserInfo.getInstance().addListener(userInfoListener);
        loadData(false);
        showCourseMapRemind();
    }

    private void showCourseMapRemind() {
        // The reminder appears only while this preference flag is false. After 300 ms the runnable
        // rechecks mLlCourseMap, which unbind sets to null, and shows the dialog anchored on it
        // only if the view is still visible.
        if (!SpUtil.getBoolean("remind_coursemap_dialog_has_show1", false)) {
            mLlCourseMap.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLlCourseMap != null && mLlCourseMap.getVisibility() == View.VISIBLE) {
                        RemindCourseMapDialog.newInstance(mLlCourseMap).showDialog(getFragmentManager());
                    }
                }
            }, 300);
        }
    }

    /**
     * Logout and profile updates both force a reload that bypasses the cache, since the request
     * carries the current username.
     */
    UserInfoAdapter userInfoListener = new UserInfoAdapter() {

        @Override
        public void onLogout() {
            super.onLogout();
            reloadData();
        }

        @Override
        public void onUserUpdate(final UserInfo userInfo) {
            super.onUserUpdate(userInfo);
            reloadData();
        }
    };

    /**
     * Posts through mainHandler instead of calling loadData directly, because the callers include
     * EventBus BACKGROUND handlers and UserInfo callbacks, while loadData updates mChangingFaces.
     */
    private void reloadData() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    private void onListReady() {

    }

    /**
     * Runs on the io thread inside loadData. For each owned course it looks up the latest local
     * play record by price id and attaches it, then sorts so the most recently played course comes
     * first; null entries or courses with no record score -1 and move to the end.
     */
    private void sortVipsByLastPlay() {
        if (videoHomePage != null) {
            List<VideoHomePageBean.VipsBean> vips = videoHomePage.getVips();
            if (!CollectionUtil.isEmpty(vips)) {
                for (VideoHomePageBean.VipsBean bean: vips) {
                    bean.setLastVideoPlayInfoBean(VideoDBManager.getInstance().queryLastVideoPlayInfoByPriceId(bean.getPrice().getId() + ""));
                }
                Collections.sort(vips, new Comparator<VideoHomePageBean.VipsBean>() {
                    private long lastPlayTime(VideoHomePageBean.VipsBean bean) {
                        if (bean == null || bean.getLastVideoPlayInfoBean() == null) {
                            return -1;
                        } else {
                            return bean.getLastVideoPlayInfoBean().getUpdataTime();
                        }
                    }

                    public int compareLastPlay(VideoHomePageBean.VipsBean bean1, VideoHomePageBean.VipsBean bean2) {
                        // Sorts in descending order of update time: for times 5000 and 3000 the
                        // result is -5000 + 3000 = -2000, so the bean played at 5000 comes first.
                        return Math.round(-lastPlayTime(bean1) + lastPlayTime(bean2));
                    }

                    @Override
                    public int compare(final VideoHomePageBean.VipsBean bean1, final VideoHomePageBean.VipsBean bean2) {
                        return compareLastPlay(bean1, bean2);
                    }
                });
            }
        }
    }

    /**
     * Called on the main thread only after onNext has found videoHomePage non-null. The item order
     * is one optional header item, then each non-empty section preceded by its divider; an empty
     * section adds neither a divider nor items.
     */
    private void buildContentList() {
        final ArrayList contentList = new ArrayList();
        final ProductBean productBean = videoHomePage.getProduct();
        final List<VideoHomePageBean.VipsBean> vips = videoHomePage.getVips();
        final List<VideoHomePageBean.PricesBean> prices = videoHomePage.getPrices();
        final List<VideoHomePageBean.BooksBean> books = videoHomePage.getBooks();
        // The luck-buy placeholder takes priority. The product is used as the header only when
        // luck-buy is off and its free video value is non-empty; otherwise no header is added.
        if (videoHomePage.enableLuckBuy()) {
            contentList.add(0, new VideoHomePageBean.LuckBuyItemBean());
        } else if (productBean != null && !TextUtils.isEmpty(productBean.getFreeVedio())) {
            contentList.add(0, productBean);
        }
        if (!CollectionUtil.isEmpty(vips)) {
            contentList.add(new VideoHomePageBean.VideoDividerBean(R.string.myCourse, R.drawable.ic_mycourse_small));
            contentList.addAll(vips);
        }

        if (!CollectionUtil.isEmpty(prices)) {
            contentList.add(new VideoHomePageBean.VideoDividerBean(R.string.buyCourse, R.drawable
                    .ic_buycourse_small));
            contentList.addAll(prices);
        }

        if (!CollectionUtil.isEmpty(books)) {
            VideoHomePageBean.VideoDividerBean buyBook = new VideoHomePageBean.VideoDividerBean(R.string
                    .buyBook, R.drawable
                    .ic_buycourse_small);
            // The book divider is the only one drawn without a line.
            buyBook.setNeedLine(false);
            contentList.add(buyBook);
            contentList.addAll(books);
        }

        // A new layout manager and adapter are set on every load, so the old list is replaced
        // rather than updated.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        VideoHomeAdapter adapter = new VideoHomeAdapter(contentList, videoHomePage.getBasepath());
        recyclerView.setAdapter(adapter);
        onListReady();
        mChangingFaces.showContentView();
    }

    /**
     * In BACKGROUND mode EventBus delivers off the main thread, so the one-second sleep does not
     * block the UI; only successful orders trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOrderMessage(final OrderMessage orderMessage) {
        if (orderMessage != null && orderMessage.getStatus() == OrderMessage.Status.Success) {
            SystemClock.sleep(1000);
            reloadData();
        }
    }

    /**
     * Any non-null play-progress message waits one second and then reloads, which also re-sorts
     * owned courses by their last play.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVideoPlayInfoMessage(final VideoPlayInfoMessage videoPlayInfoMessage) {
        if (videoPlayInfoMessage != null){
            SystemClock.sleep(1000);
            reloadData();
        }
    }

    /**
     * Returns early once the views are unbound, since unbind clears mChangingFaces. When fromNet
     * is true, it first asks NetUtil to remove its NetFirst cache entries for the home page URL
     * and the prices URL; errors there are only printed, so the fetch still runs. A failed execute
     * leaves videoHomePage unchanged, and a non-success response gives a null body, which onNext
     * shows as the network error view.
     */
    public void loadData(final boolean fromNet) {
        if (mChangingFaces == null) {
            return;
        }
        mChangingFaces.showLoadingView();
        Subscription
                subscription = Observable.create(new Observable.OnSubscribe<VideoHomePageBean>() {
            @Override
            public void call(final Subscriber<? super VideoHomePageBean> subscriber) {
                LogUtil.log(TAG, "loadData Start" + System.currentTimeMillis());
                final Call<VideoHomePageBean> bean = ServiceFactory.createDownloadService()
                        .getVideoHomePageCall(AppProductManager.getInstance().getProduct().getProductType(),
                                UserInfo.getInstance().getUsername());
                if (fromNet) {
                    try {
                        String url = bean.request().url().toString();
                        NetUtil.getInstance().removeCache(NetUtil.CachePolicy.NetFirst, url);
                        String url2Price = ApiUrls.getPricesAndAdsUserUrl(AppProductManager.getCurrentProduct().getProductType(),
                                UserInfo.getInstance().getPhoneNum());
                        NetUtil.getInstance().removeCache(NetUtil.CachePolicy.NetFirst, url2Price);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Blocking call; it runs on the Schedulers.io() thread chosen at subscribeOn
                    // below.
                    videoHomePage = bean.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sortVipsByLastPlay();
                subscriber.onNext(videoHomePage);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VideoHomePageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(final Throwable e) {
                LogUtil.log(TAG, e);
                mChangingFaces.showNetErrorView();
            }

            // Reads the videoHomePage field rather than the emitted value; the null check on
            // mRefreshLayoutVideo skips all UI work once the views have been unbound.
            @Override
            public void onNext(final VideoHomePageBean videoPriceBeen) {
                if (mRefreshLayoutVideo != null) {
                    mRefreshLayoutVideo.setRefreshing(false);
                    if (videoHomePage == null) {
                        mChangingFaces.showNetErrorView();
                    } else {
                        buildContentList();
                    }
                }

            }
        });
        // Registered with the presenter, so the subscription's lifetime is tracked there rather
        // than in this fragment.
        getPresenter().addSubscription(subscription);
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params are applied to the root. Binding
        // must come before initView because initView reads the bound fields.
        final View inflate = inflater.inflate(R.layout.fragment_video2, null);
        unbinder = ButterKnife.bind(this, inflate);
        initView();
        EventBus.getDefault().register(this);
        return inflate;
    }

    /**
     * After unbind, mChangingFaces, mRefreshLayoutVideo and mLlCourseMap are null; the guards in
     * loadData, onNext and the delayed dialog runnable check exactly these fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        UserInfo.getInstance().removeListener(userInfoListener);
    }

    @OnClick({R.id.ll_video_ppt, R.id.ll_course_map, R.id.ll_video_download})
    public void onClick(View view) {
        // Each case id must also appear in the @OnClick list and in the binding's listener setup,
        // or the click never reaches this method.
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
}
