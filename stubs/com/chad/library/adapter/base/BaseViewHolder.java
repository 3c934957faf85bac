/*
 * Stand-in for BaseRecyclerViewAdapterHelper's com.chad.library.adapter.base.BaseViewHolder: the
 * RecyclerView.ViewHolder that BaseQuickAdapter creates and binds.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Has none of the library's getView or setText helpers.
     */
    public BaseViewHolder(View view) {
        super(view);
    }
}
