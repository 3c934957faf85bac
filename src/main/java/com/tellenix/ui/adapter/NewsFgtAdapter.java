/*
 * Shows a news feed as one header row followed by one row per news item. Position 0 is the header,
 * a NewsFgtTopLayout built in code and given the whole news bean. Every later position shows list
 * item (position − 1) through the shared item layout. Both kinds of row use the bean's base path.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.NewsFgtBean;
import com.tellenix.ui.viewholder.NewsFgtBottomViewHolder;
import com.tellenix.ui.widget.NewsFgtTopLayout;
import com.sytatia.escode.R;

public class NewsFgtAdapter extends BaseRecyclerAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private NewsFgtBean newsBean;
    private View headerView;

    public NewsFgtAdapter(NewsFgtBean newsFgtBean) {
        this.newsBean = newsFgtBean;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a list of 3 items gives 4 rows.
        return newsBean.getList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsTopViewHolder) {
            ((NewsTopViewHolder) holder).topLayout.setData(newsBean, newsBean.getBasepath());
        } else {

            NewsFgtBottomViewHolder bottomViewHolder = (NewsFgtBottomViewHolder) holder;
            // Positions are shifted by the header, so position 1 shows list item 0 and position 3
            // shows item 2.
            bottomViewHolder.setData(newsBean.getList().get(position - 1), newsBean.getBasepath());
            bottomViewHolder.bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_HEADER) {
            NewsFgtTopLayout newsFgtTopLayout = new NewsFgtTopLayout(parent.getContext());
            holder = new NewsTopViewHolder(newsFgtTopLayout);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_news_fgt, null);
            holder = new NewsFgtBottomViewHolder(view);
        }
        return holder;
    }

    public class NewsTopViewHolder extends RecyclerView.ViewHolder {
        private NewsFgtTopLayout topLayout;

        public NewsTopViewHolder(View itemView) {
            super(itemView);
            // The item view is the top layout itself, so this cast holds for the views built in
            // onCreateViewHolder.
            topLayout = (NewsFgtTopLayout) itemView;
        }
    }

}
