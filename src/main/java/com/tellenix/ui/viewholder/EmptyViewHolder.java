/*
 * List row holder with no content, so refresh leaves its view as inflated.
 */
package com.tellenix.ui.viewholder;

import android.view.View;

public class EmptyViewHolder extends BaseItemViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void refresh() {
        //do nothing
    }
}
