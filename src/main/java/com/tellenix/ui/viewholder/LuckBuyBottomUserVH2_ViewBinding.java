/*
 * Binds a LuckBuyBottomUserVH2 for ButterKnife: the constructor resolves the icon and three text
 * views by id and writes them into the holder, and unbind clears them.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.CircleImageView;
import com.sytatia.escode.R;

public class LuckBuyBottomUserVH2_ViewBinding implements Unbinder {
    private LuckBuyBottomUserVH2 target;

    @UiThread
    public LuckBuyBottomUserVH2_ViewBinding(LuckBuyBottomUserVH2 target, View source) {
        this.target = target;

        // The icon must be a CircleImageView and the texts AppCompatTextView, or the lookup throws
        // with the quoted field name.
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", CircleImageView.class);
        target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'mTvTitle1'", AppCompatTextView.class);
        target.mTvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'mTvDesc1'", AppCompatTextView.class);
        target.mTvLuckCode = Utils.findRequiredViewAsType(source, R.id.tv_luck_code, "field 'mTvLuckCode'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LuckBuyBottomUserVH2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so the check above catches any repeated call.
        this.target = null;

        target.mUserIcon = null;
        target.mTvTitle1 = null;
        target.mTvDesc1 = null;
        target.mTvLuckCode = null;
    }
}
