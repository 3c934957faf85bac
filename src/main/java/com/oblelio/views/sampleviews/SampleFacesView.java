/*
 * Simple status screen with one centered TextView that carries an optional top drawable and a
 * message. Tapping anywhere on the view reports the subclass's getViewStatus() to the registered
 * reload listener. The text starts raised 30dp above center, and setContentMargin replaces that
 * offset.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.DrawableChangeable;
import com.oblelio.views.interfaces.MessageChangeable;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.oblelio.views.interfaces.RetryClickable;

public abstract class SampleFacesView extends FacesView implements
		android.view.View.OnClickListener, DrawableChangeable,
		MessageChangeable, RetryClickable {
	/**
	 * Created in init(), which runs during the superclass constructor, so a field initializer
	 * added here would overwrite it.
	 */
	protected TextView mTextView;
	protected OnErrorReloadListener mOnErrorReloadListener;
	private int mTopMargin;

	public SampleFacesView(Context context) {
		super(context);
	}

	public TextView getTextView() {
		return mTextView;
	}

	public abstract ViewStatus getViewStatus();

	/**
	 * Adds a 30dp upward shift to the text and an 8dp gap between text and drawable, and places
	 * the text centered in the parent. The click listener is attached to the whole view rather
	 * than only the text.
	 */
	@Override
	protected void init() {
		mTextView = new TextView(getContext());
		mTextView.setText("loading...");
		setOnClickListener(this);
		mTextView.setGravity(Gravity.CENTER);
		setDrawablepaddingDp(8);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
				getResources().getDisplayMetrics());
		mTextView.setTranslationY(-dp);
		layoutParams.addRule(CENTER_IN_PARENT);
		addView(mTextView, layoutParams);
	}

	/**
	 * Without a listener, taps are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (null != mOnErrorReloadListener) {
			mOnErrorReloadListener.onReload(getViewStatus());
		}
	}

	/**
	 * The translation replaces the initial -30dp shift. A first call with 0 matches the default
	 * mTopMargin and returns early, so the -30dp shift stays.
	 */
	@Override
	public void setContentMargin(int contentMargin) {
		// 不等才往下走
		if (mTopMargin == contentMargin) {
			return;
		}
		mTopMargin = contentMargin;
		// 设置到中点
		mTextView.setTranslationY(-mTopMargin);
	}

	/**
	 * setCompoundDrawables draws with the drawable's existing bounds, so the caller must set them;
	 * setDrawableRes below uses intrinsic bounds instead.
	 */
	@Override
	public void setDrawable(Drawable drawable) {
		mTextView.setCompoundDrawables(null, drawable, null, null);
	}

	public void setDrawableRes(int res) {
		mTextView.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
	}

	/**
	 * 设置和drawable的距离
	 */
	public void setDrawablepaddingDp(float px) {
		// The parameter is in dp despite its name; at density 2.0, 8 becomes 16 pixels.
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px,
				getResources().getDisplayMetrics());
		mTextView.setCompoundDrawablePadding(Math.round(dp));
	}

	/**
	 * 设置刷新监听
	 */
	@Override
	public void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener) {
		this.mOnErrorReloadListener = onErrorReloadListener;
	}

	@Override
	public void setText(CharSequence text) {
		mTextView.setText(text);
	}
}
