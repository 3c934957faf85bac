/*
 * Sizes the image from its width alone whenever a positive ratio is set.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width: height = width × ratio (banners and entry pictures).
 * With no ratio set it measures like a plain ImageView.
 */
public class SpecialHeightImageView extends ImageView {

    private float heightRatio;

    public SpecialHeightImageView(Context context) {
        super(context);
    }

    public SpecialHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeightRatio(float heightRatio) {
        // Requests a new layout only when the ratio changes; setting the same value again does
        // nothing.
        if (this.heightRatio != heightRatio) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from the width spec's size, truncated: width 1080 with ratio 0.5625 gives
        // 607. The height spec is ignored. A ratio of 0 (the default) or below falls back to
        // ImageView's own measuring.
        if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
