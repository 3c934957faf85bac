/*
 * Fades and shrinks ViewPager pages as they slide away from the centre, hides pages beyond one
 * page width on either side, and shifts the visible neighbours inwards so they stay close to the
 * current page.
 */
package com.tellenix.ui.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float BASE_ALPHA = 0.5f;

    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]

            // 修改默认的transition动画
            // ① View的平移效果 ② View的缩放效果 ③ View的透明度

            // 最小缩放参数
            float minScaleFactor = MIN_SCALE;
            // Scale falls with distance from the centre but stops at MIN_SCALE: position -0.1
            // gives 0.9, while any |position| of 0.15 or more gives 0.85.
            float scaleFactor = Math.max(minScaleFactor, 1 - Math.abs(position));
            float heightOffset = pageHeight * (1 - scaleFactor) / 2;
            float widthOffset = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(widthOffset - heightOffset / 2);
            } else {
                view.setTranslationX(-widthOffset + heightOffset / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Maps scale from [0.85, 1] onto alpha [0.5, 1]; scale 0.9 gives 0.5 + 0.05 / 0.15 *
            // 0.5 ≈ 0.67.
            view.setAlpha(BASE_ALPHA + (scaleFactor - minScaleFactor) / (1 - minScaleFactor) * (1 - BASE_ALPHA));

        } else {   // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
