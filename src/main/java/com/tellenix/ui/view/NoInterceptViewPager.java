/*
 * A ViewPager that never intercepts touches from its children, so a drag only pages when no child
 * consumes the gesture and it reaches the pager's own onTouchEvent.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 此ViewPager不拦截任何事件
 */

public class NoInterceptViewPager extends ViewPager {

    public NoInterceptViewPager(Context context) {
        super(context);
    }

    public NoInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
