/*
 * Binds a FreeTopicChildrenViewHolder for ButterKnife: the constructor resolves seven views of the
 * child row by id, checks each against its expected widget type and assigns it to the holder's
 * fields, and unbind releases them.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class FreeTopicChildrenViewHolder_ViewBinding implements Unbinder {
    private FreeTopicChildrenViewHolder target;

    @UiThread
    public FreeTopicChildrenViewHolder_ViewBinding(FreeTopicChildrenViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field name in its message, if the id is absent or
        // the view has another type, so a layout change breaks at construction rather than at bind
        // time.
        target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
        target.mTbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mTbRight'", ImageView.class);
        target.mTbLeftTop = Utils.findRequiredViewAsType(source, R.id.tb_left_top, "field 'mTbLeftTop'", ImageView.class);
        target.mTbLeftCenter = Utils.findRequiredViewAsType(source, R.id.tb_left_center, "field 'mTbLeftCenter'", ImageView.class);
        target.mTbLeftBottom = Utils.findRequiredViewAsType(source, R.id.tb_left_bottom, "field 'mTbLeftBottom'", ImageView.class);
        target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeTopicChildrenViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind fail at the check above
        // instead of nulling the fields twice.
        this.target = null;

        target.mTvCentre = null;
        target.mTbRight = null;
        target.mTbLeftTop = null;
        target.mTbLeftCenter = null;
        target.mTbLeftBottom = null;
        target.mLlLeft = null;
        target.mProgressBar = null;
    }
}
