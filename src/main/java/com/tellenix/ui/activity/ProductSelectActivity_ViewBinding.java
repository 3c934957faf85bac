/*
 * Connects the three view fields of ProductSelectActivity to views in its layout and clears them
 * again. The one-argument constructor searches the activity's window decor view; each lookup is
 * required, so a missing id or a wrong view type fails at bind time instead of leaving a null
 * field. unbind may be called once: it nulls the fields and the stored target, and a second call
 * throws IllegalStateException.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class ProductSelectActivity_ViewBinding implements Unbinder {
    private ProductSelectActivity target;

    @UiThread
    public ProductSelectActivity_ViewBinding(ProductSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductSelectActivity_ViewBinding(ProductSelectActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception message when the view is absent
        // or of another type.
        target.mChangingfacesNews = Utils.findRequiredViewAsType(source, R.id.changingfaces_news, "field 'mChangingfacesNews'", ChangingFaces2.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChangingfacesNews = null;
        target.mRecyclerView = null;
        target.mToolbar = null;
    }
}
