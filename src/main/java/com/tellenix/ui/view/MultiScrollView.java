/*
 * Adds no behaviour of its own: each constructor passes straight to NestedScrollView, so nested
 * scrolling works as in the parent, and layouts can name it through the XML constructors.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Scroll container of the Mine tab.
 */
public class MultiScrollView extends NestedScrollView {

    public MultiScrollView(Context context) {
        super(context);
    }

    public MultiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
