/*
 * Draws list dividers for a RecyclerView, either from a drawable (the theme's listDivider or a
 * given resource) or as a rectangle filled with a given color. The color constructor keeps the
 * theme drawable too, so both are painted into the same bounds. getItemOffsets reserves
 * dividerHeight pixels below every item, and onDraw then paints one strip per attached child,
 * choosing the drawing routine from the orientation passed to the constructor. setSkipFirst leaves
 * out the strip for the first attached child and returns the decoration so it can be chained.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description:RecyclerView分割线.
 */

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-entry attribute list, so obtainStyledAttributes returns the theme's listDivider at
     * index 0.
     */
    private static final int[] ATTRS = {android.R.attr.listDivider};

    private Drawable divider;
    private Paint paint;
    private int dividerHeight = 2;//分割线高度，默认为2px

    //列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private int orientation;

    //是否忽略第一条分割线
    private boolean skipFirst;

    public ListDividerDecoration(Context context, int orientation) {

        // Only the two LinearLayoutManager orientations are accepted; any other value throws
        // before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }

        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // This can be null if the theme defines no listDivider, which is why both draw routines
        // check divider before using it.
        divider = a.getDrawable(0);
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    /**
     * 自定义分割线设置
     *
     * @param context 上下文
     */
    public ListDividerDecoration(Context context, int orientation, @DrawableRes int drawableId) {

        this(context, orientation);

        // Replaces the theme drawable that the two-argument constructor set.
        divider = ContextCompat.getDrawable(context, drawableId);

        // Strip thickness and the reserved offset both follow the drawable's own height, so a
        // 1px-high shape gives 1px gaps.
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线设置
     *
     * @param context       上下文
     * @param dividerHeight 分割线高度
     * @param color         分割线颜色
     */
    public ListDividerDecoration(Context context, int orientation, int dividerHeight, int color) {

        this(context, orientation);
        // The theme drawable set by the delegated constructor is still there, so the colored
        // rectangle below is painted over it in the same bounds.
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

    }

    //绘制纵向item分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
        // Strips span the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {

            // Index 0 is the first attached child, which after scrolling need not be adapter
            // position 0.
            if (i == 0 && skipFirst)
                continue;

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip starts just below the child's bottom margin; for example, a child bottom
            // of 200, a margin of 8 and a height of 2 give top 208 and bottom 210.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    //绘制横向item分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Strips span the parent's height inside its top and bottom padding and sit to the right
        // of each child.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {

            if (i == 0 && skipFirst)
                continue;

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child right edge of 300, a rightMargin of 0 and a dividerHeight of 2
            // give a strip from x 300 to 302.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null)
                c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Returns this so the call can be chained straight after a constructor.
     */
    public ListDividerDecoration setSkipFirst(boolean bool) {
        skipFirst = bool;
        return this;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset is always a bottom offset, whatever the orientation, so every item, including
        // the last, gets dividerHeight pixels of space below it.
        super.getItemOffsets(outRect, view, parent, state);
        //设置item分割线
        outRect.set(0, 0, 0, dividerHeight);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL routes to drawHorizontal, which draws strips to the right of each child;
        // HORIZONTAL routes to drawVertical, which draws strips below each child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

}
