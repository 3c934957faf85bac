/*
 * Connects PptChildrenViewHolder to its layout. The constructor finds the three left-side images,
 * the title text, the left container and the right image by id and assigns them to the holder.
 * unbind clears all six fields.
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

public class PptChildrenViewHolder_ViewBinding implements Unbinder {
    private PptChildrenViewHolder target;

    @UiThread
    public PptChildrenViewHolder_ViewBinding(PptChildrenViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent from the source or the found view has
        // another type. A layout change that drops any of these ids therefore fails at bind time
        // rather than later.
        target.tbLeftTop = Utils.findRequiredViewAsType(source, R.id.tb_left_top, "field 'tbLeftTop'", ImageView.class);
        target.tbLeftCenter = Utils.findRequiredViewAsType(source, R.id.tb_left_center, "field 'tbLeftCenter'", ImageView.class);
        target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
        target.tbLeftBottom = Utils.findRequiredViewAsType(source, R.id.tb_left_bottom, "field 'tbLeftBottom'", ImageView.class);
        target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
        target.tbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'tbRight'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PptChildrenViewHolder target = this.target;
        // Only the first unbind succeeds; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbLeftTop = null;
        target.tbLeftCenter = null;
        target.mTvCentre = null;
        target.tbLeftBottom = null;
        target.llLeft = null;
        target.tbRight = null;
    }
}
