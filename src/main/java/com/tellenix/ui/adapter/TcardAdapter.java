/*
 * Shows topic entities as card cells and forwards each cell's index clicks to one listener. The
 * entity list, the option flag and the door bell are given to every holder on each bind.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.callback.IntListener;
import com.tellenix.ui.viewholder.TcardViewholder;
import com.sytatia.escode.R;

import java.util.List;

public class TcardAdapter extends BaseRecyclerAdapter {

    private final List<TopicEntity> entities;
    private boolean showOptions;
    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still receives
     * their clicks.
     */
    private IntListener listener;
    private final BaseTopicDoorBell doorBell;

    public TcardAdapter(List<TopicEntity> entities, boolean showOptions, BaseTopicDoorBell doorBell) {
        this.entities = entities;
        this.showOptions = showOptions;
        this.doorBell = doorBell;
    }

    /**
     * 所有 标签的点击事件
     */
    public void setListener(IntListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TcardViewholder tcardViewholder = (TcardViewholder) holder;
        tcardViewholder.setData(entities.get(position), showOptions, doorBell);
        tcardViewholder.bindData();
        // A new forwarding listener is attached on every bind; the index it passes on is the one
        // the holder reports, not the adapter position.
        tcardViewholder.setClickListener(new IntListener() {
            @Override
            public void onIndex(int position) {
                if(TcardAdapter.this.listener != null){
                    TcardAdapter.this.listener.onIndex(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_tcard_cell,null);
        return new TcardViewholder(view);
    }
}
