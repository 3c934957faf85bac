/*
 * Connects ProductSelectViewHolder to its layout by finding the category title and the table by id
 * and assigning them to the holder; unbind clears both fields once.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class ProductSelectViewHolder_ViewBinding implements Unbinder {
    private ProductSelectViewHolder target;

    @UiThread
    public ProductSelectViewHolder_ViewBinding(ProductSelectViewHolder target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view has a different type.
        target.mTvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'mTvCategoryTitle'", TextView.class);
        target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'mTableLayout'", TableLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProductSelectViewHolder target = this.target;
        // Repeated unbind calls throw instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCategoryTitle = null;
        target.mTableLayout = null;
    }
}
