/*
 * Looks up the five views of VideoDownloadedViewHolder by id when constructed and nulls them again
 * in unbind. Each lookup fails immediately if the layout lacks the id or holds another view type
 * there.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoDownloadedViewHolder_ViewBinding implements Unbinder {
    private VideoDownloadedViewHolder target;

    @UiThread
    public VideoDownloadedViewHolder_ViewBinding(VideoDownloadedViewHolder target, View source) {
        this.target = target;

        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'mCheckBox'", ImageView.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_video_desc, "field 'mTvVideoDesc'", TextView.class);
        target.mTvPlayProgress = Utils.findRequiredViewAsType(source, R.id.tv_play_progress, "field 'mTvPlayProgress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDownloadedViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw instead of silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckBox = null;
        target.mIvImage = null;
        target.mTvTitle = null;
        target.mTvVideoDesc = null;
        target.mTvPlayProgress = null;
    }
}
