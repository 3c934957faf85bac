/*
 * Connects ClassUpgradeDialog's annotated fields to views found by id in the given root view, and
 * wires the close button to onViewClicked. unbind reverses this: it clears every field and the
 * click listener, and it may be called only once.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.ComputeLimitScrollView;
import com.tellenix.ui.view.CornerImageView;
import com.sytatia.escode.R;

public class ClassUpgradeDialog_ViewBinding implements Unbinder {
    private ClassUpgradeDialog target;

    /**
     * Kept so unbind can remove the click listener from the close button.
     */
    private View clickedView;
    @UiThread
    public ClassUpgradeDialog_ViewBinding(final ClassUpgradeDialog target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout change surfaces as an error at bind time.
        target.roundCornerImage = Utils.findRequiredViewAsType(source, R.id.roundCornerImage,
                "field 'roundCornerImage'",
                CornerImageView.class);
        target.itemClassUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.item_class_upgrade_title,
                "field 'itemClassUpgradeTitle'", TextView.class);
        target.upgradeRecyclerView = Utils.findRequiredViewAsType(source, R.id.upgradeRecyclerView,
                "field 'upgradeRecyclerView'", RecyclerView.class);
        target.containerClassRelative = Utils.findRequiredViewAsType(source, R.id.container_class_relative,
                "field 'containerClassRelative'", LinearLayout.class);
        target.itemClassRelativeTitle = Utils.findRequiredViewAsType(source, R.id.item_class_relative_title,
                "field 'itemClassRelativeTitle'", TextView.class);
        target.relativeRecyclerView = Utils.findRequiredViewAsType(source, R.id.relativeRecyclerView,
                "field 'relativeRecyclerView'", RecyclerView.class);
        target.containerClassUpgrade = Utils.findRequiredViewAsType(source, R.id.container_class_upgrade,
                "field 'containerClassUpgrade'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, com.oblelio.ccvideo.R.id.scrollView,
                "field 'mScrollView'", ComputeLimitScrollView.class);
        // One lookup serves both the imageButton field and the click handler, so both refer to the
        // same view.
        View view = Utils.findRequiredView(source, R.id.ib_close_dialog, "field 'imageButton' and method " +
                "'onViewClicked'");
        target.imageButton = Utils.castView(view, R.id.ib_close_dialog, "field 'imageButton'", ImageView.class);
        clickedView = view;
        // The debouncing listener ignores rapid repeat taps, so onViewClicked is not run several
        // times in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassUpgradeDialog target = this.target;
        // target is set to null right after this check, so a second unbind always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.roundCornerImage = null;
        target.itemClassUpgradeTitle = null;
        target.upgradeRecyclerView = null;
        target.containerClassRelative = null;
        target.itemClassRelativeTitle = null;
        target.relativeRecyclerView = null;
        target.containerClassUpgrade = null;
        target.mScrollView = null;
        target.imageButton = null;
        // Removing the listener drops its reference to the dialog held by the view.
        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
