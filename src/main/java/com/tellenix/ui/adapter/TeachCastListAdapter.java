/*
 * Deprecated list of teaching-cast items with one holder type, where each row simply receives its
 * item.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.bean.TeachCastListBean.TeachCastItemBean;
import com.tellenix.ui.viewholder.TeachCastListItemViewHolder;
import com.tellenix.util.CollectionUtil;

import java.util.List;

@Deprecated
public class TeachCastListAdapter extends BaseRecyclerAdapter {

    /**
     * Kept by reference, so changes made by the caller appear once the adapter is notified.
     */
    private final List<TeachCastItemBean> items;

    public TeachCastListAdapter(List<TeachCastItemBean> items) {
        this.items = items;
    }


    public TeachCastListItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return TeachCastListItemViewHolder.create(parent);
    }

    public void bindViewHolder(TeachCastListItemViewHolder holder, int position) {
        holder.setItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TeachCastListItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }
}
