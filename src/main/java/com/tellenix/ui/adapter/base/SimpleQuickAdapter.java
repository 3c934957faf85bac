/*
 * Adds nothing of its own: it forwards the three constructor forms to BaseQuickAdapter and leaves
 * the item binding to subclasses.
 */
package com.tellenix.ui.adapter.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class SimpleQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

	public SimpleQuickAdapter(int layoutResId) {
		super(layoutResId);
	}


	public SimpleQuickAdapter(int layoutResId, List<T> data) {
		super(layoutResId, data);
	}

	public SimpleQuickAdapter(List<T> data) {
		super(data);
	}
}
