/*
 * Loads the user's class map from the server and shows one swipeable page per class, with a
 * chapter list on each page, a tab bar and a top info pager kept in step with the selected page.
 * loadClassMap fetches the map on an IO thread, parses the lock rules, enriches and sorts each
 * class's chapters by play time, then picks the most recently played class. It then calls
 * buildPages, which fills the parallel lists tabBeans, topPagerBeans, mapViews and videoDetails
 * (all indexed by class position) before any view reads them. After that, chapter clicks
 * (onSubmit), test results (onActivityResult) and play-progress events (onVideoPlayInfoMessage)
 * update the chapter beans in place and refresh single rows. A SessionEvent or the error view's
 * reload button runs the whole load again.
 */
package com.tellenix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.MapTopViewPagerBean;
import com.tellenix.bean.TabBean;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.callback.LoginCallback;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.api.ServiceFactory;
import com.tellenix.task.UserLoginTask.SessionEvent;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.ClassMapAdapter;
import com.tellenix.ui.adapter.MapTopPagerAdapter;
import com.tellenix.ui.adapter.ViewListPagerAdapter;
import com.tellenix.ui.view.MapTabLayout;
import com.tellenix.ui.viewholder.TopSpacingItemDecoration;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Acts as the LoginCallback for the chapter adapters, so onSubmit is how a chapter click reaches
 * this screen and sets pendingChapterIndex.
 */
public class MapActivity extends UsageTrackingActivity implements LoginCallback {
    public static final String TAG = "MapActivity";

    @BindView(R.id.changingfaces_map)
    ChangingFaces changesMap;

    @BindView(R.id.toolbar_mime)
    Toolbar toolbar;

    /**
     * X positions of the last ACTION_DOWN and ACTION_MOVE on tipsLayout; their difference on
     * ACTION_UP decides whether the panel is swiped away.
     */
    private int touchDownX, touchMoveX;

    ViewPager mapViewPager, topViewPager;
    MapTabLayout tabLayout;
    private ClassMapBean classMap;
    /**
     * Index of the class page shown now, used the same way in videoDetails, mapViews,
     * topPagerBeans and tabBeans. buildPages sets it from the last watched class and
     * onPageSelected updates it.
     */
    private int currentIndex;
    private ArrayList<TabBean> tabBeans = new ArrayList<>();

    private List<MapTopViewPagerBean> topPagerBeans = new ArrayList<>();
    private List<View> topViews = new ArrayList<>();
    private List<View> mapViews = new ArrayList<>();
    private MapTopPagerAdapter topPagerAdapter;

    ImageView tipsImage;
    RelativeLayout tipsLayout;

    private List<ClassMapBean.MapVideoDetail> videoDetails = new ArrayList<>();
    /**
     * Maps a class id to the chapter id from the server's lock setting string. Keys are compared
     * by reference, so each parsed entry stays separate and lookups are done by walking keySet and
     * comparing with equals.
     */
    private IdentityHashMap<String, String> lockSettings = new IdentityHashMap<>();
    /**
     * Class id to display name, filled per class while loading and read when building the lock
     * dialog text.
     */
    private HashMap<String, String> classNames = new HashMap<>();

    /**
     * Position of the chapter the user last submitted in the current class; -1 means none yet, and
     * the play-info and result handlers do nothing while it is -1.
     */
    private int pendingChapterIndex = -1;

    /**
     * Holds the class id passed to onSubmit; unlockChapter compares chapters' corrChapterId
     * against it.
     */
    private String currentChapterId;
    /**
     * Slide length in pixels for the tips panel, set to 130dp when the panel opens and reused by
     * slideTipsOut to slide it back the same way.
     */
    private int slideDistance;

    LinearLayout topContainer;
    TextView classTipsView;
    /**
     * Set in buildPages when a chapter without videos is found; together with a class lock it
     * makes onPageSelected show the class hint.
     */
    private boolean hasEmptyChapter;
    /**
     * Limits the unlock dialog to one showing per activity instance, on top of the stored "do not
     * remind" preference.
     */
    private boolean lockDialogShown;

    /**
     * Pending or running collapse of the class hint, kept so that leaving for a page without a
     * hint can cancel it.
     */
    private ValueAnimator hintAnimator;

    /**
     * Grows the view's height from 0 to 30dp over 250ms. It is made visible first so the growth
     * can be seen.
     */
    private ValueAnimator animateHintIn(final View view) {
        ValueAnimator valueAnimator = createHeightAnimator(view, 0, ActivityUtils.dipToPx(MapActivity.this, 30));
        view.setVisibility(View.VISIBLE);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * Shrinks the view's height from 30dp back to 0 after the given delay; paired with
     * animateHintIn to show a hint and then hide it.
     */
    private ValueAnimator animateHintDelayed(final View view, long delayed) {
        ValueAnimator valueAnimator = createHeightAnimator(view, ActivityUtils.dipToPx(MapActivity.this, 30), 0);
        valueAnimator.setStartDelay(delayed);
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * Returns an unstarted animator that writes each animated int straight into the view's layout
     * height. For example, from 0 to 90 over 250ms the height goes through values in between on
     * each frame. The caller must start it.
     */
    public static ValueAnimator createHeightAnimator(final View view, int from, int to) {
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(250);
        return valueAnimator;
    }

    /**
     * Joins, with a trailing space, the names of every class whose lock points at chapterId. For
     * example, with {A:"7", B:"7", C:"9"} and names A=Math, B=Art, it returns "Math Art " for "7"
     * (order follows the map's iteration) and "" when nothing matches.
     */
    private String getLockedClassNames(String chapterId) {
        String names = "";
        for (String key : lockSettings.keySet()) {
            if (lockSettings.get(key).equals(chapterId)) {
                names += classNames.get(key) + " ";
            }
        }
        return names;
    }

    /**
     * Every widget lives inside the success view of changesMap, so this must run after
     * showContentView. It also needs currentIndex and the page lists filled, which buildPages does
     * before calling it.
     */
    private void initViews() {
        //Views初始化
        mapViewPager = (ViewPager) changesMap.getView(ViewStatus.SuccessView).findViewById(R.id.mapViewPager);
        topViewPager = (ViewPager) changesMap.getView(ViewStatus.SuccessView).findViewById(R.id.vp_top);
        tabLayout = (MapTabLayout) changesMap.getView(ViewStatus.SuccessView).findViewById(R.id.map_layout);
        tipsImage = (ImageView) changesMap.getView(ViewStatus.SuccessView).findViewById(R.id.iv_tips);
        tipsLayout = (RelativeLayout) changesMap.getView(ViewStatus.SuccessView).findViewById(R.id.rl_tips);
        topContainer = (LinearLayout) changesMap.getView(ViewStatus.SuccessView).findViewById(R.id.ll_top_container);
        classTipsView = (TextView) changesMap.getView(ViewStatus.SuccessView).findViewById(R.id.tv_class_tips);
        initTopViewPager();
        initMapViewPager();
        setupTabLayout();
    }

    /**
     * Starts or restarts the full map load. Results go through onNext (choose the last watched
     * class) and then onCompleted (build the pages), or through onError (show the error view).
     */
    private void loadClassMap() {
        changesMap.showLoadingView();
        // Selects the legacy merge sort for the JDK's array and list sorts, which does not throw
        // IllegalArgumentException when a comparator breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        // Orders chapters with play info before those without, and among played chapters puts
        // newer update times first. For example, times 200 and 100 give -1, so the 200 chapter
        // comes first; two unplayed chapters compare equal.
        final Func2<ClassMapBean.MapVideoDetail.ChapterBean, ClassMapBean.MapVideoDetail.ChapterBean, Integer> chapterSorter = new Func2<ClassMapBean.MapVideoDetail.ChapterBean, ClassMapBean.MapVideoDetail.ChapterBean, Integer>() {
            @Override
            public Integer call(ClassMapBean.MapVideoDetail.ChapterBean chapterBean, ClassMapBean.MapVideoDetail.ChapterBean chapterBean2) {
                VideoPlayInfoBean bean1 = chapterBean.getVideoInfo();
                VideoPlayInfoBean bean2 = chapterBean2.getVideoInfo();
                //1.优先按播放记录时间排序
                if (bean2 != null & bean1 == null) {
                    return 1;
                } else if (bean2 == null & bean1 != null) {
                    return -1;
                } else if (bean1 == null && bean2 == null) {
                    return 0;
                } else if (bean2 == null) {
                    return 1;
                }else{//3.当两个播放信息都存在时
                    long updateTime1 = bean1.getUpdataTime();
                    long updateTime2 = bean2.getUpdataTime();
                    // Gives 0 for equal times, -1 when the first is newer and 1 when it is older,
                    // so the sort is descending by time.
                    return updateTime1 >= updateTime2 ? (updateTime1 == updateTime2?0:-1) : 1;
                }
            }
        };

        Subscription subscription = ServiceFactory.createDownloadService()
                .getClassMap(UserInfo.getInstance().getPhoneNum(), AppProductManager.getInstance().getProduct().getProductType())
                //总课程结构,从服务器获取
                .flatMap(new Func1<ClassMapBean, Observable<? extends ClassMapBean.MapVideoDetail>>() {
                    @Override
                    public Observable<? extends ClassMapBean.MapVideoDetail> call(ClassMapBean classMapBean) {
                        // The map is kept in a field here, on the IO thread, because onNext and
                        // onCompleted read it later on the main thread.
                        classMap = classMapBean;
                        // Parses the lock setting into lockSettings before any class is emitted. A
                        // malformed entry throws here and the stream ends in onError.
                        getPlayerView();
                        return Observable.from(classMapBean.getVideos());
                    }
                })
                //每一个课程详情
                .flatMap(new Func1<ClassMapBean.MapVideoDetail, Observable<? extends ClassMapBean.MapVideoDetail.ChapterBean>>() {
                    @Override
                    public Observable<? extends ClassMapBean.MapVideoDetail.ChapterBean> call(ClassMapBean.MapVideoDetail mapVideoDetail) {
                        // Filled as each class passes through so getLockedClassNames can turn lock
                        // keys into names.
                        classNames.put(mapVideoDetail.getClassId(), mapVideoDetail.getParentName());
                        return createSortedChapters(chapterSorter, mapVideoDetail);
                    }
                })
                .toSortedList(chapterSorter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ClassMapBean.MapVideoDetail.ChapterBean>>() {

                    // Runs when subscribe is called, before any data arrives, so a reload starts
                    // from empty lists rather than adding to the previous load's pages and lock
                    // entries.
                    @Override
                    public void onStart() {
                        super.onStart();
                        tabBeans.clear();
                        mapViews.clear();
                        videoDetails.clear();
                        topPagerBeans.clear();
                        topViews.clear();
                        classNames.clear();
                        lockSettings.clear();
                        System.gc();
                    }

                    @Override
                    public void onNext(List<ClassMapBean.MapVideoDetail.ChapterBean> chapterBeans) {
                        for (ClassMapBean.MapVideoDetail.ChapterBean chapterBean : chapterBeans) {
                            LogUtil.d(TAG, chapterBean.getCharpterName() + "");
                        }
                        // get(0) is the chapter with the newest play record, because of the global
                        // sort. If there are no chapters at all, no class is chosen here.
                        if (chapterBeans.isEmpty()) {
                            return;
                        }
                        ClassMapBean.MapVideoDetail.ChapterBean mostPlayedChapter = chapterBeans.get(0);
                        // Points the map at the class that owns the most recent chapter, and the
                        // next line stores that chapter's position as the scroll target of that
                        // class's list. When no chapter has play info, get(0) is simply whichever
                        // chapter sorted first.
                        classMap.setLastPosition(classMap.queryLastWatchClass(mostPlayedChapter));
                        ClassMapBean.MapVideoDetail lastClass = classMap.getVideos().get(classMap.getLastPosition());
                        lastClass.setScrollPosition(lastClass.queryLastWatchPosition(mostPlayedChapter));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                        // Any failure in the fetch, the lock parsing or the chapter enrichment
                        // ends up here and shows the reload-capable error view.
                        changesMap.showErrorView();
                    }

                    @Override
                    public void onCompleted() {
                        // An empty or absent class list shows the empty view and builds nothing;
                        // otherwise the content view must be shown before buildPages, because
                        // initViews looks up widgets inside it.
                        if (classMap == null || CollectionUtil.isEmpty(classMap.getVideos())) {
                            changesMap.showEmptyView();
                        } else {
                            changesMap.showContentView();
                            buildPages();
                        }
                    }
                });
        // Hands the subscription to the base activity's destroy task list.
        getDestroyTasks().add(subscription);
    }

    /**
     * 这个方法需要 classMap 先赋值
     */
    private void buildPages() {
        // Builds the four parallel per-class lists in one pass, so index i in each refers to the
        // same class.
        videoDetails.addAll(classMap.getVideos());
        for (int i = 0; i < videoDetails.size(); i++) {
            ClassMapBean.MapVideoDetail detailBean = videoDetails.get(i);

            //tab数据
            TabBean tabBean = new TabBean(detailBean.getParentName(), detailBean.checkClassHasLock() && detailBean.isVip());
            tabBeans.add(tabBean);

            //topViewPagerBean数据
            MapTopViewPagerBean mapTopViewPagerBean = new MapTopViewPagerBean();
            mapTopViewPagerBean.setData(detailBean);
            // Result unused; the call is made for whatever it does to the bean.
            mapTopViewPagerBean.getLocalChangeData();
            topPagerBeans.add(mapTopViewPagerBean);

            //地图详情数据
            View itemVideo = createVideoPage(detailBean);
            mapViews.add(itemVideo);

            hasEmptyChapter = false;
            List<ClassMapBean.MapVideoDetail.ChapterBean> chapters = detailBean.getChapters();
            if (chapters != null) {
                for (ClassMapBean.MapVideoDetail.ChapterBean chapter : chapters) {
                    if (CollectionUtil.isEmpty(chapter.getVideos())) {
                        hasEmptyChapter = true;
                    }
                }
            }
        }
        // Must be set before initViews because initTopViewPager reads
        // topPagerBeans.get(currentIndex).
        currentIndex = classMap.getLastPosition();
        initViews();
    }

    /**
     * Two fixed pages; the left button on the first one scrolls to the second. The info shown is
     * that of the current class and is swapped on each page change.
     */
    private void initTopViewPager() {
        View vp_first = LayoutInflater.from(this).inflate(R.layout.item_map_viewpager_first, null);
        ImageView left = (ImageView) vp_first.findViewById(R.id.iv_left_btn);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topViewPager.setCurrentItem(1, true);
            }
        });
        View vp_second = LayoutInflater.from(this).inflate(R.layout.item_map_viewpager_second, null);
        topViews.add(vp_first);
        topViews.add(vp_second);
        topPagerAdapter = new MapTopPagerAdapter(topViews);
        // currentIndex is set to the last watched class before the views are built. It has to be
        // a valid index into topPagerBeans.
        topPagerAdapter.setInfo(topPagerBeans.get(currentIndex));
        topViewPager.setAdapter(topPagerAdapter);
    }

    private void initMapViewPager() {
        // One prebuilt page view per class from createVideoPage; both the pager and the tabs start
        // at the last watched class.
        ViewListPagerAdapter mapPagerAdapter = new ViewListPagerAdapter(mapViews);
        mapViewPager.setAdapter(mapPagerAdapter);
        mapViewPager.setCurrentItem(classMap.getLastPosition());
        tabLayout.setCurrentTab(classMap.getLastPosition());

        mapViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (currentIndex >= 0 && currentIndex <= videoDetails.size() - 1) {
                    ClassMapBean.MapVideoDetail mapVideoDetail = videoDetails.get(currentIndex);
                    // A locked class, or a map where hasEmptyChapter is set, shows the class's
                    // hint text and schedules it to collapse after 4 seconds.
                    if(mapVideoDetail.checkClassHasLock() || hasEmptyChapter) {
                        classTipsView.setText(mapVideoDetail.getParenAd());
                        animateHintIn(classTipsView);
                        // A new collapse is started only when none is running, so quick page
                        // changes do not stack extra collapse animators.
                        if(hintAnimator == null || !hintAnimator.isRunning()) {
                            hintAnimator = animateHintDelayed(classTipsView, 4000);
                        }
                        // The unlock dialog needs all of these: the class is locked, the map uses
                        // class-level locking, the user has not chosen "do not remind", the class
                        // is VIP, and the dialog has not been shown in this activity.
                        if (mapVideoDetail.checkClassHasLock() &&
                                classMap.checkLockTypeClass() && !SpUtil.getBoolean("LockDialogShowFlag", false) &&
                                mapVideoDetail.isVip() && !lockDialogShown) {
                            lockDialogShown = true;
                            showUnlockDialog(activity);
                        }
                    }else{
                        // Pages without a hint cancel a pending collapse and hide the hint at
                        // once.
                        if(hintAnimator != null){
                            hintAnimator.cancel();
                        }
                        classTipsView.setVisibility(View.GONE);
                    }
                    topPagerAdapter.setInfo(topPagerBeans.get(currentIndex));
                    // The top adapter caches its info, so the pager must be told to rebind its
                    // pages for the new class to show.
                    if (topViewPager.getAdapter() != null) {
                        topViewPager.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mapPagerAdapter.notifyDataSetChanged();

        // The tips entry starts as a tilted image peeking in from the right edge, with the full
        // panel hidden until the image is tapped.
        tipsImage.setRotation(-55);
        tipsImage.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.GONE);
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCurrentTopic();
            }
        });
        tipsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoveX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a rightward drag of more than 25px on release counts as a swipe.
                        // Returning true consumes the release so the click listener does not also
                        // start a topic; smaller or leftward moves fall through to a click.
                        if (touchMoveX - touchDownX > 0 && Math.abs(touchMoveX - touchDownX) > 25) {
                            slideTipsOut();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        // Posted because the image width is 0 until layout. The x position leaves 61.8% of the
        // image on screen: with a 1080px screen and a 200px image, x is 1080 - 123.6 = 956.4.
        tipsImage.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                tipsImage.setX(screenWidth - tipsImage.getWidth() * 0.618f);
            }
        });

        tipsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the image for the panel and slides the panel in from slideDistance pixels
                // to the right over 300ms; slideTipsOut reverses this.
                tipsImage.setVisibility(View.INVISIBLE);
                tipsLayout.setVisibility(View.VISIBLE);
                slideDistance = ActivityUtils.dipToPx(MapActivity.this, 130);
                TranslateAnimation translate = new TranslateAnimation(slideDistance, 0, 0, 0);
                translate.setDuration(300);
                tipsLayout.startAnimation(translate);
            }
        });
    }

    /**
     * Opens the topic screen for the class on the current page; a class without an id opens
     * nothing. Used by the tips panel and the unlock dialog's "yes" button.
     */
    private void startCurrentTopic() {
        ClassMapBean.MapVideoDetail mapVideoDetail = classMap.getVideos().get(currentIndex);
        if (!TextUtils.isEmpty(mapVideoDetail.getClassId())) {
            Topic3Activity.start(MapActivity.this, new ExtractModeDoorBell("", "", mapVideoDetail.getParentName(), mapVideoDetail.getClassId(), ""));
        }
    }

    private void setupTabLayout() {
        // With zero or one class a tab bar adds nothing, so it is hidden. This also makes
        // unlockClass and unlockChapter return early, because they require the tab layout to be
        // shown.
        if (tabBeans.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setupWithViewPager(mapViewPager, tabBeans);
        }
    }

    /**
     * Slides the panel back to the right by the same distance it came in, over 600ms. Only when
     * the animation ends is the panel hidden and the peeking image restored.
     */
    private void slideTipsOut() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, slideDistance, 0, 0);
        translateAnimation.setDuration(600);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tipsImage.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tipsLayout.startAnimation(translateAnimation);
    }

    /**
     * 刷新Lock状态
     */
    private void refreshLockState() {
        // Looks for lock entries whose class id equals the current class and unlocks the stored
        // target. Both unlock calls run when the map reports both lock types.
        for (String classId : lockSettings.keySet()) {
            if (classId.equals(videoDetails.get(currentIndex).getClassId())) {
                String corrChapterId = lockSettings.get(classId);
                if(classMap.checkLockTypeChapter()) {
                    unlockChapter(corrChapterId);
                }
                if(classMap.checkLockTypeClass()) {
                    unlockClass(corrChapterId);
                }
            }
        }
    }

    /**
     * Moves the "resume here" flag to pendingChapterIndex within the current class and redraws
     * only the old and new rows. For example, with chapter 2 flagged and chapter 4 just played, 4
     * is set, 2 is cleared, and rows 2 and 4 are notified.
     */
    private void refreshChapterResume() {
        if (CollectionUtil.isEmpty(mapViews)) {
            return;
        }
        List<ClassMapBean.MapVideoDetail.ChapterBean> chapters = videoDetails.get(currentIndex).getChapters();
        if (CollectionUtil.isEmpty(chapters)) {
            return;
        }
        int removeIndex = -1;
        for (int i = 0; i < chapters.size(); i++) {
            ClassMapBean.MapVideoDetail.ChapterBean chapterBean = chapters.get(i);
            // If more than one chapter is flagged, removeIndex keeps the last one, so only that
            // old row is redrawn.
            if (chapterBean.isChapterResume()) {
                removeIndex = i;
            }
            if (pendingChapterIndex != i) {
                chapterBean.setChapterResume(false);
            } else {
                chapterBean.setChapterResume(true);
            }
        }
        View view = mapViews.get(currentIndex);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_map_video);
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (removeIndex != -1) {
            adapter.notifyItemChanged(removeIndex);
        }
        adapter.notifyItemChanged(pendingChapterIndex);
    }

    /**
     * Builds one class page. The ChangingFaces wrapper shows the empty view for a class with no
     * chapters, the error view when the chapter list is null, and the success view otherwise. The
     * list starts scrolled to the class's stored scroll position, which onNext sets only for the
     * last watched class.
     */
    public View createVideoPage(ClassMapBean.MapVideoDetail data) {
        //一个完整的视频页面
        View videoPage = LayoutInflater.from(this).inflate(R.layout.item_map_viewpager_recycler, null);

        //用ChangingFaces包裹
        ChangingFaces video_Changes = (ChangingFaces) videoPage.findViewById(R.id.cf_map_video);
        //添加recyclerView
        RecyclerView video_recyclerView = (RecyclerView)
                video_Changes.getView(ViewStatus.SuccessView).findViewById(R.id.rv_map_video);
        video_recyclerView.setHasFixedSize(true);

        if (data.getChapters() != null) {
            if (data.getChapters().isEmpty()) {
                video_Changes.setViewStatus(ViewStatus.EmptyView);
            } else {
                video_Changes.setViewStatus(ViewStatus.SuccessView);
            }
        } else {
            video_Changes.setViewStatus(ViewStatus.ErrorView);
        }


        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.scrollToPosition(data.getScrollPosition());
        video_recyclerView.setLayoutManager(layout);
        //数据adapter
        ClassMapAdapter video_adapter = new ClassMapAdapter(data, this);

        video_recyclerView.setAdapter(video_adapter);
        video_recyclerView.addItemDecoration(new TopSpacingItemDecoration(ActivityUtils.dipToPx(MapActivity.this, 10)));
        return videoPage;
    }

    /**
     * Enriches each chapter of one class with stored test data and play progress, sorts them with
     * the same comparator as the global sort, flags the first as the resume chapter, and emits
     * them one by one for the global sort.
     */
    public Observable<? extends ClassMapBean.MapVideoDetail.ChapterBean> createSortedChapters(final Func2<ClassMapBean.MapVideoDetail.ChapterBean, ClassMapBean.MapVideoDetail.ChapterBean, Integer> chapterSorter, ClassMapBean.MapVideoDetail mapVideoDetail) {
        return Observable.from(mapVideoDetail.getChapters())
                //组合extractModeInfo
                .map(new Func1<ClassMapBean.MapVideoDetail.ChapterBean, ClassMapBean.MapVideoDetail.ChapterBean>() {
                    @Override
                    public ClassMapBean.MapVideoDetail.ChapterBean call(ClassMapBean.MapVideoDetail.ChapterBean chapterBean) {
                        // Stored answer data is looked up by the chapter's corr chapter id turned
                        // into a string.
                        ExtractModeInfo extractModeInfo = TopicDataHelper.loadExtractModeInfoById(chapterBean.getCorrChapterId() + "");
                        if (extractModeInfo != null) {
                            chapterBean.setExtractModeInfo(extractModeInfo);
                            int total = extractModeInfo.getTopicCount();
                            // Integer percentage, truncated before it becomes a double: 7 correct
                            // out of 9 gives 700 / 9 = 77, and 0 topics gives 0 rather than
                            // dividing by zero.
                            double score = total == 0 ? 0 : extractModeInfo.getCorrectCount() * 100 / total;
                            double testScore = chapterBean.getTestScore();
                            // Only a score of -1 is replaced with the one computed from stored
                            // data; any other server score is kept.
                            if (testScore == -1) {
                                chapterBean.setTestScore(score);
                            }
                        }
                        VideoPlayInfoBean videoPlayInfoBean = chapterBean.queryPlayInfoProgress();
                        chapterBean.setVideoInfo(videoPlayInfoBean);
                        return chapterBean;
                    }
                })
                .toSortedList(chapterSorter)
                .concatMap(new Func1<List<ClassMapBean.MapVideoDetail.ChapterBean>, Observable<? extends ClassMapBean.MapVideoDetail.ChapterBean>>() {
                    @Override
                    public Observable<? extends ClassMapBean.MapVideoDetail.ChapterBean> call(List<ClassMapBean.MapVideoDetail.ChapterBean> chapterBeans) {
                        // Marks the most recently played chapter of this class as the one to
                        // resume. A class with an empty chapter list has no chapter to mark.
                        if (!chapterBeans.isEmpty()) {
                            ClassMapBean.MapVideoDetail.ChapterBean first = chapterBeans.get(0);
                            first.setChapterResume(true);//最近播放设为true
                        }
                        return Observable.from(chapterBeans);
                    }
                });
    }

    /**
     * Parses a lock setting such as "12-34,56-78" into {12:34, 56:78}. An empty or null setting
     * leaves the map empty, and an entry without "-" throws when index 1 is read.
     */
    public void getPlayerView() {
        String lockSetting = classMap.getLockSetting();
        String[] lockSettingsArray = null;
        if (!TextUtils.isEmpty(lockSetting)) {
            lockSettingsArray = lockSetting.split(",");
        }
        if (lockSettingsArray != null) {
            for (String eachLock : lockSettingsArray) {
                String[] split1 = eachLock.split("-");
                lockSettings.put(split1[0], split1[1]);
            }
        }
    }

    @Override
    public void onSubmit(int position, String corrClassId, boolean friendlyLock, boolean corrClassLock, String corrChapterId, String title) {
        pendingChapterIndex = position;
        currentChapterId = corrClassId;
        if (corrClassLock) {
            String lockedClassNames = getLockedClassNames(corrChapterId);
            // Class-locked chapters list the prerequisite class names followed by the chapter
            // title; friendly locks show only the names; unlocked chapters show no dialog.
            AppDialogs.showConfirmDialog(activity, "", lockedClassNames + title + "通过后可解锁,先打好基础，一步一步来", "确定", "", null);
        } else if (friendlyLock) {
            String lockedClassNames = getLockedClassNames(corrChapterId);
            AppDialogs.showConfirmDialog(activity, "", lockedClassNames + "通过后可解锁,先打好基础，一步一步来", "确定", "", null);
        }
    }

    /**
     * 展示解锁Dialog
     */
    public void showUnlockDialog(final Activity activity) {
        AppDialogs.showNeutralConfirmDialog(activity, "解锁提示",
                "通过综合测试解锁该课程", "是", "否", "不再提醒",
                new Runnable() {
                    @Override
                    public void run() {
                        startCurrentTopic();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        SpUtil.putBoolean2("LockDialogShowFlag", true);
                        AppDialogs.showConfirmDialog(activity, "解锁提示",
                                "你也可以通过点击左下角蓝胖子进行综合测试解锁课程", "确定", "", null);
                    }
                });
    }

    /**
     * 收到视频播放后的通知,更新数据
     *
     * @param videoPlayInfo 视频播放信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayInfoMessage(VideoPlayInfoMessage videoPlayInfo) {

        //这些信息确认是空时允许的
        if (videoPlayInfo == null) {
            return;
        }
        // Play progress is only applied to a chapter the user opened through onSubmit; before that
        // there is no chapter to update.
        if (pendingChapterIndex == -1) {
            return;
        }
        ClassMapBean.MapVideoDetail videoDetail = videoDetails.get(currentIndex);
        //根据章节位置获取Bean更新数据
        ClassMapBean.MapVideoDetail.ChapterBean chapterBean = videoDetail.getChapters().get(pendingChapterIndex);
        // Rereads the stored progress for the played chapter so the sort key and the resume row
        // reflect the playback that just ended.
        chapterBean.setVideoInfo(chapterBean.queryPlayInfoProgress());
        refreshChapterResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(SessionEvent event){
        // A new session reloads the whole map, and onStart clears the old page lists first.
        loadClassMap();
    }


    /**
     * 解锁已通过的Class
     *
     * @param correctChapterId 正确的章节id
     */
    void unlockClass(String correctChapterId) {
        // All guards return without changes: no visible tabs, no target id, no classes, or no
        // chapter submitted yet.
        if (tabLayout == null || !tabLayout.isShown()) {
            return;
        }
        if (TextUtils.isEmpty(correctChapterId) || CollectionUtil.isEmpty(videoDetails)) {
            return;
        }
        if (TextUtils.isEmpty(currentChapterId)) {
            return;
        }
        for (int page = 0; page < videoDetails.size(); page++) {
            ClassMapBean.MapVideoDetail mapVideoDetail = videoDetails.get(page);
            // The lock entry's value is compared with class ids here, so a matching class page has
            // its tab and class lock cleared. This happens only when the map uses class-level
            // locking.
            if (mapVideoDetail.getClassId().equals(correctChapterId)) {//如果classId = correctChapterId 则是被解锁的Clas,去掉解锁标记
                if (classMap.checkLockTypeClass()){
                    tabLayout.unlockTab(page);
                    View view = mapViews.get(page);
                    RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_map_video);
                    ClassMapAdapter adapter = (ClassMapAdapter) rv.getAdapter();
                    // The page's adapter is read before the lock flag is checked, so a page
                    // without an adapter stops the whole loop.
                    if (adapter == null) {
                        return;
                    }
                    if (mapVideoDetail.checkClassHasLock()) {
                        mapVideoDetail.setClassLock(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 解锁已通过的Chapter
     *
     * @param correctChapterId 正确的章节id
     */
    void unlockChapter(String correctChapterId) {
        if (tabLayout == null || !tabLayout.isShown()) {
            return;
        }
        if (TextUtils.isEmpty(correctChapterId) || CollectionUtil.isEmpty(videoDetails)) {
            return;
        }
        if (TextUtils.isEmpty(currentChapterId)) {
            return;
        }
        //双重循环sigh
        for (int page = 0; page < videoDetails.size(); page++) {
            ClassMapBean.MapVideoDetail mapVideoDetail = videoDetails.get(page);
            // Only the first class whose id matches is searched; the method returns after it
            // whether or not a chapter was unlocked.
            if (mapVideoDetail.getClassId().equals(correctChapterId)) {//要找到被解锁的classBean 它的Adapter 它的对应Chapter
                List<ClassMapBean.MapVideoDetail.ChapterBean> chapters = mapVideoDetail.getChapters();
                if (CollectionUtil.isEmpty(chapters)) {
                    return;
                }
                for (ClassMapBean.MapVideoDetail.ChapterBean chapter : chapters) {
                    String corrChapterId = chapter.getCorrChapterId();
                    if (TextUtils.isEmpty(corrChapterId)) {
                        continue;
                    }
                    // The chapter to unlock is the one whose corr chapter id equals the id saved
                    // by onSubmit and that is still locked; only that page's list is redrawn.
                    if (corrChapterId.equals(currentChapterId) && chapter.checkChapterHasLock()) {//如果classId = correctChapterId 则是被解锁的Chapter,去掉解锁标记
                        chapter.setChapterLockState(false);
                        View view = mapViews.get(page);
                        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_map_video);
                        ClassMapAdapter adapter = (ClassMapAdapter) rv.getAdapter();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry data and RESULT_OK are handled; a cancelled test changes
        // nothing.
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        //处理结果
        ExtractModeInfo mExtractModeInfo = (ExtractModeInfo) data.getSerializableExtra("DATA1");
        if (mExtractModeInfo != null && mExtractModeInfo.getTopicCount() != 0) {
            // Integer percentage of correct answers; 6 of 10 gives 60, which does not unlock,
            // while 7 of 10 gives 70, which passes the score > 60 check below.
            int score = mExtractModeInfo.getCorrectCount() * 100 / mExtractModeInfo.getTopicCount();
            if (pendingChapterIndex != -1) {
                //保存结果信息到地图中
                List<ClassMapBean.MapVideoDetail.ChapterBean> chapters = classMap.getVideos().get(currentIndex).getChapters();
                if (CollectionUtil.isEmpty(chapters)) {
                    return;
                }
                if (pendingChapterIndex >= 0 && pendingChapterIndex < chapters.size()) {
                    ClassMapBean.MapVideoDetail.ChapterBean chapterBean = chapters.get(pendingChapterIndex);
                    if (chapterBean != null) {
                        chapterBean.setTestId(mExtractModeInfo.getModeInfo().getTest().getTestId());
                        chapterBean.setTestScore(score);
                        chapterBean.setExtractModeInfo(mExtractModeInfo);
                    }
                    if (score > 60) {
                        refreshLockState();
                    }
                }
            }

            // The row redraw uses pendingChapterIndex even when the index check above failed, so
            // the adapter receives whatever position is stored.
            RecyclerView rv = ((RecyclerView) mapViews.get(currentIndex).findViewById(R.id.rv_map_video));
            RecyclerView.Adapter adapter = rv.getAdapter();
            if(adapter != null) {
                adapter.notifyItemChanged(pendingChapterIndex);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // Registers for the play-info and session events handled on the main thread by the
        // @Subscribe methods above.
        EventBus.getDefault().register(this);
        toolbar.setNavigationIcon(R.drawable.fanhui);
        toolbar.setTitle("听课地图");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.map_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MyTopicRecordActivity.start(activity);
                return true;
            }
        });

        // Reloading from the error view repeats the full fetch, which starts again from cleared
        // lists.
        changesMap.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus whichView) {
                loadClassMap();
            }
        });
        loadClassMap();
    }
}
