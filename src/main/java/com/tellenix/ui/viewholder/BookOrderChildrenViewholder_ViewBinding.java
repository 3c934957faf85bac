/*
 * ButterKnife view binding for `BookOrderChildrenViewholder`. It looks up each timeline view by id
 * in the source view, and `unbind` clears the fields again and allows only one call.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * 这里是对ButterKnife 的绑定流程
 */
public class BookOrderChildrenViewholder_ViewBinding implements Unbinder {
    private BookOrderChildrenViewholder target;

    /**
     * Each lookup throws if its id is not found in `source`, and the message names the field it
     * was meant for.
     */
    @UiThread
    public BookOrderChildrenViewholder_ViewBinding(BookOrderChildrenViewholder target, View source) {
        this.target = target;

        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvTimestamp = Utils.findRequiredViewAsType(source, R.id.tv_timestamp, "field 'mTvTimestamp'", TextView.class);
        // The connector views are plain `View` fields, so `findRequiredView` is used without a
        // type check.
        target.mTbLeftTop =  Utils.findRequiredView(source, R.id.tb_left_top, "field 'mTbLeftTop'");
        target.mTbLeftCenter = Utils.findRequiredView(source, R.id.tb_left_center, "field 'mTbLeftCenter'");
        target.mTbLeftBottom =  Utils.findRequiredView(source, R.id.tb_left_bottom, "field 'mTbLeftBottom'");
        target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
        target.mViewLine3 =  Utils.findRequiredView(source, R.id.view_line3, "field 'mViewLine3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookOrderChildrenViewholder target = this.target;
        // Throws on a repeated `unbind`, since the first call sets `target` to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDesc = null;
        target.mTvTimestamp = null;
        target.mTbLeftTop = null;
        target.mTbLeftCenter = null;
        target.mTbLeftBottom = null;
        target.mLlLeft = null;
        target.mViewLine3 = null;
    }
}
