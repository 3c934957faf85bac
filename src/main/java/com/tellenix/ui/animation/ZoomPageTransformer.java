package com.tellenix.ui.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.75f;

    /**
     * Pages from -1 to 0 slide normally. Pages from 0 to 1 stay where they are while fading and
     * shrinking toward 75%, so the next page appears behind the current one.
     */
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) {
            // [-1, 0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) {
            // [0,1]
            float alphaFactor = 1 - position;
            view.setAlpha(alphaFactor);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Example: at position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // [+1, +Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
