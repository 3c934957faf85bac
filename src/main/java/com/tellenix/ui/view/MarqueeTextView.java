/*
 * Scrolls a single line of text from right to left by drawing it itself at a moving x offset. A
 * Handler on the creating thread's looper moves the offset left by speed pixels every 30 ms and
 * invalidates. Once the text has fully left the view, the offset jumps back so the text re-enters
 * from the right edge. startMarquee measures the text and restarts the loop, while attaching and
 * detaching resume and stop it.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import com.tellenix.util.LogUtil;

public class MarqueeTextView extends android.support.v7.widget.AppCompatTextView {
    /**
     * the coordinate of Y
     */
    private float coordinateY = 36f;
    /**
     * the current scroll position
     */
    private float currentPosition;

    private int scrollWidth = 80;

    /**
     * Scrolled distance per step
     */
    private int speed = 2;
    private Paint.FontMetrics fontMetrics;

    private boolean stopped;//停止滚动
    /**
     * text content
     */
    private String text;
    private float textLength;

    private Rect textBounds = new Rect();
    private String tag = "MarqueeText";

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Only null and empty count as blank; a string of spaces is still drawn.
     */
    public static boolean isBlank(String str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Sets the text and (re)starts scrolling.
     */
    public void startMarquee(String text) {
        this.text = text;

        getPaint().getTextBounds(this.text, 0, this.text.length(), textBounds);

        Log.d(tag, "onSizeChanged: " + textBounds.toShortString());
        fontMetrics = getPaint().getFontMetrics();

        // Get the length of text
        textLength = getPaint().measureText(this.text);
        //暂停一段时间
        if (handler.hasMessages(0)) {
            // Dropping a pending step keeps a single loop; two loops would move the text twice per
            // interval.
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0, 10);

    }

    public float getCoordinateY() {
        return coordinateY;
    }

    public float getCurrentPosition() {
        return currentPosition;
    }

    public int getScrollWidth() {
        return scrollWidth;
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after reattachment only if text was set and no step is pending; the offset is
        // kept from before.
        if (text != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(0);
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    // Example with width 300, height 60 and text 200px long: the offset resets to
                    // 300 - 20 = 280, so the text starts at x 300, the right edge, and after 2px
                    // steps every 30 ms it wraps again once the offset drops below -200.
                    if (currentPosition < -textLength) {


                        Log.d("TAG", "" + currentPosition);
                        currentPosition = getWidth() - (getHeight() / 3);
                        invalidate();
                        // Nothing in this class sets stopped, so the loop reposts itself until
                        // the view is detached.
                        if (!stopped) {
                            sendEmptyMessageDelayed(0, 30);
                        }

                    } else {
                        // You can change here to fit at your own speed
                        currentPosition = currentPosition - speed;
                        LogUtil.log("TAG", "" + currentPosition);
                        invalidate();
                        if (!stopped) {
                            sendEmptyMessageDelayed(0, 30);
                        }
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isBlank(text)) {
            return;
        }

        // The baseline (height - ascent - descent) / 2 centers the glyphs vertically because
        // ascent is negative, e.g. height 60, ascent -28 and descent 7 give 40.5. text and
        // fontMetrics are only set together in startMarquee, so the blank check also guards
        // fontMetrics.
        canvas.drawText(text, currentPosition + (getHeight() / 3), (getHeight() - fontMetrics.ascent - fontMetrics.descent) / 2f, getPaint());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Starting at 1.5 widths delays the first appearance: at width 300 and height 60 the text
        // starts at x 470 and needs 85 steps, about 2.5 s, to reach the right edge.
        this.currentPosition = (float) (w * 1.5);
    }

    public void setCoordinateY(float coordinateY) {
        this.coordinateY = coordinateY;
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    /**
     * Subtracted on each step, so larger values scroll faster at the fixed 30 ms interval.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
