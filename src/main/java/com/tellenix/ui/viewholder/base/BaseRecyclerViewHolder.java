package com.tellenix.ui.viewholder.base;

import android.view.View;

import com.tellenix.ui.viewholder.BaseViewHolder2;

/**
 * RecyclerView row of the video home list; see {@link BaseViewHolder2}.
 */
public class BaseRecyclerViewHolder extends BaseViewHolder2 {

    /**
     * Adds no behaviour of its own over BaseViewHolder2.
     */
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
