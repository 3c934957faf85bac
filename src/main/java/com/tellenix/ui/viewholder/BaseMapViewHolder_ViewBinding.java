/*
 * ButterKnife view binding for `BaseMapViewHolder`. It finds each `@BindView` view by id in the
 * source view and assigns it to the holder's field, and `unbind` sets every field back to null.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class BaseMapViewHolder_ViewBinding implements Unbinder {
    private BaseMapViewHolder target;

    /**
     * Each `findRequiredViewAsType` throws when the id is missing or the view has another type,
     * and the error message names the field.
     */
    @UiThread
    public BaseMapViewHolder_ViewBinding(BaseMapViewHolder target, View source) {
        this.target = target;

        target.ivVideoStatus = Utils.findRequiredViewAsType(source, R.id.iv_video_status, "field 'ivVideoStatus'", ImageView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.progressVideo = Utils.findRequiredViewAsType(source, R.id.progress_video, "field 'progressVideo'", ProgressBar.class);
        target.ivAudition = Utils.findRequiredViewAsType(source, R.id.iv_audition, "field 'ivAudition'", ImageView.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseMapViewHolder target = this.target;
        // A second `unbind` call throws, because `target` was already nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are, so this binding keeps no reference to
        // the holder after unbinding.
        this.target = null;

        target.ivVideoStatus = null;
        target.tvVideoTitle = null;
        target.tvProgress = null;
        target.progressVideo = null;
        target.ivAudition = null;
        target.rlVideo = null;
    }
}
