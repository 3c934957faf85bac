package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * The app's pull-to-refresh container (top and bottom), used by the list fragments and their
 * layouts under this name.
 */
public class MySwipyRefreshLayout extends SwipyRefreshLayout {

    /**
     * Inflating from a layout uses the (Context, AttributeSet) constructor; there is no
     * three-argument one.
     */
    public MySwipyRefreshLayout(Context context) {
        super(context);
    }

    public MySwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
