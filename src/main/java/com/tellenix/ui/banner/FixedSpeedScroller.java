package com.tellenix.ui.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller put into the banner's ViewPager so automatic page turns take a fixed time
 * ({@link #setDuration(int)}). While scrolling is disabled (the user is dragging) the pager's own
 * durations are used.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Stays 0 until setDuration is called; with scrolling enabled, page turns then jump without
     * animation.
     */
    private int duration;
    private boolean scrollingEnabled = true;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @param enabled true to use the fixed duration, false to let the pager choose it
     */
    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Every scroll the pager starts passes through here, so the flag chooses per scroll
        // between the fixed time and the pager's own.
        super.startScroll(startX, startY, dx, dy, scrollingEnabled ? this.duration : duration);
    }
}
