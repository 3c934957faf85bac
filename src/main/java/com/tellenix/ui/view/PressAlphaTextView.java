/*
 * TextView that fades to PRESSED_ALPHA while pressed and back to full opacity on release or
 * cancel. It uses view animations that keep their end state. Each event still reaches
 * AppCompatTextView.onTouchEvent, so clicks behave as usual.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;

/**
 * BUG：如果被点击的控件有XML丢值了，则ClickListener不会走到此方法里。 解决方案：请为XML添加isClickable=true
 * 
 */
public class PressAlphaTextView extends AppCompatTextView {

	public static final int ANIMATION_DURATION = 200;
	public static final float PRESSED_ALPHA = 0.6f;

	public PressAlphaTextView(Context context) {
		super(context);
		initView();
	}

	public PressAlphaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PressAlphaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only views that are both enabled and clickable animate; others pass the event straight
		// through.
		if (isEnabled() && isClickable()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.clearAnimation();
				AlphaAnimation initToSmallAnim = new AlphaAnimation(1.0F,
						PRESSED_ALPHA);
				initToSmallAnim.setDuration(ANIMATION_DURATION);
				// Fill-after holds the 0.6 alpha for as long as the finger stays down, after the
				// 200 ms fade ends.
				initToSmallAnim.setFillAfter(true);
				this.startAnimation(initToSmallAnim);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.clearAnimation();
				AlphaAnimation smallToInitAnim = new AlphaAnimation(
						PRESSED_ALPHA, 1.0F);
				smallToInitAnim.setDuration(ANIMATION_DURATION);
				smallToInitAnim.setFillAfter(true);
				this.startAnimation(smallToInitAnim);
				break;
			default:
				break;
			}

		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setVisibility(int visibility) {
		// Drops any held animation state so a view hidden while pressed comes back fully opaque.
		this.clearAnimation();
		super.setVisibility(visibility);
	}
}
