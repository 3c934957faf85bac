/*
 * Shows favorite topics in a RecyclerView, one PaperRankSimpleViewHolder per row from
 * item_paper_rank_simple. Each bind hands the row its topic and the whole qids string, then calls
 * bindData.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.ui.viewholder.PaperRankSimpleViewHolder;
import com.sytatia.escode.R;

import java.util.ArrayList;

/**
 * 排行榜没有分组时的题目列表：每行“序号.题干”和答案，点开按排行的题号从这一题做起
 */
public class FavoriteTopicAdapter extends BaseRecyclerAdapter {

    private final ArrayList<FavoriteTopicInfo> topics;
    /**
     * 排行榜的题号列表（逗号分隔），与 topics 的顺序一致
     */
    private final String qids;

    public FavoriteTopicAdapter(ArrayList<FavoriteTopicInfo> topics, String qids) {
        this.topics = topics;
        this.qids = qids;
    }

    @Override
    public int getItemCount() {
        // Calls size() on topics directly, so the list is expected to be non-null.
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type; the raw
        // BaseRecyclerAdapter gives no typed holder.
        PaperRankSimpleViewHolder simpleHolder = (PaperRankSimpleViewHolder) holder;
        // Every row gets the same full qids string, not just its own id.
        simpleHolder.setFavoriteTopic(topics.get(position), qids);
        simpleHolder.bindData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paper_rank_simple, parent, false);
        return new PaperRankSimpleViewHolder(view);
    }
}
