/*
 * ImageView that clips its drawing to a rectangle whose top-left and top-right corners are rounded
 * while the bottom corners stay square.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角 imageview
 */
public class CornerImageView extends AppCompatImageView {

    /**
     * Eight values in Path.addRoundRect order, an x and a y radius per corner, clockwise from
     * top-left: 20 for both top corners and 0 for both bottom ones.
     */
    private float cornerRadii[];

    public CornerImageView(Context context) {
        super(context);
        cornerRadii = new float[]{20, 20, 20, 20, 0, 0, 0, 0};
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cornerRadii = new float[]{20, 20, 20, 20, 0, 0, 0, 0};
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadii = new float[]{20, 20, 20, 20, 0, 0, 0, 0};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // The path is rebuilt on each draw from the measured size, so it follows size changes. The
        // clip must be applied before super.onDraw for the image to be cut.
        path.addRoundRect(new RectF(0, 0, width, height), cornerRadii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
