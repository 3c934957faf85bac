/*
 * ImageButton on a transparent background that shrinks to PRESSED_SCALE around its centre when
 * touched. It grows back on release, on cancel, or on a move beyond the touch slop. Later moves
 * are measured against the position stored on ACTION_DOWN, and each event still reaches
 * AppCompatImageButton.onTouchEvent for click handling.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class PressScaleImageButton extends AppCompatImageButton {

	/**
	 * System touch slop in pixels, read once in initView; a move within it on both axes counts as
	 * staying put.
	 */
	private int touchSlop;
	private PointF downPoint = new PointF(0, 0);
	public static final float PRESSED_SCALE = 0.8F;
	public static final int ANIMATION_DURATION = 200;

	public PressScaleImageButton(Context context) {
		super(context);
		initView();
	}

	public PressScaleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PressScaleImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public boolean isInEditMode() {
		return super.isInEditMode();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.set(event.getX(), event.getY());// 先更新down point
			this.clearAnimation();
			ScaleAnimation initToSmallAnim = new ScaleAnimation(1, PRESSED_SCALE, 1,
					PRESSED_SCALE, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			initToSmallAnim.setDuration(ANIMATION_DURATION);
			// Fill-after holds the 0.8 scale after the 200 ms shrink, until the release animation
			// replaces it.
			initToSmallAnim.setFillAfter(true);
			this.startAnimation(initToSmallAnim);
			break;
		// With a slop of 8 px, a move 5 px right and 3 px down keeps the button small, while a
		// move 9 px right starts the release animation.
		case MotionEvent.ACTION_MOVE:
			// Within touch slop the button stays pressed; moving past it falls through into the
			// release animation like a cancel.
			if (Math.abs(event.getX() - downPoint.x) <= touchSlop
					&& Math.abs(event.getY() - downPoint.y) <= touchSlop) {
				break;
			}
		// Cancel and release animate from PRESSED_SCALE back to full size.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.clearAnimation();
			// Starts from PRESSED_SCALE whatever the current scale, so a release during the shrink
			// jumps to 0.8 before growing back.
			ScaleAnimation smallToInitAnim = new ScaleAnimation(PRESSED_SCALE, 1,
					PRESSED_SCALE, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			smallToInitAnim.setDuration(ANIMATION_DURATION);
			smallToInitAnim.setFillAfter(true);
			this.startAnimation(smallToInitAnim);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setVisibility(int visibility) {
		// Clears the held scale so a view hidden while pressed reappears at full size.
		this.clearAnimation();
		super.setVisibility(visibility);
	}

}
