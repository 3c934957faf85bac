/*
 * Shows comments in a RecyclerView, one VideoCommentViewHolder per comment, each built from the
 * item_video_comment layout and given the SDK object passed to the constructor.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Comment;
import com.tellenix.ui.viewholder.VideoCommentViewHolder;
import com.sytatia.escode.R;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter {
    private List<Comment> comments;
    private CommunitySDK communitySDK;

    public CommentAdapter(List<Comment> comments, CommunitySDK communitySDK) {
        this.comments = comments;
        this.communitySDK = communitySDK;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so an adapter built with null shows nothing.
        return (comments == null || comments.size() == 0) ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoCommentViewHolder)holder).bindComment(comments.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The layout is inflated with a null parent, so the root's layout_ attributes are dropped
        // and RecyclerView gives the row its default layout params.
        View view = View.inflate(parent.getContext(),R.layout.item_video_comment,null);

       return new VideoCommentViewHolder(view,communitySDK);
    }
}
