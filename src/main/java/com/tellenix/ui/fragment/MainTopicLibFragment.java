/*
 * Builds the question-bank home screen: a toolbar, a pull-to-refresh layout, an ad banner and four
 * view stubs that are inflated one by one after the view is created. The stubs are inflated on the
 * main thread, spaced about 300 ms apart by a computation-thread delay. Only after all four have
 * run does the fragment mark itself ready and call loadData. loadData merges three sources (ads, a
 * local progress bean read from the database, and the daily paper-test bean) and routes each
 * result by type to the method that updates its views. The three bean fields are shared with click
 * handlers, which use whatever was last loaded or fetch again on demand.
 */
package com.tellenix.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.LoadingDialog;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.AdsBean;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TopicLibFgtBean;
import com.tellenix.bean.doorbell.FavoriteShow;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.exam.FavoriteShowList;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.activity.PapersRankActivity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.ui.activity.TestPaperActivity;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.ui.animation.PaperRotateAnimation;
import com.tellenix.ui.banner.Banner;
import com.tellenix.ui.fragment.base.LazyLoadFragment;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 题库界面
 */
public class MainTopicLibFragment extends LazyLoadFragment {


    /**
     * Log tag passed to every LogUtil.debug call in this class.
     */
    public static final String TAG = "MainTopicLibFragment";
    /**
     * Bound in onCreateView and configured in initToolbar, so initToolbar must not run before
     * onCreateView.
     */
    Toolbar toolbar;

    MySwipyRefreshLayout swipeRefreshLayout;
    Banner banner;

    //上次做题进度相关
    CircleProgressBar progressBar;
    TextView lastProgressText;
    TextView chapterProgressText;

    //收藏数相关
    TextView collectCountText;
    TextView wrongCountText;
    TextView notesCountText;
    TextView payText;

    //摇骰子相关
    ImageView rotateStateImage;
    TextView joinTestCountText;

    /**
     * Holds the animator most recently started by updateTopicLibInfo, so onDestroyView can remove
     * its listeners and cancel it.
     */
    private ValueAnimator progressAnimator;

    ///顶部信息(上次做题
    private TopicLibFgtBean topicLibBean;
    //摇骰子
    private TestPaperBean testPaperBean;
    //banner信息
    private AdsBean adsBean;
    /**
     * Set to true only when all four stub runnables have run, and reset to false on inflation
     * error or in onDestroyView. loadData returns at once while it is false, because the text and
     * image fields it updates are still null. The field is volatile so a read on any thread sees
     * the latest write.
     */
    private volatile boolean viewStubsInflated;
    /**
     * The merged load started by the latest loadData call. It is unsubscribed before a new load
     * starts and in onHidden, so at most one such load keeps updating the fields.
     */
    private Subscription subscription;

    public MainTopicLibFragment() {
    }

    /**
     * The Bundle is empty, so newInstance differs from the public constructor only in that
     * getArguments() returns non-null.
     */
    public static MainTopicLibFragment newInstance() {
        Bundle args = new Bundle();
        MainTopicLibFragment fragment = new MainTopicLibFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Must be called on the main thread, and only after the stubs are inflated, because the three
     * count views are used without null checks. Counts are shown only when the user is logged in
     * and a bean is present; otherwise the plain labels are shown. The progress block is skipped
     * entirely when there is no chapter info, which leaves the previous progress text in place.
     */
    private void updateTopicLibInfo(final TopicLibFgtBean topicLibBean) {
        if (UserInfo.getInstance().hasLogin() && topicLibBean != null) {
            int color = getResources().getColor(R.color.textColorGray);
            collectCountText.setText(SpannableStringBuilder.valueOf("收藏 ").append(
                    SpanUtil.sizeAndColor(topicLibBean.getMyCollecionCounts() + "", 12, color)));
            wrongCountText.setText(SpannableStringBuilder.valueOf("错题 ").append(
                    SpanUtil.sizeAndColor(topicLibBean.getMyWrongTopicCounts() + "", 12, color)));
            notesCountText.setText(SpannableStringBuilder.valueOf("笔记 ").append(
                    SpanUtil.sizeAndColor(topicLibBean.getMyNotesCounts() + "", 12, color)));
        } else {
            collectCountText.setText(SpannableStringBuilder.valueOf("收藏"));
            wrongCountText.setText(SpannableStringBuilder.valueOf("错题"));
            notesCountText.setText(SpannableStringBuilder.valueOf("笔记"));
        }
        if (payText != null) {
            // A VIP user gets a slightly faded pay entry. The null check covers a call made before
            // the second stub has bound payText.
            payText.setAlpha(UserInfo.getInstance().isVip() ? 0.8f : 1f);
        }

        //设置上次做题进度
        if (topicLibBean != null && topicLibBean.getHasChapterTopicInfo() != null) {
            final HasChapterTopicInfo hasChapterInfo = topicLibBean.getHasChapterTopicInfo();
            int topicCount = hasChapterInfo.getTopicCount();
            // Position is zero-based, so it is shifted by one. For example, position 4 of 20
            // topics gives round(5 * 100 / 20) = 25. A count of 0 yields 0 instead of dividing by
            // zero.
            int progress = topicCount == 0 ? 0 : Math.round((hasChapterInfo.getPosition() + 1) * 100f / topicCount);
            // Animates from the bar's current value rather than from 0, so a refresh moves the bar
            // smoothly from the old percentage to the new one over 800 ms.
            progressAnimator = ValueAnimator.ofInt(progressBar != null ? progressBar.getProgress() : 0, progress).setDuration(800);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer currentValue = (Integer) animation.getAnimatedValue();
                    if (progressBar != null) {
                        progressBar.setProgress(currentValue);
                    }
                }
            });
            progressAnimator.start();

            // For position 4 of 20 this gives "  5/20"; the two leading spaces separate it from
            // the label taken from resources.
            String progressString = "  " + (hasChapterInfo.getPosition() + 1) + "/" + hasChapterInfo.getTopicCount();

            // The label resource is chosen by the saved topic mode: practice mode gets the
            // practice label, and any other mode gets the test label.
            SpannableStringBuilder lastProgress = new SpannableStringBuilder(getString(hasChapterInfo.getTopicMode() == TopicMode.Practice
                    ? R.string.lastPracticeProgress : R.string.lastTestProgress));
            SpannableString appendString = new SpannableString(progressString);
            //设置字体大小
            appendString.setSpan(new AbsoluteSizeSpan(11, true), 0, appendString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastProgress.append(appendString);
            lastProgressText.setText(lastProgress);
            // When the course name is null only the chapter name is shown; otherwise the text
            // reads "Course > Chapter".
            chapterProgressText.setText((hasChapterInfo.getCourseName() == null ? "" : hasChapterInfo.getCourseName() + " > ")
                    + hasChapterInfo.getChapterName());
        }
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView, so it is active only while the
     * fragment's view exists. On logout it drops the cached paper-test bean, which makes the next
     * tap on the paper-test entry fetch a fresh one. On login it hides the login menu item, but
     * only when isLogin is true.
     */
    UserInfo.UserLoginEventListener loginEventListener = new UserInfo.UserLoginEventListener() {
        @Override
        public void onLogout(int errorCode) {
            testPaperBean = null;
            updateLoginMenuItem();
        }

        @Override
        public void onLogin(UserInfo userInfo, boolean isLogin) {
            if (isLogin) {
                updateLoginMenuItem();
            }
        }
    };

    /**
     * enableCache picks the cache directive for the ads request, and enableFetchTestPaperBean
     * picks it for the test-paper request. In each case the value is "max-age=300" (a response up
     * to 300 seconds old may be reused) or "no-cache". The flag does not skip the test-paper
     * request; that request is made either way.
     */
    private void loadData(boolean enableCache, boolean enableFetchTestPaperBean) {
        if (!viewStubsInflated) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Shows the refresh spinner for every load, including loads started from onVisible and
        // onActivityResult rather than from a pull. doOnTerminate hides it again.
        swipeRefreshLayout.setRefreshing(true);
        Observable<AdsBean> topicLibFgtBeanObservable = ServiceFactory.createDownloadService()
                .getAds(enableCache ? "max-age=300" : "no-cache", AppProductManager.getCurrentProduct().getProductType(),
                        UserInfo.getInstance().getUsername());
        Observable<TestPaperBean> testPaperBeanObservable = ServiceFactory.createDownloadService()
                .getTestPaperWithHeader(enableFetchTestPaperBean ? "max-age=300" : "no-cache",
                        AppProductManager.getCurrentProduct().getProductType(),
                        UserInfo.getInstance().getUsername(),
                        1);
        //从数据库加载本地数据
        Observable<TopicLibFgtBean> localSource = Observable.create(new Observable.OnSubscribe<TopicLibFgtBean>() {
            @Override
            public void call(Subscriber<? super TopicLibFgtBean> subscriber) {
                SystemClock.sleep(300);
                subscriber.onNext(TopicLibFgtBean.getDataFromDb(getContext()));
                subscriber.onCompleted();
            }
        });
        // mergeDelayError lets the other two sources still deliver if one fails, then reports the
        // error once at the end. The order of emissions among the three sources is not fixed. Each
        // map below runs on the main thread, because it comes after observeOn. Each map acts only
        // on its own bean type and passes every item through unchanged, so the final subscriber
        // has nothing left to do in onNext.
        subscription = Observable.mergeDelayError(topicLibFgtBeanObservable, localSource, testPaperBeanObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        if (o instanceof TopicLibFgtBean) {
                            // Stored in the field as well as shown, because the last-progress
                            // click handler reads topicLibBean to reopen the saved chapter.
                            MainTopicLibFragment.this.topicLibBean = (TopicLibFgtBean) o;
                            updateTopicLibInfo(topicLibBean);
                        }
                        return o;
                    }
                })
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        if (o instanceof TestPaperBean) {
                            // Cached so that a tap on the paper-test entry can start at once
                            // without another request.
                            testPaperBean = (TestPaperBean) o;
                            updatePaperTestView();
                        }
                        return o;
                    }
                })
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        if (o instanceof AdsBean) {
                            adsBean = (AdsBean) o;
                            banner.setData(adsBean);
                        }
                        return o;
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }).subscribe(new CancelableSubscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
        // Registered with the presenter as well as kept in the field, so the presenter can also
        // cancel it, while onHidden and the next loadData cancel it through the field.
        getPresenter().addSubscription(subscription);
    }


    /**
     * The login item is visible only while no user is logged in. The null check covers a menu that
     * has no such item.
     */
    private void updateLoginMenuItem() {
        MenuItem loginItem = toolbar.getMenu().findItem(R.id.action_login);
        if (loginItem != null) {
            loginItem.setVisible(!UserInfo.getInstance().hasLogin());
        }
    }

    private void initToolbar() {
        toolbar.inflateMenu(R.menu.main_menu);
        toolbar.setTitle(AppProductManager.getCurrentProduct().getProductCnName());
        // Every menu item click opens the login screen, whatever item was tapped. Returning false
        // reports the click as not consumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Login2Activity.launch((Activity) getContext());
                return false;
            }
        });
        // In dev mode the title becomes a product switcher and the current product name moves to
        // the subtitle. The loop runs after both texts are set, so it can find the title by its
        // text. Every TextView child of the toolbar gets the click handler, which opens product
        // selection with the host activity's intent data. Only the child whose text matches the
        // title gets the triangle drawable.
        if (AppProductManager.isDevMode()) {
            toolbar.setTitle("切换科目");
            toolbar.setSubtitle(AppProductManager.getInstance().getProduct().getProductCnName());
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    CharSequence text = textView.getText();
                    if (TextUtils.equals(text, "切换科目")) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle, 0);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProductSelectActivity.start(getContext(), getActivity().getIntent().getData());
                        }
                    });
                }
            }
        }
        updateLoginMenuItem();
        // A manual pull uses "no-cache" for both network requests, so the user always gets fresh
        // ads and paper-test data.
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadData(false, false);
            }
        });
    }

    /**
     * Spreads four stub inflations over time: Observable.from emits the runnables on a computation
     * thread, each map call sleeps 300 ms, and observeOn runs each runnable on the main thread,
     * where views may be touched. Because of that hop, the first runnable runs after onCreateView
     * has returned, so getView() inside the runnables returns the fragment's root view. The early
     * return stops a second pass, since a stub can be inflated only once.
     */
    @MainThread
    private void inflateViewStubs() {
        if (viewStubsInflated) {
            return;
        }
        ArrayList<Runnable> viewInflateRunnables = new ArrayList<>();
        viewInflateRunnables.add(new Runnable() {
            @Override
            public void run() {
                // Binds the last-progress views; this stub must run before updateTopicLibInfo can
                // set progress text.
                ViewStub lastDoView = (ViewStub) getView().findViewById(R.id.viewstub_last_do_topic_info);
                View lastView = lastDoView.inflate();
                progressBar = (CircleProgressBar) lastView.findViewById(R.id.cp_circle_progress);
                lastProgressText = (TextView) lastView.findViewById(R.id.tv_topic_progress);
                chapterProgressText = (TextView) lastView.findViewById(R.id.tv_chapter_progress);
                //点击进入做题界面
                lastView.findViewById(R.id.rl_last_dotopicinfo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does nothing until a progress bean with chapter info has been loaded.
                        // When one has, the topic screen opens on the saved chapter with its
                        // recorded entrance page and mode.
                        if (topicLibBean != null && topicLibBean.getHasChapterTopicInfo() != null) {
                            HasChapterTopicInfo hasChapterTopicInfo = topicLibBean.getHasChapterTopicInfo();
                            Topic3Activity.start(getActivity(),
                                    new HasChapterTopicDoorBell(hasChapterTopicInfo.getChapterId(), hasChapterTopicInfo.getChapterName(), hasChapterTopicInfo.getCourseName()
                                            , hasChapterTopicInfo.getEntrancePage(), hasChapterTopicInfo.getTopicMode()));
                        }
                    }
                });
                LogUtil.debug(TAG, "time:" + System.currentTimeMillis());
            }
        });
        viewInflateRunnables.add(new Runnable() {
            @Override
            public void run() {
                ViewStub userView = (ViewStub) getView().findViewById(R.id.viewstub_colle_wrong_note_pay);
                View view = userView.inflate();
                collectCountText = (TextView) view.findViewById(R.id.tv_collect);
                collectCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FavoriteShowList.start(getContext(), new FavoriteShow(PageSet.MyCollection.getValue()));
                    }
                });
                wrongCountText = (TextView) view.findViewById(R.id.tv_wrong);
                wrongCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FavoriteShowList.start(getContext(), new FavoriteShow(PageSet.MyWrongTopic.getValue()));
                    }
                });
                notesCountText = (TextView) view.findViewById(R.id.tv_notes);
                notesCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FavoriteShowList.start(getContext(), new FavoriteShow(PageSet.MyNote.getValue()));
                    }
                });
                payText = (TextView) view.findViewById(R.id.tv_pay);
                payText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The VIP check reads the application's UserInfo here, while
                        // updateTopicLibInfo uses UserInfo.getInstance() for the alpha. A VIP user
                        // gets a toast; anyone else opens the pay screen.
                        UserInfo userInfo = EverStarApplication.getUserInfo();
                        if (userInfo.isVip()) {
                            ToastUtil.showMessage("您已是题库VIP，无需再次购买", 1);
                        } else {
                            ActivityUtils.startActivity(getActivity(), TopicPayActivity.class);
                        }
                    }
                });
                LogUtil.debug(TAG, "time:" + System.currentTimeMillis());
            }
        });
        viewInflateRunnables.add(new Runnable() {
            @Override
            public void run() {
                ViewStub centerView = (ViewStub) getView().findViewById(R.id.viewstub_center_layout);
                View view = centerView.inflate();
                rotateStateImage = (ImageView) view.findViewById(R.id.iv_rotate_state);
                joinTestCountText = (TextView) view.findViewById(R.id.tv_join_test_count);

                view.findViewById(R.id.rl_chapter_practice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PapersActivity.start(getContext(), PageSet.FreeTopic);
                    }
                });

                view.findViewById(R.id.rl_high_exams).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startActivity(getActivity(), PapersRankActivity.class);
                    }
                });
                /**
                 * 摇骰子逻辑
                 * 1.点击进来时优先从缓存中获取,如果没有获取到,则从网络获取
                 * 2.从网络获取时需要进度dialog
                 *
                 */
                view.findViewById(R.id.rl_paper_test).setOnClickListener(new View.OnClickListener() {
                    // If loadData already cached a paper-test bean, the test starts at once.
                    // Otherwise a loading dialog is shown while a no-cache request runs, and the
                    // dialog is dismissed on both success and failure. The result is stored in
                    // onNext and shown in onCompleted, and the test starts only if a bean arrived.
                    // On error only a toast is shown. The subscription is held in a local that
                    // shadows the field, so loadData and onHidden do not cancel it; only the
                    // presenter holds it.
                    @Override
                    public void onClick(View v) {
                        if (testPaperBean != null) {
                            startPaperTest();
                        } else {
                            final LoadingDialog dialog = LoadingDialog.show(getContext());
                            Subscription subscription = ServiceFactory.createDownloadService()
                                    .getTestPaperNoCache(AppProductManager.getCurrentProduct().getProductType(),
                                            UserInfo.getInstance().getUsername(),
                                            1)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnTerminate(new Action0() {
                                        @Override
                                        public void call() {
                                            dialog.dismiss();
                                        }
                                    })
                                    .subscribe(new CancelableSubscriber<TestPaperBean>() {
                                        @Override
                                        public void onNext(TestPaperBean testPaperBean) {
                                            MainTopicLibFragment.this.testPaperBean = testPaperBean;
                                        }

                                        @Override
                                        public void onCompleted() {
                                            updatePaperTestView();
                                            if (testPaperBean != null) {
                                                startPaperTest();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            ToastUtil.show("网络错误", false);
                                        }
                                    });
                            getPresenter().addSubscription(subscription);
                        }
                    }
                });
                // Called once here because rotateStateImage and joinTestCountText exist only from
                // this point. If no bean was cached it shows the network-failure text until
                // loadData delivers one.
                updatePaperTestView();
                LogUtil.debug(TAG, "time:" + System.currentTimeMillis());
            }
        });

        viewInflateRunnables.add(new Runnable() {
            @Override
            public void run() {
                ViewStub topView = (ViewStub) getView().findViewById(R.id.viewstub_bottom_layout);
                View view = topView.inflate();
                view.findViewById(R.id.rl_calendar_year_exams).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PapersActivity.start(getContext(), PageSet.HistoryTopic);
                    }
                });
                view.findViewById(R.id.rl_forecast_exams).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PapersActivity.start(getContext(), PageSet.ForecastTopic);
                    }
                });
                view.findViewById(R.id.rl_practice_exam).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PapersActivity.start(getContext(), PageSet.MockExam);
                    }
                });
                LogUtil.debug(TAG, "time:" + System.currentTimeMillis());
            }
        });

        // The list order fixes the inflation order: last progress, counts and pay, centre actions,
        // bottom exam entries.
        Subscription subscribe = Observable.from(viewInflateRunnables)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<Runnable, Runnable>() {
                    @Override
                    public Runnable call(Runnable runnable) {
                        SystemClock.sleep(300);
                        LogUtil.debug(TAG, "map threadName:" + Thread.currentThread().getName());
                        return runnable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CancelableSubscriber<Runnable>() {
                    @Override
                    public void onCompleted() {
                        // Set only after the fourth runnable has run, and followed right away by
                        // the first real load with caching allowed for both requests.
                        viewStubsInflated = true;
                        LogUtil.debug(TAG, "viewInflateFinish");
                        loadData(true, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Keeps loadData disabled if any runnable failed, for example when
                        // getView() returns null because the view was destroyed first.
                        viewStubsInflated = false;
                    }

                    @Override
                    public void onNext(Runnable runnable) {
                        runAndLog(runnable);
                    }

                    public void runAndLog(Runnable runnable) {
                        runnable.run();
                        LogUtil.debug(TAG, "onNext threadName:" + Thread.currentThread().getName());
                    }
                });
        getPresenter().addSubscription(subscribe);
    }

    ///////////////////////////摇骰子相关逻辑///////////////////////////////////


    /**
     * 摇骰子动画效果
     */

    private void playNoJoinAnimation() {
        // setRepeatCount(4) makes the rotation play five times in total: once, then four repeats.
        // The image is set here as well, so the method can be called on its own.
        rotateStateImage.setImageResource(R.drawable.ic_papertest_nojoin);
        PaperRotateAnimation paperRotateAnimation = new PaperRotateAnimation();
        paperRotateAnimation.setRepeatCount(4);
        rotateStateImage.startAnimation(paperRotateAnimation);
    }

    /**
     * Requires the third stub to be inflated, because both views are used without null checks. The
     * image is reset to the neutral state first. A null bean shows a network-failure text; a
     * closed feature shows a not-yet-open text. Otherwise the first list item supplies the
     * participant total, formatted by SpanUtil.formatWan. A ustatus of 1 shows the joined image,
     * and any other value plays the not-joined animation. An empty or null list leaves the
     * previous count text in place.
     */
    private void updatePaperTestView() {
        rotateStateImage.setImageResource(R.drawable.ic_papertest_none);
        if (testPaperBean == null) {
            joinTestCountText.setText("网络连接失败");
        } else {
            if (testPaperBean.getDailyTraingStateClose()) {
                joinTestCountText.setText("此功能暂未开启");
            } else {
                List<DailyTrainingItemBean> roller = testPaperBean.getList();
                if (!CollectionUtil.isEmpty(roller)) {
                    DailyTrainingItemBean item = roller.get(0);
                    joinTestCountText.setText(getString(R.string.paperTestJoinCount, SpanUtil.formatWan(item.getTotal())));
                    if (item.getUstatus() == 1) {
                        rotateStateImage.setImageResource(R.drawable.ic_papertest_join);
                    } else {
                        rotateStateImage.setImageResource(R.drawable.ic_papertest_nojoin);
                        playNoJoinAnimation();
                    }
                }
            }
        }

    }

    /**
     * Callers check that testPaperBean is not null before calling. Request code 0 is matched in
     * onActivityResult to reload after the test screen returns.
     */
    private void startPaperTest() {
        if (testPaperBean.getDailyTraingStateClose()) {
            ToastUtil.show("此功能暂未开启", 0);
        } else {
            startActivityForResult(
                    new Intent(getActivity(), TestPaperActivity.class),
                    0);
        }
    }


    @Override
    protected void onFirstShow() {

    }

    @Override
    public void onVisible() {
        // Before the stubs are inflated this returns at once inside loadData; the first load then
        // comes from the inflation's onCompleted instead.
        loadData(true, true);

    }

    @Override
    public void onHidden() {
        // Stops any running not-joined animation and cancels the current load. Because the load is
        // cancelled rather than finished, doOnTerminate is not reached.
        if (rotateStateImage != null) {
            rotateStateImage.clearAnimation();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a finished paper test, ads and local data may come from cache, but the test-paper
        // request uses "no-cache" so the updated participation state is shown.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            loadData(true, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds only the views that are part of the main layout; the stub views are bound later by
        // inflateViewStubs, which this call starts.
        View view = inflater.inflate(R.layout.fragment_topiclib_main, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        swipeRefreshLayout = (MySwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        banner = (Banner) view.findViewById(R.id.banner);
        inflateViewStubs();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfo.getInstance().removeLoginEventListener(loginEventListener);
        // Reset so that a newly created view inflates its stubs again and loadData stays disabled
        // until they exist. Listeners are removed before cancel so the update listener no longer
        // touches the old progress bar.
        viewStubsInflated = false;
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so toolbar and swipeRefreshLayout are already bound. The login
        // listener added here is paired with the removal in onDestroyView.
        initToolbar();
        UserInfo.getInstance().addLoginEventListener(loginEventListener);
    }


}
