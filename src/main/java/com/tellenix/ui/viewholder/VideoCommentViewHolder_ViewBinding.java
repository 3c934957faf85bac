/*
 * Attaches the five views of VideoCommentViewHolder by id when constructed, each checked for
 * presence and type, and detaches them all again in unbind.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.CircleImageView;
import com.sytatia.escode.R;

public class VideoCommentViewHolder_ViewBinding implements Unbinder {
    private VideoCommentViewHolder target;

    @UiThread
    public VideoCommentViewHolder_ViewBinding(VideoCommentViewHolder target, View source) {
        this.target = target;

        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.ci_usericon, "field 'mUserIcon'", CircleImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserName'", TextView.class);
        target.mCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comments_time, "field 'mCommentTime'", TextView.class);
        target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comments_content, "field 'mCommentContent'", TextView.class);
        target.mCommentLike = Utils.findRequiredViewAsType(source, R.id.tv_comments_like, "field 'mCommentLike'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCommentViewHolder target = this.target;
        // A second unbind throws because target was already cleared. After unbind the holder's
        // view fields are null, so bindComment cannot be run on it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserIcon = null;
        target.mUserName = null;
        target.mCommentTime = null;
        target.mCommentContent = null;
        target.mCommentLike = null;
    }
}
