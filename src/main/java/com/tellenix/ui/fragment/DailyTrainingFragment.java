/*
 * Shows a daily test's summary, the user's rank as a marker on a line, and a paged list of test
 * items that grows by pull-to-refresh. The first load goes through a DataLoadView: loadData
 * fetches page pageIndex, stores testPaper and hands it to the host activity, then onDataLoaded
 * draws rank, list and summary and may show a medal dialog. Later loads go through loadPaper,
 * called from the swipe layout, a user update or an activity result: it fetches on a new thread
 * and posts the drawing to the main thread. The items list and pageIndex are shared by both paths
 * and decide which page comes next.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.callback.base.UserInfoAdapter;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.api.ApiUrls;
import com.tellenix.ui.activity.TestPaperActivity;
import com.tellenix.ui.adapter.DailyTrainingAdapter;
import com.tellenix.ui.dialog.MedalGetDialog;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.DataLoadView;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.DateUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一测
 *
 */
public class DailyTrainingFragment extends BaseMvpFragment {

    private static final String TAG = "DailyTrainingFragment";
    @BindView(R.id.tv_join_state)
    TextView mTvJoinState;
    @BindView(R.id.tv_right_count)
    TextView mTvRightCount;
    @BindView(R.id.tv_test_time)
    TextView mTvTestTime;
    @BindView(R.id.tv_right_rate)
    TextView mTvRightRate;
    @BindView(R.id.tv_test_rank)
    TextView mTvTestRank;
    @BindView(R.id.ll_local)
    LinearLayout mLocalLayout;
    @BindView(R.id.iv_test_state)
    ImageView mTestBreathState;
    @BindView(R.id.iv_dash_line)
    ImageView mIvDashLine;
    @BindView(R.id.iv_circle_top)
    ImageView mIvCircleTop;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;
    @BindView(R.id.ll_test_competition)
    LinearLayout mSlideView;
    @BindView(R.id.ll_line_view)
    LinearLayout mLlLineView;
    @BindView(R.id.swipe_refresh)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @BindView(R.id.rc_everyday_list)
    RecyclerView mDayTestList;
    @BindView(R.id.ll_person_info)
    LinearLayout mTestInfoLayout;

    /**
     * True while the person info panel is shown; each click on mSlideView flips it, and the
     * performClick in initSlideView flips it to false at start.
     */
    boolean slideExpanded = true;

    /**
     * Page number the next bottom-swipe load requests: 1 for the first load, 2 after it, reset to
     * 2 by every first-page refresh, and one higher after each later page arrives.
     */
    private int pageIndex = 1;

    /**
     * Latest parsed page; showRank, buildJoinState and setupRecycler read this field rather than a
     * parameter.
     */
    private TestPaperBean testPaper;

    /**
     * The list passed to the adapter in setupRecycler; updateItems clears or appends to it, and
     * onDestroy sets it to null.
     */
    private List<DailyTrainingItemBean> items = new ArrayList<>();

    private Unbinder unbinder;


    public static DailyTrainingFragment newInstance() {
        DailyTrainingFragment fragment = new DailyTrainingFragment();
        return fragment;
    }

    /**
     * 移动测试排名的位置
     *
     * @param tag 百分比
     */
    private void moveCircleTo(final float tag) {
        // mLlLineView is null before binding or after unbinding, so the move is skipped then.
        if (mLlLineView != null) {
            this.mLlLineView.post(new Runnable() {
                @Override
                public void run() {
                    // tag is a percent from showRank; e.g. tag 25, line width 400, line left 20,
                    // circle width 30 gives 25*400/100 + 20 - 30 = 90 as the marker's x.
                    int dx = (int) (tag * mLlLineView.getWidth() / 100) + mLlLineView.getLeft();
                    dx -= mIvCircle.getWidth();
                    mLocalLayout.setX(dx);

                    // Grows the top circle from nothing to full size around its bottom centre over
                    // 800 ms, after a 300 ms delay.
                    Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                    animation.setDuration(800);
                    animation.setStartOffset(300);
                    mIvCircleTop.startAnimation(animation);
                }
            });
        }
    }

    /**
     * 显示每日一测总体页面
     *
     * @param last  上一次
     * @param total 包含所有
     */
    private void showSummary(TestPaperBean.LastBean last, TestPaperBean.TotalBean total) {
        if (null != last && null != total) {
            // Rates are percentages of right answers; e.g. 8 rights out of 10 numbers gives 80,
            // and a total of 0 gives 0.
            float lastrate = last.getTotal() == 0 ? 0 : ((float) last.getRights() / last.getNumbers()) * 100;
            float totalrate = total.getTotal() == 0 ? 0 : ((float) total.getRights() / total.getNumbers()) * 100;
            SpannableStringBuilder joinStateSp = buildJoinState(last, total);
            if (joinStateSp != null && mTvJoinState != null) {
                mTvJoinState.setText(joinStateSp);
            }
            // Each text puts the last test's value before the slash and the overall value after
            // it, in the argument order used here.
            String result = String.format(getString(R.string.itemContentWithBackslash),
                    String.valueOf(last.getRights()), String.valueOf(total.getRights()));
            String usetime = String.format(getString(R.string.itemContentWithBackslash),
                    DateUtil.formatDuration(last.getDuration() * 1000),
                    DateUtil.formatDuration(total.getDuration() * 1000));
            String times = String.format(getString(R.string.itemContentWithPercent),
                    "" + Math.round(lastrate),
                    "" + Math.round(totalrate));
            mTvRightCount.setText(SpanUtil.sizeAndColorBeforeChar(result, '/', 19, Color.WHITE));
            mTvTestTime.setText(SpanUtil.sizeAndColorBeforeChar(usetime, '/', 19, Color.WHITE));
            mTvRightRate.setText(SpanUtil.sizeAndColorBeforeChar(times, '/', 19, Color.WHITE));
        }
    }

    private void updateItems(TestPaperBean testPaper, boolean isFirstPage) {
        // When nothing arrives, items and pageIndex are left as they were.
        if (testPaper == null || testPaper.getList().isEmpty() || testPaper.getList() == null) {
            return;
        }
        List<DailyTrainingItemBean> dailyTrainingItems = testPaper.getList();
        if (isFirstPage) {
            items.clear();
            // Page 1 has just been loaded, so the next bottom load asks for page 2.
            pageIndex = 2;
            if (!dailyTrainingItems.isEmpty()) {
                items.addAll(dailyTrainingItems);
            }
        } else {
            pageIndex++;
            // newItemCount is only set here; after a first-page load refreshList reuses the value
            // from an earlier page.
            newItemCount = dailyTrainingItems.size();
            items.addAll(dailyTrainingItems);
        }
    }

    /**
     * synchronized only covers starting the thread. The body runs unlocked on the new thread, so
     * two overlapping loads can interleave their writes to previousItemCount.
     */
    private synchronized void loadPaper(final boolean isFirstPage) {
        ThreadUtil.runInNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old size marks where the new rows start, for the range notify in
                    // refreshList.
                    previousItemCount = items.size();
                    String url;
                    if (isFirstPage) {
                        url = ApiUrls.getTestpaperUrl(ApiUrls.getCurrentProductType(), UserInfo.getInstance().getPhoneNum(), 1);
                    } else {
                        url = ApiUrls.getTestpaperUrl(ApiUrls.getCurrentProductType(), UserInfo.getInstance().getPhoneNum(), pageIndex);
                    }

                    String data = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly, url);

                    if (!TextUtils.isEmpty(data)) {
                        // The fetched page is kept locally and only replaces testPaper on the
                        // main thread when it is drawn.
                        final TestPaperBean paper = TestPaperBean.objectFromData(data);
                        // An unparsable reply or an empty list posts a "no more items" toast and
                        // leaves the shown data untouched.
                        if (paper == null || paper.getList() == null || paper.getList().isEmpty()) {
                            // 无更多item
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        ToastUtil.show(getActivity().getString(R.string.noMoreItem), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                            return;
                        }

                        // No UI update is posted once the activity is gone or finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // items is null after onDestroy and getView is null after the
                                    // view is destroyed, so the update stops in both cases.
                                    if (items == null || getView() == null) {
                                        return;
                                    }
                                    // Assigned first because showRank and buildJoinState read the
                                    // field, not the local paper.
                                    testPaper = paper;
                                    showRank();
                                    showSummary(paper.getLast(), paper.getTotal());
                                    refreshList(paper, isFirstPage);
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }
        });
    }

    /**
     * 构建每日一测参赛状态
     */
    private SpannableStringBuilder buildJoinState(TestPaperBean.LastBean last, TestPaperBean.TotalBean total) {
        if (last == null || total == null) {
            return null;
        }

        boolean hasJoined = false;
        // Joined today if the last begin time equals today's start in millis as a string, or else
        // if the first list item has ustatus 1.
        if (!TextUtils.isEmpty(last.getBeginTime())) {
            // testPaper.getList().get(0) is reached only when the begin time is not today's start
            // and the list is not empty.
            hasJoined = last.getBeginTime().equals(String.valueOf(DateUtil.getTodayStartMillis())) ||
                    !CollectionUtil.isEmpty(testPaper.getList()) && testPaper.getList().get(0).getUstatus() == 1;
        }
        SpannableStringBuilder joinState = new SpannableStringBuilder();
        // Produces e.g. "今日已参赛共参赛5次" with the middle part in deep yellow, or "今日未参赛共参赛5次" when not
        // joined.
        if (hasJoined) {
            joinState.append("今日")
                    .append(SpanUtil.colorText("已参赛", mTvJoinState.getResources().getColor(R.color.textColorDeepYellow)))
                    .append("共参赛");
        } else {
            joinState.append("今日未参赛共参赛");
        }
        joinState.append(String.valueOf(total.getTotal())).append("次");
        return joinState;
    }

    UserInfoAdapter userInfoListener;
    private void registerUserListener() {
        // A user update reloads page 1, but only while the fragment is added, since loadPaper
        // touches its views and resources.
        userInfoListener = new UserInfoAdapter() {
            @Override
            public void onLogout() {
                super.onLogout();
            }

            @Override
            public void onUserUpdate(UserInfo userInfo) {
                super.onUserUpdate(userInfo);
                if (isAdded()) {
                    loadPaper(true);
                }
            }
        };
        UserInfo.getInstance().addListener(userInfoListener);
    }

    private int newItemCount = 0;
    private int previousItemCount = 0;
    private void refreshList(TestPaperBean testPaper, boolean isFirstPage) {
        updateItems(testPaper, isFirstPage);

        if (mDayTestList != null && mDayTestList.getAdapter() != null) {
            // E.g. 10 rows before and 10 appended notifies rows 10 to 19; the posted
            // notifyDataSetChanged then redraws every row, which also covers first-page loads.
            mDayTestList.getAdapter().notifyItemRangeChanged(previousItemCount, newItemCount);
            mDayTestList.post(new Runnable() {
                @Override
                public void run() {
                    mDayTestList.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Last rank from the first load, checked for a medal to show.
     */
    private TestPaperBean.LastrBean lastRank;

    /**
     * 显示排名信息
     */
    private void showRank() {
        if (testPaper == null || testPaper.getLast() == null || testPaper.getLastr() == null) {
            return;
        }

        // If the last test has no total, the first item's total is used as the number of
        // participants.
        int rankCount = testPaper.getLast().getTotal();
        if (rankCount == 0) {
            if (!testPaper.getList().isEmpty())
                rankCount = testPaper.getList().get(0).getTotal();
        }

        int rank = testPaper.getLastr().getRanking();
        // E.g. rank 3 of 20: 3/20*100 rounds to 15, and 100 - 15 gives 85, the share shown and
        // used as the marker position.
        float percent = Math.round(((float) rank / rankCount) * 100);
        if (percent <= 0f) {
            percent = 0f;
        } else {
            percent = Math.round(100 - percent);
        }

        // A rank above rankCount makes 100 - percent negative; it is clamped to 0.
        if (percent < 0f) {
            percent = 0f;
        }

        Resources resources = EverStarApplication.appContext.getResources();
        // percent is a float, so it is formatted as text like "85.0".
        String rankInfo = String.format(resources.getString(R.string.testPaperRankInfo), rank, rankCount, percent + "");
        mTvTestRank.setText(rankInfo);
        moveCircleTo(percent);
    }

    private void initSlideView() {
        mSlideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsed state hides the info panel and shows the dash line with the open icon;
                // expanded is the reverse.
                if (slideExpanded) {
                    mTestBreathState.setImageResource(R.drawable.ic_test_open);
                    mTestInfoLayout.setVisibility(View.GONE);
                    mIvDashLine.setVisibility(View.VISIBLE);
                } else {
                    mTestInfoLayout.setVisibility(View.VISIBLE);
                    mTestBreathState.setImageResource(R.drawable.ic_test_close);
                    mIvDashLine.setVisibility(View.GONE);
                }
                slideExpanded = !slideExpanded;
            }
        });
        // Runs the toggle once at setup, so the panel starts collapsed.
        mSlideView.performClick();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.breath);
        mTestBreathState.startAnimation(animation);

        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSwipyRefreshLayout.setDistanceToTriggerSync(100);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.one_guide, R.color.two_guide, R.color.three_guide
                , R.color.four_guide, R.color.five_guide);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull at the top reloads page 1; a pull at the bottom asks for page pageIndex.
                if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                    loadPaper(true);
                } else {
                    loadPaper(false);
                }
                // loadPaper returns at once after starting its thread, so the spinner is hidden
                // before the data arrives.
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupRecycler() {
        if (!CollectionUtil.isEmpty(testPaper.getList())) {
            items.addAll(testPaper.getList());
        }
        // The adapter gets items itself, which updateItems later changes before the notify calls
        // in refreshList.
        final DailyTrainingAdapter adapter = new DailyTrainingAdapter(items, testPaper.getNow());
        mDayTestList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mDayTestList.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            loadPaper(true);
        }
    }

    private View rootView;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        final DataLoadView loadView = new DataLoadView(getContext()){

            @Override
            public void onDataLoaded() {
                // Nothing is drawn and pageIndex stays at 1 when the first load gave no paper.
                if(null!=testPaper){
                    try{
                        showRank();
                        setupRecycler();
                        showSummary(testPaper.getLast(), testPaper.getTotal());

                        lastRank = testPaper.getLastr();
                        //显示新勋章获取
                        if(lastRank != null && lastRank.getGoal() > 0
                                && !SpUtil.getString(getContext(),"last_medal_get","").equals(lastRank.getBeginTime())){
                            // The medal dialog shows once per last begin time: the shown begin
                            // time is saved under "last_medal_get" and compared next time.
                            MedalGetDialog.newInstance(testPaper).show(getActivity().getSupportFragmentManager(), MedalGetDialog.class.getName());
                            SpUtil.putString2("last_medal_get",lastRank.getBeginTime());
                        }
                    }catch ( Exception e){
                        LogUtil.error(DailyTrainingFragment.class.getName(),e);
                    }
                    // Outside the try, so the page still advances to 2 when drawing throws.
                    pageIndex ++;
                }
            }

            @Override
            public CharSequence getErrorText() {
                // Returns no error text for the load view.
                return null;
            }

            @Override
            public Object loadData() {
                String url = ApiUrls.getTestpaperUrl(ApiUrls.getCurrentProductType(), UserInfo.getInstance().getPhoneNum(), pageIndex);
                String data = NetUtil.getInstance(EverStarApplication.appContext).loadString(NetUtil.CachePolicy.NetOnly,url);
                if (!TextUtils.isEmpty(data)) {
                    // With an empty reply testPaper keeps its earlier value, which is null on a
                    // fresh fragment.
                    testPaper = TestPaperBean.objectFromData(data);
                }
                // The host activity must be a TestPaperActivity that implements PaperLoadListener,
                // or these casts throw ClassCastException.
                PaperLoadListener listener = (PaperLoadListener) getActivity();
                ((TestPaperActivity)getActivity()).setTestPaper(testPaper);

                listener.onPaperLoaded(testPaper);
                return testPaper;
            }

            @Override
            public View inflateView() {
                rootView = inflater.inflate(R.layout.fragment_dailytraining,container,false);
                // Binds the annotated fields to this view; onDestroyView undoes it.
                unbinder = ButterKnife.bind(DailyTrainingFragment.this, rootView);

                // Registered on each inflation; the field keeps only the newest listener.
                registerUserListener();
                return rootView;
            }
        };

        // Dereferences bound views, so the binding in inflateView must already have happened;
        // otherwise mSlideView is null here.
        initSlideView();
        return loadView;

    }

    /**
     * Implemented by the host activity, which receives each paper from the first load, null
     * included.
     */
    public interface  PaperLoadListener{
        void onPaperLoaded(TestPaperBean paper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so user updates no longer reload into a destroyed fragment.
        if (userInfoListener != null) {
            EverStarApplication.getUserInfo().removeListener(userInfoListener);
        }
        // The list is dropped here; a pending loadPaper callback finds it null and returns.
        items = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound fields are not used after this.
        unbinder.unbind();
    }

}
