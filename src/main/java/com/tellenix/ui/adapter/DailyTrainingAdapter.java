/*
 * Shows training items in a RecyclerView, one DailyTrainingViewHolder row per item. The time stamp
 * is fixed when the adapter is built and is given to every row, so all rows are bound against the
 * same moment.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.ui.viewholder.DailyTrainingViewHolder;
import com.sytatia.escode.R;

import java.util.List;

public class DailyTrainingAdapter extends BaseRecyclerAdapter {

    /**
     * Held by reference, not copied, and it must not be null because getItemCount reads its size.
     */
    private List<DailyTrainingItemBean> items;

    private final long timeStamp;

    public DailyTrainingAdapter(List<DailyTrainingItemBean> items, long timeStamp) {
        this.items = items;
        this.timeStamp = timeStamp;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyTrainingViewHolder viewHolder = (DailyTrainingViewHolder) holder;
        viewHolder.setItem(items.get(position));
        // Set before bind, so bind already sees the shared time stamp.
        viewHolder.setCurrentTime(timeStamp);
        viewHolder.bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view has no parent to resolve its layout attributes
        // against.
        View v = View.inflate(parent.getContext(), R.layout.item_competition_info, null);
        return new DailyTrainingViewHolder(v);
    }

}
