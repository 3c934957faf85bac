/*
 * Adds no behaviour of its own: all three constructors pass straight to RecyclerView, so it
 * measures, scrolls and recycles like its parent, and layouts can name it through the XML
 * constructors.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the course (video) list page.
 */
public class CcRecyclerView extends RecyclerView {

    public CcRecyclerView(Context context) {
        super(context);
    }

    public CcRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CcRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
