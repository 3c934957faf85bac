/*
 * Holds the daily test summary and rank logic on the daily training layout, with texts computed
 * from the testPaper field. onCreateView inflates and binds the layout and registers a login
 * listener, and onCreate registers the fragment with the default EventBus. ShowPaperTask draws the
 * rank and summary when testPaper has items and otherwise shows a "no more items" toast.
 * onDestroyView unbinds the views and onDestroy removes the login listener and drops the items
 * list.
 */
package com.tellenix.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.adapter.DailyTrainingAdapter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.DateUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 每日一测
 *
 */
public class DailyTrainingFragment2 extends BaseMvpFragment {

    private static final String TAG = "DailyTrainingFragment";
    @BindView(R.id.tv_join_state)
    TextView mTvJoinState;
    @BindView(R.id.tv_right_count)
    TextView mRightCountText;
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
    ImageView mDashLine;
    @BindView(R.id.iv_circle_top)
    ImageView mIvCircleTop;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;
    @BindView(R.id.ll_test_competition)
    LinearLayout mSlideView;
    @BindView(R.id.ll_line_view)
    LinearLayout mLlLineView;
    @BindView(R.id.swipe_refresh)
    MySwipyRefreshLayout mSwipyRefreshLayout;
    @BindView(R.id.rc_everyday_list)
    RecyclerView mDayTestList;
    @BindView(R.id.ll_person_info)
    LinearLayout mTestInfoLayout;

    boolean slideExpanded = true;

    private int pageIndex = 1;

    private TestPaperBean testPaper;

    private View rootView;

    private TestPaperBean.LastrBean lastRank;

    /**
     * Only one login listener is kept; registerLoginListener replaces and onDestroy removes it.
     */
    private UserInfo.UserLoginEventListener loginListener;

    private List<DailyTrainingItemBean> items = new ArrayList<>();

    private Unbinder unbinder;

    public static DailyTrainingFragment2 newInstance() {
        DailyTrainingFragment2 fragment = new DailyTrainingFragment2();
        return fragment;
    }


    private void moveCircleTo(final float tag) {
        if (mLlLineView != null) {
        }
    }


    private synchronized void refreshCount(int pos) {
    }

    /**
     * 登入监听
     */
    private void registerLoginListener() {
        // Removing the old listener first keeps a repeated onCreateView from leaving two listeners
        // registered.
        if (loginListener != null) {
            UserInfo.getInstance().removeLoginEventListener(loginListener);
        }
        loginListener = new UserInfo.UserLoginEventListener() {
            @Override
            public void onLogout(int message) {
            }

            @Override
            public void onLogin(UserInfo userInfo, boolean autologin) {
                if (isAdded()) {
                }
            }
        };

        UserInfo.getInstance().addLoginEventListener(loginListener);
    }

    private void showRank() {
        if (testPaper == null || testPaper.getLast() == null || testPaper.getLastr() == null) {
            return;
        }

        // Falls back to the first item's total when the last test has none.
        int rankCount = testPaper.getLast().getTotal();
        if (rankCount == 0) {
            if (!testPaper.getList().isEmpty())
                rankCount = testPaper.getList().get(0).getTotal();
        }

        int rank = testPaper.getLastr().getRanking();
        // E.g. rank 1 of 4: 1/4*100 is 25, so 100 - 25 gives 75; a rank of 0 gives 0.
        float percent = Math.round(((float) rank / rankCount) * 100);
        if (percent <= 0f) {
            percent = 0f;
        } else {
            percent = Math.round(100 - percent);
        }

        if (percent < 0f) {
            percent = 0f;
        }

        // The percent float is passed as text such as "75.0".
        String rankInfo = String.format(EverStarApplication.appContext.getResources().getString(R.string.testPaperRankInfo), rank, rankCount, percent + "");
        mTvTestRank.setText(rankInfo);
        moveCircleTo(percent);
    }


    private boolean expanded;

    private void initSlideView() {
        mSlideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showSummary() {
        // No null checks here: testPaper, its last and its total must all be set before calling.
        TestPaperBean.LastBean last = testPaper.getLast();
        TestPaperBean.TotalBean total = testPaper.getTotal();
        // E.g. 6 rights of 8 numbers gives 75; a total of 0 gives 0.
        float lastrate = last.getTotal() == 0 ? 0 : ((float) last.getRights() / last.getNumbers()) * 100;
        float totalrate = total.getTotal() == 0 ? 0 : ((float) total.getRights() / total.getNumbers()) * 100;
        SpannableStringBuilder joinStateSp = buildJoinState();
        mTvJoinState.setText(joinStateSp);
        String result = String.format(getString(R.string.itemContentWithBackslash), String.valueOf(last.getRights()), String.valueOf(total.getRights()));
        String usetime = String.format(getString(R.string.itemContentWithBackslash), DateUtil.formatDuration(last.getDuration() * 1000), DateUtil.formatDuration(total.getDuration() * 1000));
        String times = String.format(getString(R.string.itemContentWithPercent), "" + Math.round(lastrate), "" + Math.round(totalrate));
        mRightCountText.setText(SpanUtil.sizeAndColorBeforeChar(result, '/', 19, Color.WHITE));
        mTvTestTime.setText(SpanUtil.sizeAndColorBeforeChar(usetime, '/', 19, Color.WHITE));
        mTvRightRate.setText(SpanUtil.sizeAndColorBeforeChar(times, '/', 19, Color.WHITE));
    }

    private SpannableStringBuilder buildJoinState() {
        final TestPaperBean.TotalBean total = testPaper.getTotal();
        SpannableStringBuilder joinState;
        // Without totals the join text is empty.
        if (total == null) {
            joinState = new SpannableStringBuilder("");
        } else {
            // Reads the first list item, so the list must not be empty when totals exist.
            boolean hasJoined = testPaper.getList().get(0).getPaperTestState();
            joinState = new SpannableStringBuilder();
            if (hasJoined) {
                joinState.append("今日")
                        .append(SpanUtil.colorText("已参赛", getActivity().getResources().getColor(R.color.textColorDeepYellow)))
                        .append("共参赛");

            } else {
                joinState.append("今日未参赛共参赛");
            }
            // Appends the overall count, e.g. "共参赛3次" for a total of 3.
            joinState.append(String.valueOf(total.getTotal())).append("次");
        }
        return joinState;
    }

    private void setupRecycler() {
        // Appends to items; calling this twice would list the same items twice.
        if (!CollectionUtil.isEmpty(testPaper.getList())) {
            items.addAll(testPaper.getList());
        }
        // The adapter also receives testPaper.getNow() with the list.
        final DailyTrainingAdapter adapter = new DailyTrainingAdapter(items, testPaper.getNow());
        mDayTestList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mDayTestList.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view binds the fields and is returned as the fragment's view.
        rootView = inflater.inflate(R.layout.fragment_dailytraining, container, false);
        // Binds the annotated fields; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Registered per view creation; the earlier listener is removed inside.
        registerLoginListener();
        return rootView;
    }

    private int newCount = 0;
    private int previousCount = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The login listener is removed so login events stop reaching this fragment.
        if (loginListener != null) {
            UserInfo.getInstance().removeLoginEventListener(loginListener);
        }

        // Dropped here; the list is not used after destruction.
        items = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered with the default EventBus as soon as it is created.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 显示已加载的试卷，无内容时提示没有更多
     */
    private class ShowPaperTask implements Runnable {
        @Override
        public void run() {
            // The rank and summary are drawn only when the loaded paper has items; these calls set
            // view text, so this task belongs on the main thread.
            if (testPaper != null && testPaper.getList() != null && !testPaper.getList().isEmpty()) {
                showRank();
                showSummary();
            } else {
                // An empty or missing paper leaves the views as they were and only shows the
                // toast.
                ToastUtil.show(getString(R.string.noMoreItem), Toast.LENGTH_SHORT);
            }
        }
    }

}
