/*
 * Item decoration that adds a fixed top gap above every RecyclerView item except the first.
 */
package com.tellenix.ui.viewholder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;

    public TopSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 16, position 0 keeps its offsets unchanged while positions 1, 2 and onward
        // get a top of 16.
        if (parent.getChildPosition(view)!=0){
            outRect.top=spacing;
        }
    }
}
