/*
 * Uses the same binding pattern for DividerVideoFgtViewHolder, but looks up and later clears only
 * the divider title text view.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class DividerVideoFgtViewHolder_ViewBinding implements Unbinder {
    private DividerVideoFgtViewHolder target;

    @UiThread
    public DividerVideoFgtViewHolder_ViewBinding(DividerVideoFgtViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with the quoted field name in its message, when the
        // layout lacks this id or the view is not a TextView.
        target.mTvItemVideoFgtDivider = Utils.findRequiredViewAsType(source, R.id.tv_item_video_fgt_divider, "field 'mTvItemVideoFgtDivider'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DividerVideoFgtViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvItemVideoFgtDivider = null;
    }
}
