/*
 * Connects a DividerVideoFgtViewHolder2 to its views for ButterKnife: the constructor looks up the
 * title text view and the divider view by id in the row and stores them in the holder's fields,
 * and unbind sets them back to null.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class DividerVideoFgtViewHolder2_ViewBinding implements Unbinder {
    private DividerVideoFgtViewHolder2 target;

    @UiThread
    public DividerVideoFgtViewHolder2_ViewBinding(DividerVideoFgtViewHolder2 target, View source) {
        this.target = target;

        target.mTvItemVideoFgtDivider = Utils.findRequiredViewAsType(source, R.id.tv_item_video_fgt_divider, "field 'mTvItemVideoFgtDivider'", TextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.ll_divider, "field 'mDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DividerVideoFgtViewHolder2 target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvItemVideoFgtDivider = null;
        target.mDivider = null;
    }
}
