/*
 * Lists topic comments, filling only each row's name view with the commenter's username.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.TopicComment;
import com.tellenix.ui.viewholder.TopicCommentViewHolder;
import com.sytatia.escode.R;

import java.util.List;

public class TopicCommentAdapter extends BaseRecyclerAdapter {

    /**
     * Kept by reference from the constructor.
     */
    private List<TopicComment.ListBean> comments;

    public TopicCommentAdapter(List<TopicComment.ListBean> list) {
        comments = list;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicCommentViewHolder commentViewHolder = (TopicCommentViewHolder) holder;
        TopicComment.ListBean listBean = comments.get(position);
        commentViewHolder.name.setText(listBean.getUsername());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_topic_comment,null);
        return new TopicCommentViewHolder(view);
    }
}
