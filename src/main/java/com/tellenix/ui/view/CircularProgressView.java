/*
 * Draws an optional foreground drawable stretched over the whole view. On top of it goes a 6px
 * round-capped arc that starts at 12 o'clock and sweeps clockwise by the current progress times
 * 360 degrees, so 1.0 is a full ring. setProgress records the start value, the target and the
 * start time. Each onDraw interpolates linearly between start and target by elapsed time; in
 * STYLE_ANIMATED it keeps invalidating until the duration has passed, handing each positive value
 * to the listener. No arc is drawn while the style is STYLE_HIDDEN, the initial value, and the
 * arc's square bounds are placed in onMeasure, so setArcDiameter must come before layout.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {
    public static final int STYLE_HIDDEN = -1;
    public static final int STYLE_ANIMATED = 0;
    public static final int STYLE_STATIC = 1;
    private static final int START_ANGLE = -90;
    private static final int ANIMATION_DURATION = 1000;

    private static final float FULL_CIRCLE = 360.0f;

    private int foregroundResId;
    private Drawable foreground;

    private float startProgress;
    private float currentProgress;
    private float targetProgress;

    private long startTime;
    private long animationDuration;

    private Paint paint;
    private RectF arcBounds;
    private ProgressChangeListener progressListener;

    private float sweepAngle;

    private int arcDiameter;
    private int progressColor;

    private boolean useCenter = false;
    private int style = STYLE_HIDDEN;

    public CircularProgressView(Context context) {
        super(context);

        initPaint();
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6);
        useCenter = false;

        this.arcBounds = new RectF();
    }

    private void notifyProgress(float progress) {
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    private void invalidateView() {
        invalidate();
    }

    public void setProgress(float targetProgress, boolean animate) {
        this.targetProgress = targetProgress;

        // A target of 0 snaps the arc to empty at once instead of animating down from the previous
        // value.
        if (this.targetProgress == 0) {
            currentProgress = 0;
        }

        // Starting from the last drawn value lets a new target set mid-animation continue from
        // wherever the arc currently is.
        startProgress = currentProgress;

        startTime = System.currentTimeMillis();

        if (animate) {
            animationDuration = ANIMATION_DURATION;
        } else {
            animationDuration = 0;
        }

        invalidateView();
    }

    protected void drawProgress(Canvas canvas) {
        if (style == STYLE_ANIMATED || style == STYLE_STATIC) {
            float progress;
            long currentTime = System.currentTimeMillis();

            // A target of exactly 100 takes a fraction of 1 at once, drawing the target value with
            // no time-based interpolation.
            if (targetProgress == 100) {
                progress = 1.0f;
            } else if (currentTime - startTime < 0) {
                progress = 0.0f;
            } else {
                // A duration of 0 (no animation) always lands here, so the target is drawn
                // straight away.
                if (currentTime - startTime >= animationDuration) {
                    progress = 1.0f;
                } else {
                    progress = ((float) (currentTime - startTime)) / animationDuration;
                }
            }
            paint.setColor(progressColor);
            // Example: 500 ms into the 1000 ms animation from 0.2 to 0.5 gives a fraction of 0.5,
            // a value of 0.35 and a sweep of 126 degrees.
            currentProgress = startProgress + (targetProgress - startProgress) * progress;
            sweepAngle = currentProgress * FULL_CIRCLE;
            canvas.drawArc(arcBounds, START_ANGLE, sweepAngle, useCenter, paint);

            // Only the animated style schedules the next frame; in STYLE_STATIC each draw shows
            // the value for that moment and then waits for an outside invalidate.
            if (progress != 1.0f && style == STYLE_ANIMATED) {
                invalidate();
            }
            // The listener hears every positive value on every draw, so it is called again with
            // the final value whenever the view redraws.
            if (currentProgress > 0) {
                notifyProgress(currentProgress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The foreground is resized to the measured size on every draw and painted before the arc,
        // so the arc sits on top.
        if (foreground != null) {
            foreground.setBounds(0,
                    0,
                    this.getMeasuredWidth(),
                    this.getMeasuredHeight());
            foreground.draw(canvas);
        }

        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Non-exact sizes come from the drawable's intrinsic size times 0.4 of the screen density,
        // e.g. 100px at density 2 gives 80px; without a foreground the size is 0.
        float drawableScale = getContext().getResources().getDisplayMetrics().density * 0.4f;
        int width;
        int height;

        // Get measure spec modes and sizes
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            if (foreground == null) {
                width = 0;
            } else {
                width = Math.round(foreground.getIntrinsicWidth() * drawableScale);
            }

            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        } else {
            width = widthSize;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (foreground == null) {
                height = 0;
            } else {
                height = Math.round(foreground.getIntrinsicHeight() * drawableScale);
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        } else {
            height = heightSize;
        }

        // Centers a square of arcDiameter in the measured size: width 80 and diameter 60 give left
        // 10 and right 70. The bounds change only here, so a new diameter shows after the next
        // measure pass.
        arcBounds.left = (width - this.arcDiameter) * 0.5f;
        arcBounds.top = (height - this.arcDiameter) * 0.5f;
        arcBounds.right = (this.arcDiameter + width) * 0.5f;
        arcBounds.bottom = (this.arcDiameter + height) * 0.5f;

        setMeasuredDimension(width, height);
    }


    public void setArcDiameter(int arcDiameter) {
        this.arcDiameter = arcDiameter;
    }

    public void setForegroundResource(int resId) {
        // Setting the same id again skips reloading and redrawing.
        if (foregroundResId != resId) {
            foregroundResId = resId;

            foreground = this.getResources().getDrawable(foregroundResId);
            invalidateView();
        }
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        progressListener = listener;
    }

    /**
     * drawProgress re-applies this color before every arc, so the paint's color here is only a
     * starting value.
     */
    public void setProgressColor(int color) {
        progressColor = color;
        paint.setColor(progressColor);
    }

    /**
     * Only STYLE_STATIC forces a redraw here; switching to STYLE_ANIMATED or STYLE_HIDDEN takes
     * effect on the next draw.
     */
    public void setStyle(int style) {
        this.style = style;
        if (this.style == STYLE_STATIC) {
            invalidateView();
        }
    }

    public interface ProgressChangeListener {
        void onProgressChanged(float progress);
    }
}
