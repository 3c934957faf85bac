/*
 * Lists topic record items, with each holder created by TopicRecordViewHolder.create and given its
 * record.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.bean.TopicRecordBean.TopicRecordItem;
import com.tellenix.ui.viewholder.TopicRecordViewHolder;
import com.tellenix.util.CollectionUtil;

import java.util.List;

public class TopicRecordAdapter extends BaseRecyclerAdapter {

    /**
     * Kept by reference from the constructor.
     */
    private final List<TopicRecordItem> records;

    public TopicRecordAdapter(List<TopicRecordItem> list) {
        this.records = list;
    }


    public TopicRecordViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return TopicRecordViewHolder.create(parent);
    }

    public void bindViewHolder(TopicRecordViewHolder holder, int position) {
        holder.setData(records.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(records);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TopicRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }
}
