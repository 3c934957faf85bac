/*
 * Binds daily-training records to RecyclerView rows that use the item_paper_test_over layout. An
 * optional score, when positive, is also passed to every row as a medal rank before it binds.
 */
package com.tellenix.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.ui.viewholder.OverTestViewHolder;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class OverTestAdapter extends BaseRecyclerAdapter {

    /**
     * Replaced by the constructor's list reference, so the caller's later edits appear on the next
     * bind.
     */
    private List<DailyTrainingItemBean> records = new ArrayList<>();
    private Activity activity;
    /**
     * Not pushed to visible rows by setScore; it takes effect when a row is next bound.
     */
    private int score;

    public OverTestAdapter(Activity activity,List<DailyTrainingItemBean> records) {
        this.records = records;
        this.activity = activity;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OverTestViewHolder overHolder = (OverTestViewHolder) holder;
        overHolder.setData(activity,records.get(position));
        // A score of 0 or less leaves the medal rank untouched, so the row keeps whatever rank the
        // holder already had.
        if(score>0){
            overHolder.setMedalRank(score);
        }
        overHolder.bind();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params, but not attached, because RecyclerView
        // attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paper_test_over, parent, false);
        OverTestViewHolder holder = new OverTestViewHolder(view);
        return holder;
    }
}
