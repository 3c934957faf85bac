/*
 * Connects PaperRankViewHolder to its layout by finding the lock icon, title, status text and
 * container by id and assigning them to the holder's fields; it attaches no listeners. unbind
 * clears those fields once.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class PaperRankViewHolder_ViewBinding implements Unbinder {
    private PaperRankViewHolder target;

    @UiThread
    public PaperRankViewHolder_ViewBinding(PaperRankViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or the view is not of the
        // given type, so the layout must contain all four ids.
        target.mWrongLockImg = Utils.findRequiredViewAsType(source, R.id.wrongLockImg, "field 'mWrongLockImg'", ImageView.class);
        target.mWrongRateTitle = Utils.findRequiredViewAsType(source, R.id.wrongRateTitle, "field 'mWrongRateTitle'", TextView.class);
        target.mWrongLockState = Utils.findRequiredViewAsType(source, R.id.wrongLockState, "field 'mWrongLockState'", TextView.class);
        target.mWrongItemContainer = Utils.findRequiredViewAsType(source, R.id.wrongItemContainer, "field 'mWrongItemContainer'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PaperRankViewHolder target = this.target;
        // Calling unbind twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWrongLockImg = null;
        target.mWrongRateTitle = null;
        target.mWrongLockState = null;
        target.mWrongItemContainer = null;
    }
}
