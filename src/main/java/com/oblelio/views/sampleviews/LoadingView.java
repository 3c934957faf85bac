/*
 * Shows a progress bar with a message, inflated from a layout resource. A centered Space acts as
 * an anchor the content sits against, and setContentMargin moves that anchor down by the given
 * margin plus the loading indicator size.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.oblelio.changingfaces.R;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.DrawableChangeable;
import com.oblelio.views.interfaces.MessageChangeable;

public class LoadingView extends FacesView implements DrawableChangeable,
		MessageChangeable {
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private Space mSpace;
	private int mTopMargin;

	public LoadingView(Context context) {
		super(context);
	}

	public ViewStatus getViewStatus() {
		return ViewStatus.SuccessView;
	}

	/**
	 * Runs from the superclass constructor, before this class's field initializers; the fields
	 * here have none, so the views found below keep their values.
	 */
	@Override
	protected void init() {
		View.inflate(getContext(), R.layout.cc_loadingview, this);
		mProgressBar = (ProgressBar) findViewById(R.id.cc_loading_progressbar);
		mTextView = (TextView) findViewById(R.id.cc_loading_message);
		mSpace = (Space) findViewById(R.id.space_center);
	}

	/**
	 * mTopMargin starts at 0, so a first call with 0 returns early and leaves the layout's own
	 * margin. For example, with a 48px loading size, a margin of 100 sets the Space's top margin
	 * to 148.
	 */
	@Override
	public void setContentMargin(int contentMargin) {
		// 不等才往下走
		if (mTopMargin == contentMargin) {
			return;
		}
		mTopMargin = contentMargin;
		contentMargin += getResources().getDimensionPixelSize(
				R.dimen.cc_loading_size);
		// 设置到中点
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSpace
				.getLayoutParams();
		layoutParams.topMargin = contentMargin;
		layoutParams.addRule(CENTER_HORIZONTAL);
		mSpace.setLayoutParams(layoutParams);
		requestLayout();
	}

	@Override
	public void setDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}

	/**
	 * Only the message changes; the progress bar keeps spinning.
	 */
	@Override
	public void setText(CharSequence text) {
		mTextView.setText(text);
	}
}
