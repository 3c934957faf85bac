/*
 * Connects PptParentViewHolder to its layout by finding the title, right arrow, two left icons,
 * left container and share-to-unlock text by id and assigning them to the holder's fields. unbind
 * nulls the same six fields and may run only once.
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

public class PptParentViewHolder_ViewBinding implements Unbinder {
    private PptParentViewHolder target;

    @UiThread
    public PptParentViewHolder_ViewBinding(PptParentViewHolder target, View source) {
        this.target = target;

        target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
        // The right arrow field is looked up with tb_right, the same id name the child row layout
        // uses for its right icon.
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mIvRight'", ImageView.class);
        target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
        target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
        target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
        // This view must exist in the layout even though PptParentViewHolder always hides it,
        // because a required lookup throws when the id is missing.
        target.tv_share2Unlock = Utils.findRequiredViewAsType(source, R.id.tv_share2unlock, "field 'tv_share2Unlock'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PptParentViewHolder target = this.target;
        // Repeated unbind calls throw once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCentre = null;
        target.mIvRight = null;
        target.mIvLeftTop = null;
        target.mIvLeftBottom = null;
        target.mLlLeft = null;
        target.tv_share2Unlock = null;
    }
}
