/*
 * Shows a course shopping guide: a collapsing header with a video player sits above tabs in a
 * ViewPager, and both are filled from a guide fetched in the background for the price id in the
 * launch intent. onCreate reads the doorbell extra, binds views, then builds the pager adapter,
 * then the player, and only then calls loadGuide. loadGuide stores the guide, flattens its
 * categories, chapters and videos into VideoInfo items, and fills videoMap so each video id maps
 * to its category's list. The play callback holds that same map instance, so entries added after
 * initPlayer are visible to it. onVideoState, getPlayerView and getDescription answer the
 * DataSource.DataItem side and share playCallback's notion of the current video.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.oblelio.mediaplayer.play.PlayerCtrlCore;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.doorbell.CourseShoppingGuideDoorBell;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.VideoPagerAdapter;
import com.tellenix.ui.callback.DataSource;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.play.MySampPlayStateObserver;
import com.tellenix.video.play.SamplePreparePlayInBackGroundCallback;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements DataSource.DataItem so that other code can reach the player view, ask for a video to
 * be opened, and read the playing video id.
 */
public class CourseShoppingGuideActivity extends UsageTrackingActivity implements DataSource.DataItem{

    @BindView(R.id.tv_audition)
    TextView mTvAudition;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.coll_toolbar_layout)
    CollapsingToolbarLayout mCollToolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.cc_video_view)
    CCVideoView mCcVideoView;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;

    /**
     * Created in initPlayer and used by onVideoState to open videos; null before initPlayer runs.
     */
    private PlayerCtrlCore player;

    private VideoPagerAdapter adapter;
    /**
     * Assigned on the io thread inside the first flatMap and read on the main thread in
     * onCompleted; it stays null if no response arrived.
     */
    private CourseShoppingGuideBean guide;
    /**
     * Read from the intent in onCreate before loadGuide, which needs it non-null for the price id
     * and for adapter.setupTabs.
     */
    private CourseShoppingGuideDoorBell doorBell;

    /**
     * Stores the doorbell under "DATA1", the same key onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, CourseShoppingGuideDoorBell doorBell){
        Intent intent = new Intent(context, CourseShoppingGuideActivity.class);
        intent.putExtra("DATA1", doorBell);
        context.startActivity(intent);
    }


    /**
     * Fetches the guide for the doorbell's price id and the current user name, fans it out per
     * category, chapter and video, and records every video in videoMap as a side effect; only
     * completion or error drive the UI. The third argument is "max-age=300" when fromCache is
     * true, else "no-cache"; every call in this file passes true.
     */
    private void loadGuide(boolean fromCache) {
        Subscription subscription =
                ServiceFactory.createDownloadService()
                        .getCourseShoppingGuide(doorBell.getPriceId(), UserInfo.getInstance().getUsername()
                                , fromCache ? "max-age=300" : "no-cache")
                        .flatMap(new Func1<CourseShoppingGuideBean, Observable<CourseShoppingGuideBean.VideoCategory>>() {
                            @Override
                            public Observable<CourseShoppingGuideBean.VideoCategory> call(CourseShoppingGuideBean courseShoppingGuideBean) {
                                // Kept for onCompleted, since the stream that follows carries only
                                // VideoInfo items, not the guide itself.
                                CourseShoppingGuideActivity.this.guide = courseShoppingGuideBean;
                                return Observable.from(courseShoppingGuideBean.getVideos());
                            }
                        }).flatMap(new Func1<CourseShoppingGuideBean.VideoCategory, Observable<VideoInfo>>() {
                    @Override
                    public Observable<VideoInfo> call(CourseShoppingGuideBean.VideoCategory videoCategory) {
                        // One list per category, created when that category is emitted and shared
                        // by every video id inside it; e.g. a category with videos a and b gives
                        // videoMap a→[a,b] and b→[a,b] once both are mapped.
                        final ArrayList<VideoInfo> videoList = new ArrayList<>();
                        return Observable.from(videoCategory.getChapters())
                                .flatMap(new Func1<CourseShoppingGuideBean.VideoCategory.ChaptersBean, Observable<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean>>() {
                                    @Override
                                    public Observable<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean> call(CourseShoppingGuideBean.VideoCategory.ChaptersBean chaptersBean) {
                                        return Observable.from(chaptersBean.getVideos());
                                    }
                                }).map(new Func1<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean, VideoInfo>() {
                                    @Override
                                    public VideoInfo call(CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean videoInfo) {
                                        return videoInfo.buildVideoInfo();
                                    }
                                }).map(new Func1<VideoInfo, VideoInfo>() {
                                    @Override
                                    public VideoInfo call(VideoInfo videoInfo) {
                                        // every video id of a category points to that category's video list
                                        videoList.add(videoInfo);
                                        // If the same video id appears in two categories, the
                                        // later category's list replaces the earlier mapping.
                                        videoMap.put(videoInfo.getVideoId(),videoList);
                                        return videoInfo;
                                    }
                                });
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CancelableSubscriber<VideoInfo>() {

                            @Override
                            public void onCompleted() {
                                // Completion alone is not proof of success; guide must have been
                                // set by the first flatMap.
                                showView(guide != null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Any failure in the fetch or the mapping chain ends here and
                                // shows the net-error view, whose reload runs loadGuide again.
                                showView(false);
                            }

                            // Items are ignored here because their only use was filling videoMap
                            // upstream.
                            @Override
                            public void onNext(VideoInfo videoInfo) {
                            }

                            // On success the content view is shown first; if the adapter ends up
                            // with no pages the empty view then replaces it.
                            private void showView(boolean ifLoadSuccess) {
                                if (ifLoadSuccess) {
                                    mTvAudition.setVisibility(View.VISIBLE);
                                    mChangeFaces.showContentView();
                                    adapter.setupTabs(doorBell, guide);
                                    adapter.updateTabVisibility(mTabLayout);
                                    if (adapter.getCount() == 0) {
                                        mChangeFaces.showEmptyView();
                                    }
                                } else {
                                    mChangeFaces.showNetErrorView();
                                }

                            }
                        });
        // Keeps the subscription in the activity's subscription collection rather than discarding
        // it.
        getSubscriptions().add(subscription);
    }


    private SamplePreparePlayInBackGroundCallback playCallback;

    /**
     * Built at field initialisation, before initPlayer, so the map handed to the play callback is
     * the same one loadGuide fills later.
     */
    private Map<String, List<VideoInfo>> videoMap = new HashMap<>();

    /**
     * Needs mCcVideoView bound, so it runs after ButterKnife.bind; the player and its callback
     * share videoMap for the playlist of the current video.
     */
    private void initPlayer() {
        playCallback = new SamplePreparePlayInBackGroundCallback(mCcVideoView, videoMap);
        player = mCcVideoView.createCore(activity, VideoViewSizeConfig.Both, playCallback);

        player.addPlayStateObserver(new MySampPlayStateObserver() {
            @Override
            public void onFullScreenChange(boolean isFullScreen) {
                // In full screen the status container is hidden so only the video shows; it
                // returns when full screen ends.
                mChangeFaces.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            }

            @Override
            public VideoPlayInfoBean getCurrentVideoPlayInfoBean() {
                // Reports the same current video the callback tracks, as onVideoState and
                // getDescription do.
                return playCallback.getCurrentVideoPlayInfoBean();
            }
        });

    }


    /**
     * Sets up the audition button, back button, pager with tabs and reload handling; adapter must
     * exist before loadGuide reaches showView.
     */
    private void initViews() {
        // Hidden until a load succeeds, so the pager can't be opened before tabs exist.
        mTvAudition.setVisibility(View.GONE);
        mTvAudition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setVisibility(View.VISIBLE);
                AppBarLayout.LayoutParams linearLayoutParams =
                        (AppBarLayout.LayoutParams) mCollToolbarLayout.getLayoutParams();
                // SCROLL lets the collapsing header scroll away with the content and ENTER_ALWAYS
                // brings it back as soon as the user scrolls back down.
                linearLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                // Setting the params again is what applies the changed scroll flags.
                mCollToolbarLayout.setLayoutParams(linearLayoutParams);
            }
        });

        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new VideoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Called before any tabs are set up, and again in showView after setupTabs.
        adapter.updateTabVisibility(mTabLayout);

        mTabLayout.setupWithViewPager(mViewPager);

        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                // Shows the loading state first so the error view doesn't stay up during the
                // retry.
                mChangeFaces.showLoadingView();
                loadGuide(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_shopping_guide);
        ButterKnife.bind(this);

        // Only start supplies this extra; without it doorBell is null when loadGuide runs.
        doorBell = (CourseShoppingGuideDoorBell) getIntent().getSerializableExtra("DATA1");
        initViews();
        // Must run before any onVideoState or getDescription call, since both use playCallback
        // without a null check.
        initPlayer();
        loadGuide(true);
    }

    @Override
    public CCVideoView getPlayerView() {
        return mCcVideoView;
    }

    /**
     * Returns whether a video was opened. If isNewVideo is false and the requested id equals the
     * playing id, it shows the "current video is playing" toast and returns false; otherwise
     * player.openVideo decides the result. With mCcVideoView null it returns false.
     */
    @Override
    public boolean onVideoState(boolean isNewVideo, VideoInfo videoInfo, boolean hideViews) {
        boolean result = false;
        VideoPlayInfoBean videoPlayInfoBean = playCallback.getCurrentVideoPlayInfoBean();
        if (mCcVideoView != null) {
            if (!isNewVideo && videoPlayInfoBean != null && TextUtils.equals(videoInfo.getVideoId(), videoPlayInfoBean.getVideoId()))
            {
                ToastUtil.show("当前视频正在播放", 0);
            }else{
                result = player.openVideo(videoInfo, hideViews);
            }
        }
        return result;
    }


    @Nullable
    @Override
    public String getDescription() {
        String result = null;
        VideoPlayInfoBean videoPlayInfoBean = playCallback.getCurrentVideoPlayInfoBean();
        if (videoPlayInfoBean != null) {
            result =  videoPlayInfoBean.getVideoId();
        }
        return result;
    }
}
