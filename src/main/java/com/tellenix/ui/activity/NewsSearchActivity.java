/*
 * A news keyword search screen: the search button or the Enter key loads page 1 and replaces the
 * list, and pulling up from the bottom appends the next page. Both paths call searchNews with the
 * product type, phone number and channel id, plus the shared page and keyword fields, so a
 * load-more reuses the keyword stored by the last search. ChangingFaces switches among the
 * loading, empty, error and success states, and its reload callback repeats page 1. The refresh
 * layout and the list sit inside the success view, so onCreate looks them up there.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.NewsListAdapter;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.StatusBarUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻搜索页面
 */
public class NewsSearchActivity extends UsageTrackingActivity implements OnErrorReloadListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.changingfaces_news)
    ChangingFaces mChangesFaces;
    private SwipyRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * The 1-based index of the last page that loaded; a new search or a reload resets it to 1, and
     * a bottom pull moves it forward.
     */
    private int page = 1;
    /**
     * The adapter holds this same list: a new search clears and refills it in place, and a
     * load-more appends to it.
     */
    private List<NewsFgtBean.NewsItemBean> newsItems = new ArrayList<>();
    private String keyword;
    /**
     * Read from the "channelId" extra that start puts in the Intent, and sent with every search
     * request.
     */
    String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_news_search);
        ButterKnife.bind(this);
        channelId = getIntent().getStringExtra("channelId");
        LogUtil.debug("TAG", channelId);
        mChangesFaces.setOnErrorReloadListener(this);
        //获取下拉刷新布局
        mChangesFaces.setViewStatus(ViewStatus.CustomView1);
        // The refresh layout is found inside the success view held by mChangesFaces, not in the
        // activity's own content view.
        swipeRefresh = (SwipyRefreshLayout)mChangesFaces.getView(ViewStatus.SuccessView).findViewById(R.id.swipe_refresh);
        swipeRefresh.setDistanceToTriggerSync(100);  // 下拉多少出现刷新
        swipeRefresh.setColorSchemeColors(container.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary), container.getResources().getColor(com.oblelio.ccvideo.R.color.yellow), container.getResources().getColor(R.color.purple), container.getResources().getColor(R.color.wechatGreen));
        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads more; a top pull does nothing but stop the
                // spinner below.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // The page is advanced before the request and is rolled back on failure or
                    // on an empty page, so a retry asks for the same page again.
                    page++;
                    ServiceFactory.createDownloadService().searchNews(EverStarApplication.appProduct.getProductType(), keyword, UserInfo.getInstance().getPhoneNum(), channelId, page).enqueue(new Callback<NewsSearchBean>() {
                        @Override
                        public void onFailure(Call<NewsSearchBean> call, Throwable throwable) {
                            page--;
                            showErrorView();
                        }

                        @Override
                        public void onResponse(Call<NewsSearchBean> call, Response<NewsSearchBean> response) {
                            // response.body() is null for an unsuccessful HTTP status, so that
                            // case is handled the same as an empty page.
                            NewsSearchBean newsSearchBean = response.body();
                            if (newsSearchBean == null || CollectionUtil.isEmpty(newsSearchBean.getList())) {
                                page--;
                                ToastUtil.show(getString(R.string.noMoreItem));
                            } else {
                                // Here getAdapter() is the NewsListAdapter built by
                                // loadSearchResults for page 1, and it shares this list, so
                                // appending and notifying is enough.
                                newsItems.addAll(newsSearchBean.getList());
                                recyclerView.getAdapter().notifyDataSetChanged();
                                mChangesFaces.setViewStatus(ViewStatus.SuccessView);
                            }
                        }
                    });
                }
                // The spinner stops at once in both directions, before the request has finished.
                swipeRefresh.setRefreshing(false);
            }
        });
        // The list is looked up inside the refresh layout, which lies in the success view.
        recyclerView = (RecyclerView)swipeRefresh.findViewById(R.id.rv_news_search);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts a search and consumes the key; every other key falls through to the
                // EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    getPlayerView();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Stores the typed text as the keyword and hides the keyboard; empty text gives a toast and no
     * request, otherwise it shows the loading state and fetches page 1.
     */
    private void getPlayerView() {
        keyword = etSearch.getText().toString();
        ActivityUtils.hideKeyboard(NewsSearchActivity.this);
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入关键字", 0);
        } else {
            mChangesFaces.setViewStatus(ViewStatus.LoadingView);
            page = 1;
            loadSearchResults();
        }
    }

    /**
     * Launches the screen with the channel id that onCreate reads back.
     */
    public static void start(@NonNull Context context,String channelId){
        Intent intent = new Intent(context,NewsSearchActivity.class);
        intent.putExtra("channelId",channelId);
        context.startActivity(intent);
    }

    /**
     * Back hides the keyboard before finishing; the search button takes the same path as the Enter
     * key.
     */
    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.tv_search:
                getPlayerView();
                break;
        }
    }

    @Override
    public void onReload(ViewStatus oldStatus) {
        page = 1;
        loadSearchResults();
    }

    /**
     * Shared by both failure callbacks: NetErrorView when no network is available, ErrorView
     * otherwise.
     */
    private void showErrorView(){
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mChangesFaces.setViewStatus(ViewStatus.NetErrorView);
        } else {
            mChangesFaces.setViewStatus(ViewStatus.ErrorView);
        }
    }

    /**
     * Loads page 1. An empty or missing result shows EmptyView and leaves newsItems as they were;
     * a non-empty result replaces the items.
     */
    private void loadSearchResults() {
        ServiceFactory.createDownloadService()
                .searchNews(EverStarApplication.appProduct.getProductType(), keyword, UserInfo.getInstance().getPhoneNum(), channelId, page)
                .enqueue(new Callback<NewsSearchBean>() {
                    @Override
                    public void onFailure(Call<NewsSearchBean> call, Throwable throwable) {
                        showErrorView();
                    }

                    @Override
                    public void onResponse(Call<NewsSearchBean> call, Response<NewsSearchBean> response) {
                        NewsSearchBean newsSearchBean = response.body();
                        if (newsSearchBean == null || CollectionUtil.isEmpty(newsSearchBean.getList())) {
                            mChangesFaces.setViewStatus(ViewStatus.EmptyView);
                        } else {
                            newsItems.clear();
                            newsItems.addAll(newsSearchBean.getList());
                            // A new adapter is built on each first-page load with this response's
                            // basepath; later appended pages keep using that adapter, and so that
                            // basepath.
                            recyclerView.setAdapter(new NewsListAdapter(newsItems, newsSearchBean.getBasepath()));
                            recyclerView.getAdapter().notifyDataSetChanged();
                            mChangesFaces.setViewStatus(ViewStatus.SuccessView);
                        }
                    }
                });
    }
}
