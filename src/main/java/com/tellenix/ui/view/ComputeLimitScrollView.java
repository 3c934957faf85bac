/*
 * ScrollView that scrolls as usual but reports a vertical scroll offset and range of zero to
 * callers of those two compute methods. computeScroll only delegates to ScrollView.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ComputeLimitScrollView extends ScrollView {
    public ComputeLimitScrollView(Context context) {
        super(context);
    }

    public ComputeLimitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComputeLimitScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return 0;
    }
}
