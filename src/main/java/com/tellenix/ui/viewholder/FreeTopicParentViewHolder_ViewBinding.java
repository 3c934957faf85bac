/*
 * Binds a FreeTopicParentViewHolder for ButterKnife: the constructor looks up six views of the
 * parent row by id, casts each to its expected type and stores it in the holder's fields. unbind
 * nulls those fields so the holder no longer refers to the row's views.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class FreeTopicParentViewHolder_ViewBinding implements Unbinder {
    private FreeTopicParentViewHolder target;

    @UiThread
    public FreeTopicParentViewHolder_ViewBinding(FreeTopicParentViewHolder target, View source) {
        this.target = target;

        target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
        target.mTvShare2Unlock = Utils.findRequiredViewAsType(source, R.id.tv_share2unlock, "field 'mTvShare2Unlock'", TextView.class);
        // The layout id tb_right fills the field named mIvRight, and the quoted string names that
        // field in any lookup error.
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mIvRight'", ImageView.class);
        target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
        target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
        target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeTopicParentViewHolder target = this.target;
        // A second unbind throws here because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCentre = null;
        target.mTvShare2Unlock = null;
        target.mIvRight = null;
        target.mIvLeftTop = null;
        target.mIvLeftBottom = null;
        target.mLlLeft = null;
    }
}
