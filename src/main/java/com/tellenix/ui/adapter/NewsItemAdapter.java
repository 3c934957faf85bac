/*
 * Shows a list of news items in the shared news item layout, binding each item with the base path
 * given to the constructor. Every position reports the item type, so one holder type serves all
 * rows.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.NewsFgtBean;
import com.tellenix.ui.viewholder.NewsFgtBottomViewHolder;
import com.sytatia.escode.R;

import java.util.List;

public class NewsItemAdapter extends BaseRecyclerAdapter {
    private List<NewsFgtBean.NewsItemBean> items;
    private String basePath;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public NewsItemAdapter(List<NewsFgtBean.NewsItemBean> items, String basePath) {
        this.items = items;
        this.basePath = basePath;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the item type for every position, so there is no header row and positions map
        // straight to list indices.
        return TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check skips binding for any holder other than the news item holder, and
        // onCreateViewHolder makes only that kind.
        if (holder instanceof NewsFgtBottomViewHolder) {
            NewsFgtBottomViewHolder bottomViewHolder = (NewsFgtBottomViewHolder) holder;
            bottomViewHolder.setData(items.get(position), basePath);
            bottomViewHolder.bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The viewType argument is not consulted, since only one type is ever produced.
        View view = View.inflate(parent.getContext(), R.layout.item_news_fgt, null);
        holder = new NewsFgtBottomViewHolder(view);

        return holder;
    }


}
