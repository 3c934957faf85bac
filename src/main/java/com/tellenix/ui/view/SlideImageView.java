/*
 * An image view that reacts to a horizontal drag by rotating and shifting itself, then reports a
 * finished left or right drag to an OnDragListener. ACTION_DOWN records the start point, the
 * rotation and x. Each ACTION_MOVE adds the finger's travel to totalDistance and, while that stays
 * within touchSlop, eases the rotation and x with the drag. ACTION_UP either fires the listener or
 * snaps back to the position given through setCustomX and setCustomRotate. A drag counts as
 * triggered once it passes 90% of touchSlop; if those setters were never called, the snap-back
 * goes to x 0 and rotation 0.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tellenix.util.LogUtil;

/**
 * 侧滑View
 */
@Deprecated
public class SlideImageView extends ImageView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    private static final String TAG = "SlideImageView";
    /**
     * 触发不同动作的移动阀值
     */
    private int touchSlop;
    private float initialMotionX;//手指按下的第一个点
    public float startX;
    public int direction = 0;
    //是否正在触发拖动。
    private boolean isBeingDragged;

    //主动触发
    private boolean dragTriggered;


    private int activePointerId;
    private float originalRotation;
    private float originalX;

    public SlideImageView(Context context) {
        super(context);
        init();
    }

    public SlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Context context = getContext();
        final ViewConfiguration vc = new ViewConfiguration();
        //得到最小的翻页距离
        touchSlop = vc.get(context).getScaledPagingTouchSlop();

        //获取屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

    }

    private float totalDistance;
    private float dragRatio;
    private int screenWidth;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // startX tracks the last x seen, while initialMotionX keeps the press point that
                // decides the direction.
                initialMotionX = startX = ev.getX();
                isBeingDragged = true;
                activePointerId = ev.getPointerId(0);
                originalRotation = getRotation();
                originalX = getX();
                // Reset so each gesture measures only its own travel.
                totalDistance = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //如果有激活的动作

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                // The recorded pointer is missing from this event, so the move is ignored and
                // false is returned.
                if (pointerIndex < 0) {
                    return false;
                }

                final float x = ev.getX(pointerIndex);

                LogUtil.log(TAG, "mIsBeingDragged:" + isBeingDragged +
                        "x" + x +
                        "mInitailMotionX" + initialMotionX +
                        "mDefaultDirectleft" + (direction == DIRECTION_LEFT) +
                        "---right" + (direction == DIRECTION_RIGHT) + "");

                if (isBeingDragged) {
                    // Direction comes from comparing with the press point, not with the previous
                    // move, so a finger that turns back but stays left of where it started keeps
                    // adding to the left total.
                    if (x < initialMotionX) {
                        direction = DIRECTION_LEFT;

                        // Adds the change since the last move, so the total follows the finger.
                        totalDistance += Math.abs(x - startX);
                        startX = x;
                        // Past the full slop, the view stays where the last in-range move left it.
                        if (totalDistance > touchSlop) {
                            //不回弹
                            break;
                        } else {

                            if (totalDistance > touchSlop * 0.9f)
                                dragTriggered = true;

                            // dragRatio falls from 1 to 0 as the drag grows, so the rotation eases
                            // from its starting angle toward 0; for example, touchSlop 40 and
                            // totalDistance 30 leave 0.25 of the original angle.
                            dragRatio = (touchSlop - totalDistance) / touchSlop;
                            setRotation(dragRatio * originalRotation);
                            LogUtil.log(TAG, direction + "Diff的距离:" + (int) (((totalDistance / touchSlop) * getWidth()) * 0.4f * 0.5f) + "------Rotate" + -1.0f * dragRatio * 55.0f);
                            // The shift is distance divided by slop, times 20% of the view width;
                            // with 30 of 40 and a width of 300, that is 45 px to the left.
                            setX(originalX - (int) (((totalDistance / touchSlop) * getWidth()) * 0.4f * 0.5f));
                        }


                    } else {
                        LogUtil.log(TAG, "触发右滑");

                        /*
                         * 左方向的旋转为0，
                         */
                        if (customRotate == 0f) {
                            LogUtil.log(TAG, "mOriginalRotate为0");
                            direction = DIRECTION_RIGHT;

                            totalDistance += Math.abs(x - startX);
                            startX = x;
                            if (totalDistance > touchSlop) {
                                //不回弹
                                break;
                            } else {

                                if (totalDistance > touchSlop * 0.9f)
                                    dragTriggered = true;

                                // Here the ratio grows with distance, so the rotation goes from 0
                                // toward -55 degrees; for example, 20 of 40 gives -27.5, and x
                                // shifts right by the same formula as the left drag.
                                dragRatio = (totalDistance) / touchSlop;

                                LogUtil.log(TAG, direction + "Diff:" + (int) (((totalDistance / touchSlop) * getWidth()) * 0.4f * 0.5f) + "------Rotate" + dragRatio * (-55.0f));
                                setRotation(1.0f * dragRatio * (-55.0f));
                                setX(originalX + (int) (((totalDistance / touchSlop) * getWidth()) * 0.4f * 0.5f));
                            }

                        }

                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                isBeingDragged = false;

                LogUtil.log(TAG, "does it over Dragged?" + dragTriggered);
                // A triggered drag hands off to the listener and clears the direction and the
                // trigger, leaving the view where the drag put it; a listener must be set through
                // setDraggedListener before such a drag ends.
                if (dragTriggered) {
                    if (direction == DIRECTION_LEFT) {
                        dragListener.onDragLeft();
                    } else {
                        dragListener.onDragRight();
                    }
                    direction = 0;
                    dragTriggered = false;
                } else {
                    //不回弹
                    setX(customX);
                    setRotation(customRotate);
                }

                break;
            }
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * 用来自己重置x坐标和旋转度，不然会有问题
     */
    private float customX;
    private float customRotate;

    public void setCustomRotate(float rotate) {
        // Stores the angle used for snap-back and for gating right drags, and applies it at once.
        customRotate = rotate;
        setRotation(rotate);
    }

    public void setCustomX(float X) {
        // Stores the snap-back x and applies it at once.
        customX = X;
        setX(X);
    }

    private OnDragListener dragListener;

    public void setDraggedListener(OnDragListener dragLeftListener) {
        this.dragListener = dragLeftListener;
    }

    /**
     * Receives one call for each drag that was past its trigger point when the finger lifted.
     */
    public interface OnDragListener {
        void onDragLeft();

        void onDragRight();
    }
}
