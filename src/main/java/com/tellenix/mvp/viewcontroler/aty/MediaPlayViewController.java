/*
 * Runs the media play screen, turning an asynchronous video-detail load into loading, error, empty
 * or content states. initViews finds the views, wires the reload callback and starts
 * loadVideoDetail. That method runs the activity's data load on an IO thread and maps the result
 * through DataLoadView.isLoadFailed; back on the main thread it switches the ChangingFaces
 * container. On success, showVideoContent sets up the player callbacks, the bottom purchase bar
 * (hidden for VIP videos), the tab pager and its starting page, then asks the activity to prepare
 * playback. initViews must run before the other public methods, which use the views it assigns.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.interfaces.OnAuditionFinishListener;
import com.oblelio.mediaplayer.interfaces.OnVideoViewUiChangeListener;
import com.oblelio.mediaplayer.interfaces.SetVideoInfo;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.VideoDetail;
import com.tellenix.callback.Cancelable;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenters.MediaPlayPresenter;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.viewcontroler.base.BaseActivityViewController;
import com.tellenix.ui.adapter.FragmentTabAdapter;
import com.tellenix.ui.fragment.VideoListFragment;
import com.tellenix.ui.view.DataLoadView;
import com.tellenix.util.EventTracker;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.video.util.NetworkUtil;
import com.tellenix.video.util.VideoUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaPlayViewController extends BaseActivityViewController<MediaPlayActivity, MediaPlayPresenter> {
    public static final String TAG = "MediaPlayViewcontroler";
    /**
     * Loaded once in initViews and reused for every slide-in or slide-out of the top control area.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Rebuilt on every successful load and null before the first one, which setCurrentVideoInfo
     * checks for.
     */
    private FragmentTabAdapter pagerAdapter;

    ImageView backButton;
    ImageView shareButton;
    RelativeLayout playControlArea;
    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout bottomLayout;
    /**
     * These bottom-bar views are looked up only in showVideoContent for non-VIP videos, so they
     * stay null for VIP videos; the null checks on buyLayout depend on that.
     */
    LinearLayout telConsultLayout;
    LinearLayout buyLayout;
    LinearLayout qqConsultLayout;
    CCVideoView videoView;
    TextView buyText;

    private ChangingFaces changingFaces;

    /**
     * Puts activity_mediaplay into the activity here, so its views exist before initViews looks
     * them up.
     */
    public MediaPlayViewController(@NonNull MediaPlayActivity activity, @LayoutRes int resource) {
        super(activity, resource);
        activity.setContentView(R.layout.activity_mediaplay);
    }

    /**
     * Each call shows the loading view and builds a fresh subscriber that is registered with the
     * activity, so a reload or a post-purchase refresh repeats the whole cycle.
     */
    private void loadVideoDetail(final MediaPlayPresenter presenter) {
        changingFaces.showLoadingView();
        CancelableSubscriber subscriber = new CancelableSubscriber() {
            // The Boolean is true when the load failed. On success the content view is shown
            // first, then listeners and content are set up.
            public void handleResult(Boolean aBoolean) {
                if (aBoolean) {
                    showErrorState();
                } else {
                    changingFaces.showContentView();
                    bindClickListeners();
                    showVideoContent(presenter);
                }
            }

            // A non-empty server message replaces the empty-view text. The network-error view wins
            // when no network is available; otherwise the empty view is shown. In both cases the
            // video view is hidden.
            public void showErrorState() {
                VideoDetail videoDetail = presenter.getVideoDetail();
                if (videoDetail != null && !TextUtils.isEmpty(videoDetail.getMsg())) {
                    changingFaces.setMessage(ViewStatus.EmptyView, videoDetail.getMsg(), null);
                }

                if (!NetworkUtil.isNetworkAvailable(EverStarApplication.getInstance())) {
                    changingFaces.showNetErrorView();
                } else {
                    changingFaces.showEmptyView();
                }
                videoView.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showErrorState();
                LogUtil.logError(TAG, e);
            }

            @Override
            public void onNext(Object o) {
                // The map step emits only Booleans, so this cast matches what arrives.
                handleResult((Boolean) o);
            }
        };

        // Because of subscribeOn, loadVideoData runs on an IO thread; it emits exactly one value
        // and then completes.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(activity.loadVideoData());
                subscriber.onCompleted();
            }
        })
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object object) {
                        return DataLoadView.isLoadFailed(object);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        // Registered with the activity's cancelable manager, so the pending load can be cancelled
        // through it.
        activity.getCancelableManager().add((Cancelable) subscriber);

    }

    private void showVideoContent(final MediaPlayPresenter presenter) {
        videoView.setVisibility(View.VISIBLE);
        // A buy tap at the end of an audition is forwarded as a click on the buy button, so it
        // reaches the activity's click handler. For VIP videos buyLayout is null, so nothing
        // happens, but it still returns true.
        videoView.setOnAuditionFinishListener(new OnAuditionFinishListener() {
            @Override
            public boolean onBuyclick() {
                if (buyLayout != null) {
                    buyLayout.performClick();
                }
                return true;
            }
        });
        videoView.setOnVideoViewUiChangeListener(new OnVideoViewUiChangeListener() {
            // While the function panel is shown, this flag makes the control-area callbacks return
            // early, so the area stays visible.
            private boolean functionVisible;

            @Override
            public void onPlayControlAreaVisableChange(boolean visiable, boolean isAudition) {
                if (functionVisible) {
                    return;
                }
                // The area is shown only when it should be visible and the video is not an
                // audition. When hiding, the animation plays only if the area is currently
                // visible, so a gone view is not animated again.
                if (visiable && !isAudition) {
                    playControlArea.startAnimation(showAnimation);
                    playControlArea.setVisibility(View.VISIBLE);
                } else {
                    if (playControlArea.getVisibility() == View.VISIBLE) {
                        playControlArea.startAnimation(hideAnimation);
                        playControlArea.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPlayControlFunctionVisableChange(boolean visiable, boolean isDirection) {
                // Only showing forces the area visible; hiding just clears the flag and leaves the
                // next control-area callback to decide.
                functionVisible = visiable;
                if (visiable) {
                    playControlArea.startAnimation(showAnimation);
                    playControlArea.setVisibility(View.VISIBLE);
                }
            }
        });
        shareButton.setVisibility(View.VISIBLE);
        if (presenter.getVideoDetail().isVip()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            telConsultLayout = (LinearLayout) bottomLayout.findViewById(R.id.ll_tel_consult);
            buyLayout = (LinearLayout) bottomLayout.findViewById(R.id.ll_buy_btn);
            qqConsultLayout = (LinearLayout) bottomLayout.findViewById(R.id.ll_qq_consult);
            buyText = (TextView) bottomLayout.findViewById(R.id.tv_buy_text);
            qqConsultLayout.setOnClickListener(activity);
            telConsultLayout.setOnClickListener(activity);
            buyLayout.setOnClickListener(activity);
        }
        // The previous adapter is dropped and a new one is built from the presenter's current tab
        // list on every successful load.
        pagerAdapter = null;
        pagerAdapter = new FragmentTabAdapter(activity.getSupportFragmentManager(), presenter.getTabFragments());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count so that no tab page is destroyed; for example, 3 tabs
        // give a limit of 3.
        viewPager.setOffscreenPageLimit(presenter.getTabFragments().size());
        tabLayout.setupWithViewPager(viewPager);

        // The doorbell's primary page is used as is only when it is 0 and the video is not VIP.
        // Otherwise the index of the first VideoListFragment tab is used, and the primary page is
        // kept if there is none. For example, primary page 2 with tabs [intro, list, comments]
        // starts on page 1.
        int currentPage = presenter.getDoorBell().getPrimaryPage();
        if (currentPage != 0 || presenter.getVideoDetail().isVip()) {
            ArrayList<Pair<String, Fragment>> list = presenter.getTabFragments();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).second instanceof VideoListFragment) {
                    currentPage = i;
                    break;
                }
            }
        }
        viewPager.setCurrentItem(currentPage, false);
        // For non-VIP videos the bottom bar is hidden on the last tab and shown elsewhere; with 3
        // tabs, position 2 hides it and positions 0 and 1 show it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!presenter.getVideoDetail().isVip() && bottomLayout != null) {
                    if (position == viewPager.getAdapter().getCount() - 1) {
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // When the detail says the course cannot be bought, the buy button is disabled, dimmed to
        // 60% alpha and relabelled to ask for a consultation first. VIP videos skip this because
        // buyLayout is null.
        if (!presenter.getVideoDetail().getDetail().isGoumai() && buyLayout != null) {
            buyLayout.setEnabled(false);
            buyText.setText(R.string.pleaseConsultBeforeBuy);
            buyLayout.setAlpha(0.6f);
        }

        // Playback is prepared only after the pager is set up, using the presenter's current video
        // and the doorbell's auto-play flag.
        activity.preparePlay(true, presenter.getCurrentVideo(), presenter.getDoorBell().isAutoPlay());

        ThreadUtil.runSafely(TAG, new Runnable() {
            @Override
            public void run() {
                // The try-listen event is tracked only for non-VIP viewers; runSafely runs it
                // under this class's tag.
                if (!presenter.getVideoDetail().isVip()) {
                    EventTracker.trackEvent("LessonTryListen", new HashMap<>());
                }
            }
        });
    }

    /**
     * Reapplies the activity as the click listener for share and back after each successful load,
     * the same listener initViews set.
     */
    private void bindClickListeners() {
        //为每个子视图设置点击事件监听器
        shareButton.setOnClickListener(activity);
        backButton.setOnClickListener(activity);
    }

    /**
     * Reruns the full load with the activity's presenter. The load is asynchronous, so the log
     * line is written before the refresh actually finishes.
     */
    public void refreshAfterPurchase() {
        loadVideoDetail(activity.getPresenter());
        LogUtil.logInfo(MediaPlayActivity.class, "购买后刷新页面成功");
    }

    /**
     * Passes the video id to the fragment cached at the second-to-last tab, only if that fragment
     * exists and implements SetVideoInfo. With 3 tabs that is index 1; before the first successful
     * load nothing happens.
     */
    public void setCurrentVideoInfo(CCVideoInfo videoInfo) {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(pagerAdapter.getCount() - 2);
            if (fragment != null && fragment instanceof SetVideoInfo) {
                ((SetVideoInfo) fragment).setCurrentVidoInfo(videoInfo.getVideoId());
            }
        }
    }

    /**
     * The video view stays hidden until content loads. The same loadVideoDetail call serves both
     * the first load and every reload from the error or empty views.
     */
    @Override
    public void initViews(final MediaPlayPresenter presenter) {
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.cc_top_show);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.cc_top_hide);
        backButton = (ImageView) activity.findViewById(R.id.iv_back);
        backButton.setOnClickListener(activity);
        backButton.setVisibility(View.VISIBLE);
        shareButton = (ImageView) activity.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(activity);
        shareButton.setVisibility(View.GONE);
        playControlArea = (RelativeLayout) activity.findViewById(R.id.rl_top);
        videoView = (CCVideoView) activity.findViewById(R.id.cc_video_view);
        changingFaces = (ChangingFaces) activity.findViewById(R.id.changingfaces_mediaplay);
        videoView.setVisibility(View.GONE);
        // The pager, tabs and bottom bar live inside the ChangingFaces success view, so they are
        // looked up there rather than in the activity.
        View view = changingFaces.getView(ViewStatus.SuccessView);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);

        // Hands the player view to the activity, which uses it in preparePlay.
        activity.setVideoView(videoView);

        changingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                loadVideoDetail(presenter);
            }
        });

        loadVideoDetail(presenter);
    }

    /**
     * Does nothing when the video view or its cover image view is not available yet.
     */
    public void loadCoverImage(String image) {
        if (videoView != null && videoView.getCoverImageView() != null) {
            VideoUtil.loadVideoCoverImage(videoView.getCoverImageView(), image);
        }
    }

    /**
     * Switches visibility directly, without the slide animations the player callbacks use.
     */
    public void setPlayControlVisible(boolean visible) {
        playControlArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Exposed only as a plain View; callers needing ChangingFaces methods must cast it.
     */
    public View getChangingFaces() {
        return changingFaces;
    }

    public CCVideoView getVideoView() {
        return videoView;
    }
}
