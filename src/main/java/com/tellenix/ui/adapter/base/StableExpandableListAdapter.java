/*
 * Subclasses must return getGroupId and getChildId values that stay fixed for each item, because
 * hasStableIds lets the list rely on them.
 */
package com.tellenix.ui.adapter.base;

import android.widget.BaseExpandableListAdapter;

/**
 * id 稳定、所有子项均可选中的 {@link BaseExpandableListAdapter}
 */
public abstract class StableExpandableListAdapter extends BaseExpandableListAdapter {

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
