/*
 * Lists finished test papers, one page at a time, in a RecyclerView inside a swipe layout that can
 * be pulled from either end. On creation, a DataLoadView fetches page 1 through loadData, and
 * onDataLoaded puts the results into the shared items list and installs an OverTestAdapter. A pull
 * from the top reloads page 1 and replaces items; a pull from the bottom requests pageIndex and
 * appends. loadPage runs the request on a worker thread and posts every view change to
 * mainHandler. pageIndex, items and paperOverBean are shared by these paths and updated by
 * updateList. A button opens a review of wrong answers.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.umeng.comm.core.utils.Log;
import com.tellenix.bean.Code;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TestPaperOverBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.api.ApiUrls;
import com.tellenix.ui.adapter.OverTestAdapter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.DataLoadView;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class TestPaperOverFragment extends BaseMvpFragment {

    private static final String TAG = TestPaperOverFragment.class.getName();
    @BindView(R.id.sr_get_Test)
    SwipyRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_join_competition)
    RecyclerView mRecyclerView;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Holds whichever page was parsed most recently, by either the first load or loadPage.
     */
    private TestPaperOverBean paperOverBean;
    /**
     * Next page to request on a pull-up; loadData moves it to 2 after the first page, and
     * updateList adds one after a non-empty appended page and sets it to 2 after a top refresh.
     */
    private int pageIndex = 1;
    /**
     * Backs the adapter directly, so changes made here appear only after a notifyDataSetChanged
     * call.
     */
    List<DailyTrainingItemBean> items = new ArrayList<>();
    private OverTestAdapter adapter;


    public static TestPaperOverFragment newInstance() {
        return new TestPaperOverFragment();
    }

    /**
     * Skips pages whose list is null.
     */
    private void onPageLoaded(TestPaperOverBean paperOverBean, boolean fromTop) {
        if (paperOverBean.getList() != null) {
            updateList(paperOverBean, fromTop);
        }
    }

    private void loadPage(final boolean fromTop) {

        // The network request runs off the main thread; fromTop is final so the Runnable and
        // callbacks can read it.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                int page;
                // The page number is read inside the worker task, so a bottom pull uses pageIndex
                // as it is when the task runs.
                if (fromTop) {
                    page = 1;
                } else {
                    // A top refresh always asks for page 1.
                    page = pageIndex;
                }
                Log.d(TAG, "当前申请的Page页面为" + page + "pullResFresh" + fromTop);
                NetUtil.getInstance(EverStarApplication.appContext)
                        .load(NetUtil.CachePolicy.NetOnly, ApiUrls.getTestpaperOverUrl(EverStarApplication.appProduct.getProductType(), UserInfo.getInstance().getPhoneNum(), page), new NetUtil.StringCallback() {
                            @Override
                            public void onFailure(int errorCode) {
                            }

                            @Override
                            public void onSuccess(String content) {
                                LogUtil.i(TAG, content);
                                paperOverBean = TestPaperOverBean.objectFromData(content);
                                // An unparsable or empty page only shows a "no more items" toast,
                                // leaving items and pageIndex unchanged; isAdded avoids getString
                                // on a detached fragment.
                                if (paperOverBean == null || paperOverBean.getList() == null || paperOverBean.getList().isEmpty()) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAdded()) {
                                                ToastUtil.show(getString(R.string.noMoreItem), Toast.LENGTH_SHORT);
                                            }
                                        }
                                    });
                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The view may have been destroyed before this post
                                            // runs, so the update is dropped when the binding is
                                            // gone.
                                            if (mRecyclerView == null) {
                                                return;
                                            }
                                            onPageLoaded(paperOverBean, fromTop);
                                            // If the first load produced no data, onDataLoaded
                                            // installed no adapter, so the first successful pull
                                            // installs it here.
                                            if (mRecyclerView.getAdapter() == null) {
                                                adapter = new OverTestAdapter(activity, items);
                                                mRecyclerView.setAdapter(adapter);
                                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            }
                                            mRecyclerView.getAdapter().notifyDataSetChanged();
                                            scrollList(fromTop);
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }


    /**
     * Example: three pages have been appended, so pageIndex is 4; a top refresh replaces items
     * with page 1 and sets pageIndex to 2, while another bottom pull appends page 4 and makes it
     * 5.
     */
    private void updateList(TestPaperOverBean overBean, boolean isFromTop) {

        if (overBean == null || CollectionUtil.isEmpty(overBean.getList())) {
            return;
        }


        List<TestPaperOverBean.ListBean> overBeanList = overBean.getList();
        // A top refresh replaces the list, so stale pages are dropped; pageIndex then points
        // at page 2.
        if (isFromTop) {
            items.clear();
            items.addAll(overBeanList);
            pageIndex = 2;
        } else {
            items.addAll(overBeanList);
            pageIndex++;
        }
    }


    /**
     * After an append, this scrolls toward the end of the longer list so the new rows are in view;
     * after a top refresh it returns to the first row.
     */
    private void scrollList(boolean isFromTop) {

        if (isFromTop) {
            mRecyclerView.scrollToPosition(0);
        } else {
            mRecyclerView.scrollToPosition(items.size());
        }
    }


    private void setupRefreshLayout() {

        // BOTH lets one listener handle a pull from the top and a pull from the bottom, told apart
        // by direction.
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSwipeRefreshLayout.setDistanceToTriggerSync(100);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.one_guide,
                R.color.two_guide, R.color.three_guide, R.color.four_guide, R.color.five_guide);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                    loadPage(true);

                } else {
                    loadPage(false);
                }
                // The spinner is stopped straight away and does not wait for the request that
                // loadPage started in the background.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * updateMaxRequire:更新最大奖励分数. <br>
     */
    public void updateMaxRequire(TestPaperBean testPaperBean) {
        if (testPaperBean != null) {
            List<TestPaperBean.PrizesBean> prizes = testPaperBean.getPrizes();
            int maxRequire = -1;
            for (int i = 0; i < prizes.size(); i++) {
                TestPaperBean.PrizesBean prizesBean = prizes.get(i);
                if (prizesBean.getStage() == 1) {
                    int require = prizesBean.getRequire();
                    if (require >= maxRequire) {
                        maxRequire = require;
                    }
                }
            }
            if (null != adapter) {
                adapter.setScore(maxRequire);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @OnClick(R.id.tv_wrong_answer)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wrong_answer:
                // Starts the topic screen in wrong-answer review mode with an empty
                // DailyTrainingItemBean.
                Topic3Activity.start(getActivity(), new DailyTrainingDoorBell(TopicMode.DailyTrainingReviewWrongSet, new DailyTrainingItemBean()));
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are built in inflateView, page 1 is fetched in loadData and the adapter is
        // installed in onDataLoaded.
        DataLoadView loadView = new DataLoadView(getContext()) {
            @Override
            public View inflateView() {
                rootView = inflater.inflate(R.layout.fragment_papertest_over, container, false);
                unbinder = ButterKnife.bind(TestPaperOverFragment.this, rootView);
                return rootView;
            }

            @Override
            public Object loadData() {
                String url = ApiUrls.getTestpaperOverUrl(EverStarApplication.appProduct.getProductType(), UserInfo.getInstance().getPhoneNum(), 1);

                String userData = NetUtil.getInstance(getContext().getApplicationContext()).loadString(NetUtil.CachePolicy.NetFirst, url);
                if (!TextUtils.isEmpty(userData) && Code.isSuccess(userData)) {
                    paperOverBean = TestPaperOverBean.objectFromData(userData);
                }
                // Increments even when the request fails or the reply is not a success, so a later
                // bottom pull asks for page 2.
                pageIndex++;
                return paperOverBean;
            }

            @Override
            public void onDataLoaded() {

                // With no data, no adapter is installed here; loadPage then installs one on its
                // first successful page.
                if (paperOverBean != null && paperOverBean.getList() != null) {
                    items.addAll(paperOverBean.getList());
                    adapter = new OverTestAdapter(activity, items);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(adapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        mRecyclerView.setLayoutManager(layoutManager);
                    }
                }
            }

            @Override
            public CharSequence getErrorText() {
                return null;
            }
        };
        // mSwipeRefreshLayout must already be bound here, and the only earlier binding is the one
        // in inflateView.
        setupRefreshLayout();
        // Binding again replaces the unbinder from inflateView, so onDestroyView releases only
        // this later binding.
        unbinder = ButterKnife.bind(this, loadView);
        return loadView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so the view must have been created before this
        // runs.
        unbinder.unbind();
    }

}
