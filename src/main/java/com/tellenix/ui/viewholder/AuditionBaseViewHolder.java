package com.tellenix.ui.viewholder;

import android.view.View;

/**
 * Row of the old video home list (VideoHomeAdapter / VideoFgtAdapter); redraws in
 * {@link #refresh()} or {@link #bind()}.
 */
public class AuditionBaseViewHolder extends BaseViewHolder2 {

    /**
     * No state of its own. The context fields come from BaseViewHolder2.
     */
    public AuditionBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 刷新
     */
    public void refresh() {
    }
}
