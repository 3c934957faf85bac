/*
 * Builds the home page of the question bank: a header with favorite, wrong-answer and note counts
 * plus the last practice position, an ad banner, and a daily test-paper tile. Header data is read
 * from the local database on an IO thread by loadTopicLib and applied on the main thread through
 * updateHeader. The ad and test-paper data are fetched synchronously in getFirstData, kept in
 * fields, and applied in onFirstDataLoaded. Showing the page, returning from the test paper, and
 * login changes reported through userInfoListener all reload this data. Clicks route to the
 * practice, exam, favorites and payment screens.
 */
package com.tellenix.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.tellenix.api.ApiUrls;
import com.tellenix.bean.AdsBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TopicLibFgtBean;
import com.tellenix.bean.doorbell.FavoriteShow;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.ResourceParser;
import com.tellenix.callback.base.UserInfoAdapter;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.exam.FavoriteShowList;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.animation.PaperRotateAnimation;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.activity.PapersRankActivity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.ui.activity.TestPaperActivity;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.ui.banner.Banner;
import com.tellenix.ui.fragment.base.ToolbarFragment;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.util.tools.ActivityUtils;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Deprecated
public class TopicLib2Fragment extends ToolbarFragment {

    public static final String TAG = "TopicLib2Fragment";
    /**
     * Null until loadTestPaper parses a non-empty response, and reset to null on logout. It
     * decides what the test-paper tile shows, and whether a click opens the paper directly or
     * fetches it first.
     */
    private TestPaperBean testPaperBean;

    @BindView(R.id.cp_circle_progress)
    CircleProgressBar mCpCircleProgress;
    @BindView(R.id.tv_chapter_progress)
    TextView mTvChapterProgress;
    @BindView(R.id.tv_topic_progress)
    TextView mTvTopicProgress;
    @BindView(R.id.tv_join_test_count)
    TextView mTvJoinTestCount;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.tv_wrong)
    TextView mTvWrong;
    @BindView(R.id.tv_notes)
    TextView mTvNotes;
    @BindView(R.id.iv_rotate_state)
    ImageView mivRotate;
    @BindView(R.id.rl_last_dotopicinfo)
    RelativeLayout mRlLastTopicInfo;

    private Toolbar toolbar;

    /**
     * Stays null until an ad response passes Code.isSuccess; onPageShown restarts the first load
     * for as long as it is null.
     */
    private AdsBean adsBean;
    /**
     * Created in createContentView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * The last non-null database result; updateHeader reads its progress and startLastTopic
     * resumes from it.
     */
    private TopicLibFgtBean topicLibBean;
    /**
     * Set each time a database load is delivered; onPageShown compares against it to limit
     * reloads.
     */
    private long lastUpdateTime;

    /**
     * Count labels are built from the argument, while the progress block reads the field. Because
     * onNext only overwrites the field with non-null data, a null load resets the labels but keeps
     * the progress shown from the previous load.
     */
    private void updateHeader(TopicLibFgtBean topicLibBean) {
        // Uses mTvCollect as a proxy for the views being bound, so a call after onDestroyView does
        // nothing.
        if (mTvCollect == null) return;

        // Counts appear only for a logged-in user with data; otherwise each label shows its plain
        // text with no number.
        if (UserInfo.getInstance().hasLogin() && topicLibBean != null) {

            // Appends the count after the label text in 12-size gray, formatted by
            // SpanUtil.sizeAndColor.
            mTvCollect.setText(SpannableStringBuilder.valueOf("收藏 ").append(SpanUtil.sizeAndColor("" + topicLibBean.getMyCollecionCounts(), 12,
                    getResources().getColor(R.color.textColorGray))));
            mTvWrong.setText(SpannableStringBuilder.valueOf("错题 ").append(SpanUtil.sizeAndColor("" + topicLibBean.getMyWrongTopicCounts(), 12,
                    getResources().getColor(R.color.textColorGray))));
            mTvNotes.setText(SpannableStringBuilder.valueOf("笔记 ").append(SpanUtil.sizeAndColor("" + topicLibBean.getMyNotesCounts(), 12,
                    getResources().getColor(R.color.textColorGray))));
        } else {
            mTvCollect.setText(SpannableStringBuilder.valueOf("收藏"));
            mTvWrong.setText(SpannableStringBuilder.valueOf("错题"));
            mTvNotes.setText(SpannableStringBuilder.valueOf("笔记"));
        }

        if (mTvPay != null) {
            // Dims the pay button for VIP users. The button stays clickable, and onClick shows a
            // toast for VIPs instead of opening payment.
            mTvPay.setAlpha(EverStarApplication.userInfo.isVip() ? 0.8f : 1.0f);
        }

        if (this.topicLibBean != null) {
            HasChapterTopicInfo hasChapterTopicInfo = this.topicLibBean.getHasChapterTopicInfo();
            if (hasChapterTopicInfo == null) {
                showDefaultProgress();
            } else {
                int topicCount = hasChapterTopicInfo.getTopicCount();
                // Position is zero-based, so position 4 of 20 topics gives (5 * 100 / 20) = 25,
                // and position 0 of 3 gives 33.33, rounded to 33. A topic count of zero yields 0
                // instead of dividing by zero.
                int progress = topicCount == 0 ? 0 : Math.round((hasChapterTopicInfo.getPosition() + 1) * 100.0f / topicCount);

                // Animates from the bar's current value rather than from zero, so a repeated load
                // with the same progress does not visibly restart the ring.
                final ValueAnimator doTopicAni =
                        ValueAnimator.ofInt(mCpCircleProgress != null ? mCpCircleProgress.getProgress() : 0, progress)
                                .setDuration(800);
                doTopicAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer progress = (Integer) animation.getAnimatedValue();
                        // The view may be unbound while the 800 ms animation is still running.
                        if (mCpCircleProgress != null) {
                            mCpCircleProgress.setProgress(progress);
                        }
                    }
                });
                doTopicAni.start();

                // The leading spaces separate the fraction from the label, giving for example "
                // 5/20".
                String progressStr = "  " + (hasChapterTopicInfo.getPosition() + 1) + "/"
                        + hasChapterTopicInfo.getTopicCount();

                // A Practice mode selects the practice-progress label; any other mode selects the
                // test-progress label.
                SpannableStringBuilder topicBuilder =
                        new SpannableStringBuilder(getString(hasChapterTopicInfo.getTopicMode() == TopicMode.Practice
                                ? R.string.lastPracticeProgress : R.string.lastTestProgress));

                SpannableString progressStrSpan = new SpannableString(progressStr);
                // Passing true makes the size 11 dip rather than pixels, and the span covers only
                // the fraction.
                progressStrSpan.setSpan(new AbsoluteSizeSpan(11, true),
                        0,
                        progressStrSpan.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                topicBuilder.append(progressStrSpan);
                mTvTopicProgress.setText(topicBuilder);

                // A null course name leaves only the chapter name; otherwise the text reads
                // "Course > Chapter".
                mTvChapterProgress.setText(
                        (hasChapterTopicInfo.getCourseName() == null ? "" : hasChapterTopicInfo.getCourseName() + " > ")
                                + hasChapterTopicInfo.getChapterName());
            }
        }
    }

    /**
     * Arguments are an empty bundle; the fragment takes no parameters.
     */
    public static TopicLib2Fragment newInstance() {
        Bundle args = new Bundle();
        TopicLib2Fragment fragment = new TopicLib2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the topic screen at the last recorded position, or at the first free-practice item
     * when nothing has been recorded. It does nothing before the first database load delivers
     * data.
     */
    private void startLastTopic() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (topicLibBean == null) return;

        HasChapterTopicDoorBell lastTopicDoorBell;
        HasChapterTopicInfo hasChapterTopicInfo = topicLibBean.getHasChapterTopicInfo();
        if (hasChapterTopicInfo == null) {
            try {
                List<Chapter> chapterList = ResourceParser.getInstance(getActivity()).loadChapters();
                // Indexes the chapter list by the ordinal of PageSet.FreeTopic, so the parsed
                // chapter order must match the enum order.
                Chapter chapter = chapterList.get(PageSet.FreeTopic.ordinal());
                UnitTopicBean unitTopicBean = chapter.getSections().get(0);
                TKItem tkItem = unitTopicBean.getItems().get(0);
                lastTopicDoorBell = new HasChapterTopicDoorBell(tkItem.getId(), tkItem.getName(),
                        unitTopicBean.getName(),
                        PageSet.FreeTopic, TopicMode.Practice);
            }
            catch (Exception e) {
                LogUtil.e(TAG, e);
                lastTopicDoorBell = null;
            }
        } else {
            // Rebuilds the entry from the saved info, keeping its entrance page and mode, so an
            // exam session resumes as an exam.
            lastTopicDoorBell = new HasChapterTopicDoorBell(hasChapterTopicInfo.getChapterId(),
                    hasChapterTopicInfo.getChapterName(),
                    hasChapterTopicInfo.getCourseName(),
                    hasChapterTopicInfo.getEntrancePage(),
                    hasChapterTopicInfo.getTopicMode());
        }

        if (lastTopicDoorBell != null) {
            Topic3Activity.start(activity, lastTopicDoorBell);
        }
    }

    /**
     * Reads the header data off the main thread and applies it on the main thread. The
     * subscription is handed to the presenter, which tracks it together with the fragment's other
     * subscriptions.
     */
    public void loadTopicLib() {
        Observable<TopicLibFgtBean> fetchData = Observable.create((Observable.OnSubscribe<TopicLibFgtBean>) subscriber -> {
            // getContext is evaluated on the IO thread at subscribe time, not when the Observable
            // is built.
            TopicLibFgtBean data = TopicLibFgtBean.getDataFromDb(getContext());
            subscriber.onNext(data);
            subscriber.onCompleted();
        });

        Subscription subscription = fetchData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<TopicLibFgtBean>() {
                    @Override
                    public void onNext(TopicLibFgtBean topicLibFgtBean) {
                        // A null result keeps the previous bean, but updateHeader still runs with
                        // null, so the count labels revert to plain text.
                        if (topicLibFgtBean != null) {
                            TopicLib2Fragment.this.topicLibBean = topicLibFgtBean;
                        }
                        updateHeader(topicLibFgtBean);
                        // Recorded even when the result was null, so a failed read still delays
                        // the next reload in onPageShown.
                        lastUpdateTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        getPresenter().addSubscription(subscription);
    }

    /**
     * Blocking network-only request, so it is called only from getFirstData or inside
     * requestTestPaper's IO Observable. Failures and empty responses leave testPaperBean
     * unchanged.
     */
    private void loadTestPaper() {
        String urlPaper = ApiUrls.getTestpaperUrl(EverStarApplication.getCurrentProduct().getProductType(),
                UserInfo.getInstance().username,
                1);
        String jsonResult;
        try {
            jsonResult = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly, urlPaper);
            if (!TextUtils.isEmpty(jsonResult)) {
                this.testPaperBean = TestPaperBean.objectFromData(jsonResult);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the same default entry that startLastTopic falls back to, as "Section > Item". If
     * loading fails, textRight stays null and the chapter text is cleared.
     */
    private void showDefaultProgress() {
        String textRight = null;
        try {
            List<Chapter> chapterList = ResourceParser.getInstance(
                    getContext().getApplicationContext()).loadChapters();
            Chapter chapter = chapterList.get(PageSet.FreeTopic.ordinal());
            UnitTopicBean unitTopicBean = chapter.getSections().get(0);
            TKItem tkItem = unitTopicBean.getItems().get(0);

            textRight = unitTopicBean.getName() + " > " + tkItem.getName();
        }
        catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        finally {
            if (mCpCircleProgress != null) {
                mCpCircleProgress.setProgress(0);
            }
            mTvChapterProgress.setText(textRight);
            mTvTopicProgress.setText(R.string.dotopicRightNow);
        }
    }

    /**
     * Sets the not-joined icon and spins it; a repeat count of 4 means the animation plays five
     * times in total.
     */
    private void startRotateAnimation() {
        mivRotate.setImageDrawable(getResources().getDrawable(R.drawable.ic_papertest_nojoin));
        // 加载动画
        PaperRotateAnimation rotateAnimation = new PaperRotateAnimation();
        rotateAnimation.setRepeatCount(4);
        mivRotate.startAnimation(rotateAnimation);
    }

    /**
     * Maps testPaperBean onto the tile: none icon when nothing is loaded, a closed message when
     * training is closed, and otherwise the join count and joined state of the first list entry.
     */
    private void updateTestPaperState() {
        if (this.testPaperBean == null) {
            mivRotate.setImageResource(R.drawable.ic_papertest_none);
            // The offline message is set only when there is no network; otherwise the previous
            // text is left in place.
            if (!NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
                mTvJoinTestCount.setText("网络连接失败");
            }
        } else {
            if (testPaperBean.getDailyTraingStateClose()) {
                mTvJoinTestCount.setText("此功能暂未开启");
                mivRotate.setImageDrawable(getResources().getDrawable(R.drawable.ic_papertest_none));
            } else {
                List<DailyTrainingItemBean> list = testPaperBean.getList();
                // Only the first entry is used; an empty or null list leaves the tile untouched.
                if (!CollectionUtil.isEmpty(list)) {
                    DailyTrainingItemBean testBean = list.get(0);
                    if (testBean != null) {
                        // SpanUtil.formatWan formats the participant total before it is placed in
                        // the join-count string.
                        mTvJoinTestCount.setText(getString(R.string.paperTestJoinCount,
                                SpanUtil.formatWan(testBean.getTotal())));
                        // A status of 1 selects the joined drawable; any other value selects the
                        // not-joined drawable and starts the rotation.
                        if (testBean.getUstatus() == 1) {
                            mivRotate.setImageDrawable(getResources().getDrawable(R.drawable.ic_papertest_join));
                        } else {
                            mivRotate.setImageDrawable(getResources().getDrawable(R.drawable.ic_papertest_nojoin));
                            startRotateAnimation();
                        }
                    }
                }

            }
        }
    }

    /**
     * Dereferences testPaperBean directly, so callers invoke it only after checking that a paper
     * is loaded.
     */
    private void startTestPaper() {
        if (testPaperBean.getDailyTraingStateClose()) {
            ToastUtil.show("此功能暂未开启", 0);
        } else {
            Intent intent = new Intent(getActivity(), TestPaperActivity.class);
            // Request code 0 is the value onActivityResult checks before reloading.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_topic2lib, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * In a collection build the title becomes a product switcher. Every TextView child of the
     * toolbar, including the subtitle, opens ProductSelectActivity with the activity's intent
     * data, while only the title gets the triangle icon.
     */
    @Override
    public View getHeaderView() {
        this.toolbar = createToolbar(getContext());
        if (AppProductManager.getInstance().isCollectionBuild()) {
            toolbar.setTitle("切换科目");
            toolbar.setSubtitle(AppProductManager.getInstance().getProduct().getProductCnName());
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    // Matches the title view by its text, because the toolbar exposes its title
                    // only as an unnamed child.
                    if (TextUtils.equals(textView.getText(), "切换科目")) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle, 0);
                    }
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductSelectActivity.start(getContext(), getActivity().getIntent().getData());
                        }
                    });
                }
            }
        }
        return this.toolbar;
    }

    /**
     * Runs on every show, so it retries a failed ad load and refreshes the header.
     */
    @Override
    public void onPageShown() {
        super.onPageShown();
        if (mivRotate != null) {
            mivRotate.setVisibility(View.VISIBLE);
        }

        // A null adsBean means no successful ad response yet, so the first load is started again.
        if (adsBean == null) {
            startFirstLoad();
        }

        // 距上次刷新超过2秒则重新加载
        if ((System.currentTimeMillis() - lastUpdateTime) >= 2000) {
            // Showing the page 1500 ms after the last update skips the reload; showing it at 2500
            // ms schedules loadTopicLib one second later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTopicLib();
                }
            }, 1000);
        }
    }

    /**
     * Loads the ad with a NetFirst cache policy, then the test paper, both synchronously. Results
     * go into adsBean and testPaperBean for onFirstDataLoaded; the returned string carries no
     * data.
     */
    @Override
    public Object getFirstData() {
        String urlAd = ApiUrls.getPriceAdUrl(EverStarApplication.getCurrentProduct().getProductType(),
                EverStarApplication.userInfo.getPhoneNum());
        try {
            String jsonResult = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, urlAd);
            // A response that fails Code.isSuccess leaves adsBean null, so onPageShown will retry.
            if (Code.isSuccess(jsonResult)) {
                this.adsBean = AdsBean.objectFromData(jsonResult);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        loadTestPaper();
        return "data";
    }

    /**
     * Stops the test-paper icon from spinning while the page is not visible.
     */
    @Override
    public void onPageHidden() {
        super.onPageHidden();
        if (mivRotate != null) {
            mivRotate.clearAnimation();
        }
    }

    @Override
    protected void onFirstShow() {
        loadTopicLib();
    }

    /**
     * Applies the fields filled by getFirstData: the banner receives adsBean, even if it is null,
     * and the tile is refreshed from testPaperBean.
     */
    @Override
    protected void onFirstDataLoaded() {
        if (mBanner != null) {
            mBanner.setData(adsBean);
        }
        updateTestPaperState();
    }

    @OnClick({R.id.tv_pay, R.id.rl_chapter_practice, R.id.rl_high_exams, R.id.rl_paper_test,
            R.id.rl_practice_exam, R.id.rl_calendar_year_exams, R.id.rl_forecast_exams,
            R.id.tv_collect, R.id.tv_wrong, R.id.tv_notes, R.id.rl_last_dotopicinfo})
    public void onClick(View view) {
        // A click arriving after the fragment is detached is ignored.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_pay:
                // VIP users get a toast instead of the payment screen.
                if (EverStarApplication.userInfo.isVip()) {
                    ToastUtil.showLong("您已是题库VIP，无需再次购买", 1);
                } else {
                    ActivityUtils.startActivity(activity, TopicPayActivity.class);
                }
                break;
            case R.id.tv_collect:
                FavoriteShowList.start(getContext(),
                        new FavoriteShow(PageSet.MyCollection.getValue()));
                break;
            case R.id.rl_chapter_practice:
                PapersActivity.start(getContext(), PageSet.FreeTopic);
                break;
            case R.id.rl_high_exams:
                ActivityUtils.startActivity(activity, PapersRankActivity.class);
                break;
            case R.id.rl_paper_test:
                // Offline clicks mark the tile unavailable. Online clicks open an already loaded
                // paper, or fetch it first through requestTestPaper.
                if (NetworkUtil.isNetworkAvailable(EverStarApplication.getInstance())) {
                    if (testPaperBean != null) {
                        startTestPaper();
                    } else {
                        requestTestPaper();
                    }
                } else {
                    mivRotate.setImageDrawable(getResources().getDrawable(R.drawable.ic_papertest_none));
                    ToastUtil.show("网络不可用", 0);
                }
                break;
            case R.id.rl_practice_exam:
                PapersActivity.start(getContext(), PageSet.MockExam);
                break;
            case R.id.rl_calendar_year_exams:
                PapersActivity.start(getContext(), PageSet.HistoryTopic);
                break;
            case R.id.rl_forecast_exams:
                PapersActivity.start(getContext(), PageSet.ForecastTopic);
                break;
            case R.id.tv_wrong:
                FavoriteShowList.start(getContext(),
                        new FavoriteShow(PageSet.MyWrongTopic.getValue()));
                break;
            case R.id.tv_notes:
                FavoriteShowList.start(getContext(),
                        new FavoriteShow(PageSet.MyNote.getValue()));
                break;
            case R.id.rl_last_dotopicinfo:
                startLastTopic();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the paper on an IO thread and, back on the main thread, refreshes the tile and opens
     * the paper. If the fetch leaves testPaperBean null, nothing is shown and no message appears.
     */
    public void requestTestPaper() {
        Observable<Object> getData = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            loadTestPaper();
            // The emitted value only signals completion; the result is read from testPaperBean.
            subscriber.onNext(1);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Subscription sub = getData.subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (TopicLib2Fragment.this.testPaperBean != null ) {
                    updateTestPaperState();
                    startTestPaper();
                }
            }
        });
        getPresenter().addSubscription(sub);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the test paper opened by startTestPaper, with request code
        // 0, restarts the first load.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            startFirstLoad();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView, so it fires only while the view
     * exists.
     */
    private UserInfoAdapter userInfoListener = new UserInfoAdapter() {
        @Override
        public void onLogout() {
            super.onLogout();
            // Cleared before reloading, so the previous user's paper cannot be opened while the
            // new load runs.
            TopicLib2Fragment.this.testPaperBean = null;
            startFirstLoad();
        }

        @Override
        public void onUserUpdate(UserInfo data) {
            super.onUserUpdate(data);
            startFirstLoad();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in createContentView; later callbacks then see null views,
        // which is what the null checks guard against.
        unbinder.unbind();
        UserInfo.getInstance().removeListener(userInfoListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserInfo.getInstance().addListener(userInfoListener);
    }

}
