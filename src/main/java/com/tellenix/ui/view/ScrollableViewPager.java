/*
 * A ViewPager whose content scrolling can be switched off: while scrollable is false, scrollTo
 * calls are dropped, so the pager's content stays where it is.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 本自定义控件主要是为了屏蔽ViewPager的左右滑动效果。
 */
public class ScrollableViewPager extends ViewPager {

    private boolean scrollable = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Calls made while scrolling is disabled are dropped, not deferred.
        if (scrollable) {
            super.scrollTo(x, y);
        }
    }

    public void setScroolable(boolean scrollable) {
        this.scrollable = scrollable;
    }


}
