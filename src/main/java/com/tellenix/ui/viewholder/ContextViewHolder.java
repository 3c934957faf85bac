package com.tellenix.ui.viewholder;

import android.view.View;

/**
 * RecyclerView row that works with its item view's {@code context} (the course map pages).
 */
public class ContextViewHolder extends BaseViewHolder2 {

    /**
     * Adds no behaviour of its own over BaseViewHolder2.
     */
    public ContextViewHolder(View itemView) {
        super(itemView);
    }
}
