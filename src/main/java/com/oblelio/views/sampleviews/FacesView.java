/*
 * Abstract base for full-screen status layouts; each constructor calls init() once, so subclasses
 * build their child views there and handle content offsets.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class FacesView extends RelativeLayout {
	public FacesView(Context context) {
		super(context);
		init();
	}

	public FacesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FacesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	protected abstract void init();

	public abstract void setContentMargin(int contentMargin);
}
