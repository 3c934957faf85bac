/*
 * Holds the name view of one topic comment row; the adapter sets its text directly through the
 * public field.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;

/**
 * 题目评论的一行：评论人
 */
public class TopicCommentViewHolder extends RecyclerView.ViewHolder {

    public TextView name;

    public TopicCommentViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.tv_comment_name);
    }
}
