/*
 * Wraps a subclass's content view in a SwipyRefreshLayout with an empty or error view layered
 * above it, and loads data through PageLoadTask on one background thread. Each task calls
 * fetchFirstData, fetchRefreshData or fetchMoreData on that thread, turns the result into Success
 * or Error, and posts the spinner and the outcome to the main thread through mainHandler. Only the
 * first load switches between the content view and the empty view; refresh and load-more only call
 * their success hooks. Loads start from onCreateView when loadOnCreate is set, from a swipe, from
 * a tap on the error text, or from loadFirstPage.
 */
package com.tellenix.ui.fragment.base;

import android.os.Bundle;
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
import com.tellenix.enumerate.LoadingType;
import com.tellenix.enumerate.PageStatus;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 带有refreshlayout的页面
 */
public abstract class SwipeLoadFragment extends BaseMvpFragment implements SwipyRefreshLayout.OnRefreshListener {

    public SwipyRefreshLayout refreshLayout;
    /**
     * A single LayoutParams instance reused by several addView calls.
     */
    public ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private View contentView;
    private View emptyView;
    TextView errorText;
    /**
     * When false, a failed first load leaves the views as they were instead of showing the empty
     * view.
     */
    public boolean showEmptyOnError=true;
    /**
     * Subclasses clear this before onCreateView and start the first load themselves through
     * loadFirstPage.
     */
    public boolean loadOnCreate =true;
    /**
     * One worker thread, so tasks run one at a time in the order they were submitted; it is shut
     * down in onDestroy, and submissions after that are rejected.
     */
    private final ExecutorService executor =  Executors.newSingleThreadScheduledExecutor();

    /**
     * Set by the worker when a task starts and cleared by onDestroyView, so a task that finishes
     * after the view is gone does not post its result.
     */
    private volatile boolean loading;


    class PageLoadTask implements Runnable {
        /**
         * 加载类型：第一次加载、下拉刷新或加载更多
         */
        private LoadingType loadingType=LoadingType.FirstLoading;

        public PageLoadTask(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        /**
         * run queues this on the main thread, and it waits another 20 ms before showing the
         * spinner.
         */
        protected void showRefreshing() {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            },20);

        }

        protected void showResult(PageStatus status) {
            // The spinner is hidden 700 ms later, whatever the status.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            },700);

            if (loadingType == LoadingType.FirstLoading) {
                switch (status) {
                    case Error:
                        if(showEmptyOnError){
                            emptyView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                            // Falls back to a built-in text when getEmptyText returns null or an
                            // empty string.
                            errorText.setText(TextUtils.isEmpty(getEmptyText())?"还没有内容":getEmptyText());
                        }
                        break;
                    case Success:
                        emptyView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        onFirstLoadSuccess();
                        break;
                    default:
                        break;
                }
            } else if (loadingType == LoadingType.Refreshing) {

                switch (status) {
                    case Success:
                        onRefreshSuccess();
                        break;
                    default:
                        break;
                }

            } else {
                switch (status) {
                    case Success:
                        onLoadMoreSuccess();
                        break;
                    default:
                        break;
                }
            }


        }

        /**
         * 按本任务的加载类型加载数据
         */
        protected PageStatus loadData(LoadingType params) {
            if (params == null) {
                throw new IllegalArgumentException("PageLoadingAsyncTask params can not be null");
            }
            PageStatus status = PageStatus.Error;
            // Holds the fragment's monitor while the subclass fetches, so other code synchronized
            // on the fragment waits until the fetch ends. The switch reads the task's own
            // loadingType; the argument is only null-checked.
            synchronized (SwipeLoadFragment.this) {
                switch (loadingType) {
                    case FirstLoading:
                        status= loadFirstData();
                        break;
                    case Refreshing:
                        status= loadRefreshData();
                        break;
                    case LoadingMore:
                        status= loadMoreData();
                        break;
                }
                return status;
            }
        }

        /**
         * Null, an empty List or an empty Map gives Error, and any other object gives Success.
         * Example: a list of 3 items is Success, an empty HashMap is Error, and an empty String is
         * Success.
         */
        public PageStatus resolveStatus(Object data){
            PageStatus status = PageStatus.Error;

            if(data!=null){
                status = PageStatus.Success;
                if(data instanceof List && ((List)data).size()==0){
                    status = PageStatus.Error;
                }
                if(data instanceof Map && ((Map)data).size()==0){
                    status = PageStatus.Error;
                }
            }
            return status;
        }


        protected PageStatus loadFirstData() {
            return resolveStatus(fetchFirstData());
        }

        protected PageStatus loadRefreshData() {
            return resolveStatus(fetchRefreshData());
        }

        protected PageStatus loadMoreData() {
            return resolveStatus(fetchMoreData());
        }

        @Override
        public void run() {
            loading = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showRefreshing();
                }
            });

            // Runs on the worker thread; the spinner post above may still be pending when the
            // fetch starts.
            final PageStatus errorCode=loadData(loadingType);
            if(loading){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(errorCode);
                    }
                });
            }
            loading=false;
        }
    }

    protected abstract void onFirstLoadSuccess();

    /**
     * 后台线程刷新数据，主线程刷新UI
     */
    public abstract Object fetchFirstData();

    public abstract Object fetchRefreshData();
    public abstract Object fetchMoreData();


    public abstract CharSequence getEmptyText();

    protected abstract void onRefreshSuccess();

    protected abstract void onLoadMoreSuccess();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    public View getExtraHeaderView(){
        return null;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP means pull-down refresh and BOTTOM means load-more; any other direction starts
        // nothing. onCreateView sets the layout to TOP, so only refresh fires unless a subclass
        // changes the direction.
        switch (direction){
            case TOP:
                executor.execute( new PageLoadTask(LoadingType.Refreshing));
                break;
            case BOTTOM:
                executor.execute(new PageLoadTask(LoadingType.LoadingMore));
                break;
        }
    }



    protected void loadFirstPage(){
        executor.execute(new PageLoadTask(LoadingType.FirstLoading));

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log("onCreateView", "执行了"+this.getClass().getName());
        // container supplies the context, so it must be non-null.
        refreshLayout = new MySwipyRefreshLayout(container.getContext());

        /**
         * 下拉刷新
         */
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setDistanceToTriggerSync(100);  //修改刷新触发距离
        refreshLayout.setOnRefreshListener(this);
        // The content view is built before any load task is queued, so subclasses have their
        // adapter in place before data arrives.
        contentView =createContentView(inflater, container, savedInstanceState);
        refreshLayout.addView(contentView, matchParams);

        emptyView=inflater.inflate(R.layout.page_empty_swipe_refresh_fragment,null);
        errorText= (TextView) emptyView.findViewById(R.id.tv_error);
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner at once and reruns the first load; a successful load hides
                // this view again.
                refreshLayout.setRefreshing(true);
                executor.execute( new PageLoadTask(LoadingType.FirstLoading));

            }
        });
        emptyView.setVisibility(View.GONE);

        FrameLayout container1= new FrameLayout(container.getContext());

        // getExtraHeaderView is called twice here, and the view that gets added is the one
        // returned by the second call.
        if(getExtraHeaderView()==null){
            container1.addView(refreshLayout,matchParams);
        }else {
            LinearLayout  container_wrap=new LinearLayout(container.getContext());
            container_wrap.setOrientation(LinearLayout.VERTICAL);
            container_wrap.addView(getExtraHeaderView(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container_wrap.addView(refreshLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container1.addView(container_wrap);
        }


        // Added last, so it draws over the content whenever it is visible.
        container1.addView(emptyView, matchParams);

        container1.setBackgroundResource(android.R.color.white);

        if(loadOnCreate){
            executor.execute(new PageLoadTask(LoadingType.FirstLoading));
        }

        return container1;

    }

    @Override
    public void onDestroyView() {
        loading=false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the worker from taking new tasks; a task that is running or already queued still
        // finishes.
        executor.shutdown();
        super.onDestroy();
    }
}
