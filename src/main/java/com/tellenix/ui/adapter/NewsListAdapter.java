/*
 * Binds a list of news items one to one with rows, each using the shared news item layout and the
 * base path given to the constructor.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.NewsFgtBean;
import com.tellenix.ui.viewholder.NewsFgtBottomViewHolder;
import com.sytatia.escode.R;

import java.util.List;

public class NewsListAdapter extends BaseRecyclerAdapter {
    private List<NewsFgtBean.NewsItemBean> items;
    private String basePath;


    public NewsListAdapter(List<NewsFgtBean.NewsItemBean> items, String basePath) {
        this.items = items;
        this.basePath = basePath;

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so size changes in the caller's list show up here once
        // the adapter is notified.
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        NewsFgtBottomViewHolder bottomViewHolder = (NewsFgtBottomViewHolder) holder;
        bottomViewHolder.setData(items.get(position), basePath);
        bottomViewHolder.bindData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_news_fgt, null);
        NewsFgtBottomViewHolder holder = new NewsFgtBottomViewHolder(view);
        return holder;
    }


}
