/*
 * Shows one news channel as a vertical list that loads a first page, refreshes from the top and
 * appends further pages from the bottom. The channel id comes from the arguments set by
 * newInstance. Each request URL is built from that id, the app's product type, the user's phone
 * number and a page number. All three fetch methods return the same items list that createAdapter
 * hands to the adapter, and their success callbacks change that list in place rather than building
 * a new one. page tracks the last page asked for: refresh resets it to 1 and load more advances
 * it.
 */
package com.tellenix.mvp.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.api.ApiUrls;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.NewsListFgtBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.adapter.BaseRecyclerAdapter;
import com.tellenix.ui.adapter.NewsItemAdapter;
import com.tellenix.ui.fragment.base.RecyclerFragment;
import com.tellenix.ui.view.ListDividerDecoration;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends RecyclerFragment{
    /**
     * 页码
     */
    private int page = 1;
    /**
     * 栏目ID
     */
    private String  categoryId;
    /**
     * Last response parsed by first load or refresh; fetchMoreData parses into a local variable,
     * so pages added by load more are never held here.
     */
    private NewsListFgtBean newsList;
    private List<NewsFgtBean.NewsItemBean> items = new ArrayList<>();

    /**
     * Only passed to the adapter in createAdapter; request URLs come from ApiUrls instead.
     */
    private String baseUrl = "http://www.newsportal.example";

    /**
     * Stores channelId under the key "id", which createContentView reads back, so the fragment
     * must be created through this method for getArguments() to be non-null there.
     */
    public static NewsListFragment newInstance(@NonNull String channelId) {
        Bundle args = new Bundle();
        NewsListFragment fragment = new NewsListFragment();
        args.putString("id",channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every request URL embeds categoryId, so it has to be read from the arguments before any
        // fetch builds a URL.
        categoryId = getArguments().getString("id");
        View rootView = super.createContentView(inflater, container, savedInstanceState);
        // BOTH lets the user pull at the top of the list as well as at the bottom.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(new ListDividerDecoration(recyclerView.getContext(),0,2,recyclerView.getResources().getColor(R.color.gray_line_color)));
        return rootView;
    }

    @Override
    public Object fetchFirstData() {
        String url = ApiUrls.getQinfomationChannelUrl(EverStarApplication.appProduct.getProductType(),categoryId, EverStarApplication.userInfo.getPhoneNum(),page);
        NetUtil.getInstance().load(NetUtil.CachePolicy.NetFirst, url, new NetUtil.StringCallback() {
            @Override
            public void onSuccess(String content) {
                newsList = NewsListFgtBean.objectFromData(content);
                // A null parse result leaves items untouched; a response whose list is null only
                // clears items.
                if (newsList != null) {
                    items.clear();
                    if (newsList.getList() != null) {
                        items.addAll(newsList.getList());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
        return items;
    }

    @Override
    public Object fetchRefreshData() {
        // Refresh always asks for page 1, whatever page holds; page itself is reset only once new
        // data arrives.
        int fetchPage = 1;
        String url;
            url = ApiUrls.getQinfomationChannelUrl(EverStarApplication.appProduct.getProductType(), categoryId,EverStarApplication.userInfo.getPhoneNum(),fetchPage);
        NetUtil.getInstance().reload(NetUtil.CachePolicy.NetFirst, url, new NetUtil.StringCallback() {
            @Override
            public void onSuccess(String content) {
                newsList = NewsListFgtBean.objectFromData(content);
                if (newsList != null && newsList.getList() != null) {
                    // If the first item's id matches the first id the server now returns, the list
                    // counts as current: a toast says so and items and page stay as they are.
                    // Otherwise page goes back to 1 and items is replaced, so the next load more
                    // asks for page 2.
                    if (!items.isEmpty() && !newsList.getList().isEmpty()
                            && items.get(0).getId() == newsList.getList().get(0).getId()) {
                        ToastUtil.showToastOnUiThread(getActivity().getApplicationContext().getString(R.string.isLastestData));
                    } else {
                        page = 1;
                        items.clear();
                        items.addAll(newsList.getList());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
        return items;
    }

    @Override
    public Object fetchMoreData() {
        String url;
        // page is raised before the request and is lowered again on failure, but not on an empty
        // result, so every later load more after an empty result goes one page further.
        url = ApiUrls.getQinfomationChannelUrl(EverStarApplication.appProduct.getProductType(), categoryId,EverStarApplication.userInfo.getPhoneNum(),++page);
        NetUtil.getInstance().reload(NetUtil.CachePolicy.NetFirst, url, new NetUtil.StringCallback() {
            @Override
            public void onSuccess(String content) {
                NewsListFgtBean newsList = NewsListFgtBean.objectFromData(content);
                // A null response, a null list and an empty list all count as the end of the
                // channel and leave items unchanged.
                if (newsList == null || newsList.getList() == null || newsList.getList().isEmpty()) {
                    ToastUtil.showToastOnUiThread(getString(R.string.noMoreItem));
                } else {
                    items.addAll(newsList.getList());
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Undoes the ++page above so that the next load more asks for the same page again.
                page--;
            }
        });
        return items;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new NewsItemAdapter(items,baseUrl);
    }
}
