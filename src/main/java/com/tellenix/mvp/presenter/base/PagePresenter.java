/*
 * Base presenter for fragment pages that wraps a subclass's content in a pull-to-refresh layout
 * with an overlaid empty/error view, and loads page data off the UI thread. onCreateView builds
 * the view tree, and onViewCreated starts the first load unless firstLoadEnabled is false. Swipes
 * start a refresh or load-more. Each load runs a PageLoadingTask on a new thread, which calls the
 * subclass getter, classifies the result, and posts onLoadFinished to the shared handler. The
 * loading flag connects that task with onDestroyView, so results that arrive after the view is
 * gone are dropped.
 */
package com.tellenix.mvp.presenter.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.ccvideo.R;
import com.tellenix.enumerate.LoadingType;
import com.tellenix.enumerate.PageStatus;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.video.util.NetworkUtil;

import java.util.List;
import java.util.Map;

/**
 * Desc: Presenter for paged content, such as Refresh to reload data
 */
public abstract class PagePresenter extends BaseFragmentPresenter implements SwipyRefreshLayout
        .OnRefreshListener {

    /**
     * The subclass's view; a first load shows it on success and hides it behind the empty view on
     * error.
     */
    private View contentView;
    public SwipyRefreshLayout swipeRefreshLayout;
    TextView errorText;
    private LinearLayout headerContainer;
    private View emptyView;

    /**
     * Subclasses return a view here to replace the default empty layout.
     */
    public View getCustomEmptyView() {
        return null;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP runs a refresh and BOTTOM a load-more, each on its own new thread; other directions
        // do nothing.
        switch (direction) {
            case TOP:
                ThreadUtil.runInNewThread(new PageLoadingTask(LoadingType.Refreshing));
                break;
            case BOTTOM:
                ThreadUtil.runInNewThread(new PageLoadingTask(LoadingType.LoadingMore));
                break;
        }
    }

    // 头部显示view
    public View getHeaderView() {
        return null;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState);

    // 首次网络数据加载
    public abstract Object getFirstData();

    // 刷新数据加载
    public abstract Object getRefreshData();

    // 加载更多数据加载
    public Object getMoreData() {
        return null;
    }

    // 数据加载完成，界面控件配置显示
    protected abstract void onFirstDataLoaded();

    // 刷新完成，界面控件处理
    protected abstract void onRefreshDataLoaded();

    // 加载更多数据完成，界面控件处理
    protected void onMoreDataLoaded() {
    }

    /**
     * When false, a failed first load leaves the content visible and the empty view hidden.
     */
    public boolean showEmptyOnError = true;
    /**
     * Set to false before onViewCreated to skip the automatic load and call startFirstLoad later.
     */
    public boolean firstLoadEnabled = true;// 是否首次加载

    // 页面加载失败时，显示文字信息
    public abstract CharSequence getErrorMessage();

    /**
     * Shared match-parent params used for the content, the refresh layout and the empty view.
     */
    public ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 手动执行首次加载
     */
    protected void startFirstLoad() {
        ThreadUtil.runInNewThread(new PageLoadingTask(LoadingType.FirstLoading));
    }

    /**
     * 带刷新View和错误View界面的加载
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("onCreateView", "执行了" + this.getClass().getName());
        // Builds the tree: the refresh layout wraps the content, optionally under a header, inside
        // a white FrameLayout. The empty view is added last so it draws on top.
        swipeRefreshLayout = new SwipyRefreshLayout(container.getContext());
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        swipeRefreshLayout.setColorSchemeColors(container.getResources().getColor(R.color
                        .colorPrimary),
                container.getResources().getColor(R.color.yellow),
                container.getResources().getColor(com.sytatia.escode.R.color.purple),
                container.getResources().getColor(com.sytatia.escode.R.color.wechatGreen));
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setOnRefreshListener(this);
        contentView = createContentView(inflater, container, savedInstanceState);
        swipeRefreshLayout.addView(contentView, layoutParams);
        emptyView = inflater.inflate(com.sytatia.escode.R.layout
                .page_empty_swipe_refresh_fragment, null);
        errorText = (TextView) emptyView.findViewById(com.sytatia.escode.R.id.tv_error);
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error text shows the spinner and reruns a full first load, so
                // success swaps the content back in.
                swipeRefreshLayout.setRefreshing(true);
                ThreadUtil.runInNewThread(new PageLoadingTask(LoadingType.FirstLoading));
            }
        });
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        if (getHeaderView() == null) {
            frameLayout.addView(swipeRefreshLayout, layoutParams);
        } else {
            headerContainer = new LinearLayout(container.getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            headerContainer.addView(getHeaderView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            headerContainer.addView(swipeRefreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            frameLayout.addView(headerContainer);
        }
        if (getCustomEmptyView() != null) {
            emptyView = getCustomEmptyView();
        }
        // Starts hidden; only onLoadFinished for a first load shows it.
        emptyView.setVisibility(View.GONE);
        frameLayout.addView(emptyView, layoutParams);
        // 设置背景
        frameLayout.setBackgroundResource(android.R.color.white);
        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        // Clearing loading first makes a task still loading skip posting its result; removing
        // callbacks drops results already posted.
        this.loading = false;
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /* 执行首次加载 */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (firstLoadEnabled) {
            ThreadUtil.runInNewThread(new PageLoadingTask(LoadingType.FirstLoading));
        }
    }

    /**
     * Set for the duration of a task's run and cleared by onDestroyView.
     */
    private boolean loading;


    class PageLoadingTask implements Runnable {

        private LoadingType loadingType = LoadingType.FirstLoading;

        public PageLoadingTask(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        protected PageStatus loadData(LoadingType loadingType) {
            // Only the null check uses the parameter; the switch reads the task's own loadingType.
            if (loadingType == null) {
                throw new IllegalArgumentException("PageLoadingAsyncTask params can not be null");
            }
            PageStatus pageStatus = PageStatus.Error;
            switch (this.loadingType) {
                case FirstLoading:
                    pageStatus = loadFirstData();
                    break;
                case Refreshing:
                    pageStatus = loadRefreshData();
                    break;
                case LoadingMore:
                    pageStatus = loadMoreData();
                    break;
            }
            return pageStatus;
        }


        public PageStatus checkStatus(Object pageData) {
            // Success needs a non-null result, and Lists and Maps must also be non-empty. An empty
            // ArrayList gives Error, a one-item list Success, and a String or other object always
            // Success.
            PageStatus pageStatus = PageStatus.Error;
            if (pageData != null) {
                pageStatus = PageStatus.Success;
                if (pageData instanceof List && ((List) pageData).size() == 0) {
                    pageStatus = PageStatus.Error;
                }
                if (pageData instanceof Map && ((Map) pageData).size() == 0) {
                    pageStatus = PageStatus.Error;
                }
            }
            return pageStatus;
        }

        protected void showRefreshing() {
            // Reached through a handler post from run, so the spinner appears about 20 ms after
            // that post executes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }, 20);

        }


        protected void onLoadFinished(PageStatus pageStatus) {
            //关闭刷新控件
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 700);
            // Only a first load switches between the content and empty views. Refresh and
            // load-more call their hook on success and ignore errors.
            if (loadingType == LoadingType.FirstLoading) {
                switch (pageStatus) {
                    case Success:
                        emptyView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        onFirstDataLoaded();
                        break;
                    case Error:
                        if (showEmptyOnError) {
                            emptyView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                            // The subclass error message wins when non-empty. Otherwise the text
                            // is "还没有内容", or "网络错误，点击重试" when offline.
                            CharSequence errorContentMsg = "还没有内容";
                            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                                errorContentMsg = "网络错误，点击重试";
                            }
                            errorText.setText(!TextUtils.isEmpty(getErrorMessage()) ? getErrorMessage() :
                                    errorContentMsg);
                        }
                        break;
                }
            } else if (loadingType == LoadingType.Refreshing) {
                switch (pageStatus) {
                    case Success:
                        onRefreshDataLoaded();
                        break;
                    case Error:
                        break;
                }
            } else {
                switch (pageStatus) {
                    case Success:
                        onMoreDataLoaded();
                        break;
                    case Error:
                        break;
                }
            }
        }

        protected PageStatus loadFirstData() {
            return checkStatus(getFirstData());
        }

        protected PageStatus loadRefreshData() {
            return checkStatus(getRefreshData());
        }

        protected PageStatus loadMoreData() {
            return checkStatus(getMoreData());
        }

        @Override
        public void run() {
            // The data getter runs on this worker thread; showing the spinner and applying the
            // result are posted to the handler.
            loading = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showRefreshing();
                }
            });
            final PageStatus pageStatus = loadData(loadingType);
            // False here means onDestroyView ran during the load, so the result is discarded.
            if (loading) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFinished(pageStatus);
                    }
                });
            }
            loading = false;
        }
    }

}
