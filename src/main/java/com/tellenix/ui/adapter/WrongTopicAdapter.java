/*
 * Shows a list of wrong-answer entries. Each row is inflated from one layout and bound by a
 * PaperRankViewHolder, which also receives a type code derived from the row's position. The
 * adapter listens for clicks on every row view. When a listener has been set, it reports the
 * view's tag as a TopicRole together with the entry at the clicked row's position.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.TopicRole;
import com.tellenix.callback.WrongListCallback;
import com.tellenix.ui.viewholder.PaperRankViewHolder;
import com.sytatia.escode.R;

import java.util.List;

public class WrongTopicAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    private WrongListCallback itemClickListener;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_TOP_THREE = 2;

    private List<NewRankingBean.WrongListBean> wrongList;

    /**
     * Replaced by each newly created holder.
     */
    private PaperRankViewHolder holder;

    public WrongTopicAdapter(List<NewRankingBean.WrongListBean> wrongListBean) {
        wrongList = wrongListBean;
    }
   public void setOnItemClickListener(WrongListCallback listener){
        this.itemClickListener = listener;
   }

    @Override
    public int getItemCount() {
        return wrongList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 give TYPE_FIRST, 2 and 3 give TYPE_TOP_THREE, and 4 onward give
        // TYPE_NORMAL. For example, position 3 is TYPE_TOP_THREE and position 4 is TYPE_NORMAL.
        return position > 1 ? position > 3 ? TYPE_NORMAL : TYPE_TOP_THREE : TYPE_FIRST;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((PaperRankViewHolder) holder).setWrongListBean(wrongList.get(position));
        ((PaperRankViewHolder) holder).bindData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrong_topic, parent, false);
        // The adapter itself is the click listener for every row, so onClick must work out which
        // row was clicked.
        view.setOnClickListener(this);
        holder = new PaperRankViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a click does nothing.
        if (itemClickListener!=null) {
            Log.d("TAG", " onClick in custom");
            // Resolve the clicked item's own position rather than the last created holder's
            int position = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
            // RecyclerView returns NO_POSITION while a row is being removed or its position is not
            // yet known, and indexing the list with it would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The tag is whatever was set on the row view elsewhere, and a null tag is passed on
            // as null.
            itemClickListener.onWrongItem((TopicRole) v.getTag(),wrongList.get(position));
        }

    }
}
