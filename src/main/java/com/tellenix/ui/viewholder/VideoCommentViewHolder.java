/*
 * Renders one video comment, with the author's avatar and name, the text, the time and the like
 * count, and toggles the like through the CommunitySDK passed in by the caller. bindComment stores
 * the comment and fills every view. The like view's click listener reads that same stored field,
 * so a click acts on whichever comment was bound last. When a like request completes, the
 * comment's liked flag and count are flipped locally and the view is redrawn to match.
 */
package com.tellenix.ui.viewholder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.tellenix.check.SensitiveInfoChecker;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.view.CircleImageView;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

public class VideoCommentViewHolder extends BaseViewHolder2
        implements View.OnClickListener {
    @BindView(R.id.ci_usericon)
    CircleImageView mUserIcon;
    @BindView(R.id.tv_username)
    TextView mUserName;
    @BindView(R.id.tv_comments_time)
    TextView mCommentTime;
    @BindView(R.id.tv_comments_content)
    TextView mCommentContent;
    @BindView(R.id.tv_comments_like)
    TextView mCommentLike;
    private Comment comment;
    /**
     * Held from construction and used only to send like requests.
     */
    private CommunitySDK communitySdk;

    public VideoCommentViewHolder(View itemView, CommunitySDK controller) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.communitySdk = controller;
    }

    @Override
    public void onRecycle() {

    }

    public void bindComment(Comment comment) {
        this.comment = comment;

        // Undoes the percent-encoding of colons and slashes so the http check and Picasso see a
        // plain URL; for example, an encoded %3A%2F%2F becomes ://.
        String imageUrl = this.comment.creator.iconUrl;
        imageUrl = imageUrl.replace("%3A", ":").replace("%2F", "/");
        if (SpanUtil.isHttpUrl(imageUrl)) {
            Picasso.with(mUserIcon.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_default_comment_head)
                    .error(R.drawable.ic_default_comment_head)
                    .into(mUserIcon);
        } else {
            // Non-http values get the default head directly; a pending load from the recycled row
            // is cancelled so it cannot replace it.
            Picasso.with(mUserIcon.getContext()).cancelRequest(mUserIcon);
            mUserIcon.setImageResource(R.drawable.ic_default_comment_head);
        }
        String userName = this.comment.creator.name;

        // Only names that SensitiveInfoChecker reports as phone numbers are passed through
        // SpanUtil.maskDigits with the range 4 to 7; every other name is shown unchanged.
        boolean isPhoneNumber = SensitiveInfoChecker.isPhoneNumber(userName);
        if (isPhoneNumber) {
            userName = SpanUtil.maskDigits(userName, 4, 7);
        }
        mUserName.setText(userName);
        mCommentContent.setText(this.comment.text);
        mCommentTime.setText(this.comment.createTime);
        // Both branches set the left drawable, so a recycled row never keeps the other state's
        // icon.
        if (this.comment.liked) {
            mCommentLike.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(EverStarApplication.appContext, R.drawable.umeng_comm_comment_like_p), null, null, null);
        } else {
            mCommentLike.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(EverStarApplication.appContext, R.drawable.umeng_comm_comment_like_n), null, null, null);
        }
        mCommentLike.setText(String.valueOf(this.comment.likeCount));
        // Registered again on every bind. The listener is this holder, which reads the comment
        // field when the click happens.
        mCommentLike.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comments_like:
                // Clicks that CollectionUtil reports as a fast repeat are dropped, and with no
                // network a toast is shown instead of sending a request.
                if (!CollectionUtil.isFastDoubleClick()) {
                    if (!NetworkUtil.isNetworkAvailable(EverStarApplication.getInstance().getApplicationContext())) {
                        ToastUtil.show("当前网络不可用", 0);
                    } else {
                        communitySdk.likeComment(comment, new Listeners.FetchListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(Object response) {
                                onLikeResult((SimpleResponse) response);
                            }

                            public void onLikeResult(SimpleResponse simpleResponse) {
                                // Toggles from the current local state. A comment with liked false
                                // and likeCount 3 becomes liked true and shows 4, and another
                                // completion brings it back to 3. The prefix increment and
                                // decrement run before setText, so the text shows the new count.
                                if (comment.liked) {
                                    mCommentLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umeng_comm_comment_like_n, 0, 0, 0);
                                    mCommentLike.setText(String.valueOf(--comment.likeCount));
                                    comment.liked = false;
                                } else {
                                    mCommentLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umeng_comm_comment_like_p, 0, 0, 0);
                                    mCommentLike.setText(String.valueOf(++comment.likeCount));
                                    comment.liked = true;
                                }
                            }

                        });
                    }
                }
                break;
        }

    }
}
