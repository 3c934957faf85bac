/*
 * Load-error placeholder that reports ViewStatus.ErrorView and sets its own text and image after
 * the base init.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;

import com.oblelio.changingfaces.R;
import com.oblelio.views.ViewStatus;

/**
 * 默认的加载出错视图：图片加文字，点击重新加载
 */
public class ErrorView extends SampleFacesView {

	public ErrorView(Context context) {
		super(context);
	}

	@Override
	public ViewStatus getViewStatus() {
		return ViewStatus.ErrorView;
	}

	@Override
	protected void init() {
		// Base init runs first, so the text and image set below come after whatever it applies.
		super.init();
		setText(getResources().getString(R.string.viewstatusError));
		setDrawableRes(R.drawable.cf_ic_error);
	}
}
