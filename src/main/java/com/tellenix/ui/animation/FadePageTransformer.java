package com.tellenix.ui.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 渐变动画
 */
public class FadePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // Alpha is 0 off to the left and fully opaque between -1 and 1. To the right it is set to
        // the position value itself.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            view.setAlpha(1);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(position);
        }
    }

}
