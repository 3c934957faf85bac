/*
 * Searches news by a keyword and lists the results page by page. The keyword arrives through
 * newInstance's arguments and is read in createContentView. Each first or more-data fetch requests
 * the next page index. The success callback appends that page to newsItems, the same list the
 * adapter was created with.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.api.ApiUrls;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.adapter.BaseRecyclerAdapter;
import com.tellenix.ui.adapter.NewsListAdapter;
import com.tellenix.ui.fragment.base.RecyclerFragment;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchFragment extends RecyclerFragment {

    public static NewsSearchFragment newInstance(String keyWord) {
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        NewsSearchFragment fragment = new NewsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private NewsSearchBean searchBean;
    /**
     * Number of the last requested page; 0 means none yet, so the first fetch asks for page 1.
     */
    private int pageIndex = 0;
    String baseUrl = "http://www.edu-site.example";
    /**
     * Shared with the adapter and returned by every fetch; results are only appended here, never
     * cleared.
     */
    List<NewsFgtBean.NewsItemBean> newsItems = new ArrayList<>();
    private String keyWord;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Read before super.createContentView so that keyWord is set before any fetch builds a URL
        // from it.
        keyWord = arguments.getString("keyWord");
        View contentView = super.createContentView(inflater, container, savedInstanceState);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return contentView;
    }

    @Override
    public Object fetchFirstData() {
        // The first load is simply the next page, page 1 on a fresh fragment.
        return fetchMoreData();
    }

    @Override
    public Object fetchMoreData() {
        // Incremented before the request and lowered again when the request fails. The counter
        // still advances when the request returns nothing.
        ++pageIndex;
        // The URL combines the app's product type, the user's phone number, the page index, an
        // empty string argument and the keyword.
        String qinfomationSearchUrl = ApiUrls.getQinfomationSearchUrl(EverStarApplication.appProduct.getProductType(), UserInfo.getInstance().getPhoneNum(), pageIndex, "", keyWord);
        NetUtil.getInstance(getContext().getApplicationContext()).reload(NetUtil.CachePolicy.NetFirst, qinfomationSearchUrl, new NetUtil.StringCallback() {
            @Override
            public void onFailure(int statusCode) {
                // Example: with pages 1 and 2 loaded, the request for 3 fails and the counter
                // returns to 2, so the next fetch asks for page 3 again.
                pageIndex--;
            }

            @Override
            public void onSuccess(String data) {
                NewsSearchBean newsSearchBean = NewsSearchBean.objectFromData(data);
                // A null parse or an empty page shows the no-more-items toast and appends nothing.
                if (null == newsSearchBean || CollectionUtil.isEmpty(newsSearchBean.getList())) {
                    ToastUtil.showToastOnUiThread(getString(R.string.noMoreItem));
                    return;
                }
                newsItems.addAll(newsSearchBean.getList());
            }
        });
        // Returned at once, before the callback runs; a page's items reach this list only when
        // onSuccess adds them.
        return newsItems;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new NewsListAdapter(newsItems, baseUrl);
    }


}
