/*
 * Gives each child of a ViewPager page its own horizontal shift in proportion to the page's scroll
 * position, so later children move less, and reports every position to an optional listener.
 */
package com.tellenix.ui.animation;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图偏移
 */

public class ChildOffsetPageTransformer implements ViewPager.PageTransformer {

    public static final float DEFAULT_OFFSET = 1.2f;


    public static final float DEFAULT_DECAY = 0.5f;

    /**
     * default value:1.2f
     */
    private float offset;
    private float decay;

    public ChildOffsetPageTransformer(float offset, float decay) {
        // Zero selects the default, so an offset or decay of exactly 0 can't be set.
        this.offset = offset == 0 ? DEFAULT_OFFSET : offset;
        this.decay = decay == 0 ? DEFAULT_DECAY : decay;
    }

    public interface OnScrollListener {
        void onScroll(float positionOffset);
    }

    private OnScrollListener listener;

    public ChildOffsetPageTransformer setListener(OnScrollListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void transformPage(View view, float position) {
        if (listener != null) {
            listener.onScroll(position);
        }
        float width = view.getWidth();
        float diff = this.offset * width;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child != null) {
                    child.setTranslationX(position * diff);
                }
                // Decay applies per child index, null children included; with width 1000, offset
                // 1.2, decay 0.5 and position 0.5, the shifts are 600, 300 and 150.
                diff = diff * decay;
            }
        }
    }
}
