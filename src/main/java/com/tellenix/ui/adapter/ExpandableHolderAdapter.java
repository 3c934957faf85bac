/*
 * Subclasses supply only the four create and bind hooks, while this class's getGroupView and
 * getChildView handle reuse. A convert view is reused only when its tag is a SimpleViewHolder.
 * Otherwise, including a non-null view with some other tag, a create hook builds a new holder. The
 * bind hooks always get the holder's own view, never the raw convertView.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.tellenix.ui.adapter.base.StableExpandableListAdapter;
import com.tellenix.ui.viewholder.SimpleViewHolder;

/**
 * Expandable list adapter whose rows are {@link SimpleViewHolder}s. A holder is kept as the tag of
 * its view: a recycled convert view brings its holder back, otherwise a new one is created; then
 * the holder is bound and its view returned.
 */
public abstract class ExpandableHolderAdapter extends StableExpandableListAdapter {

    /**
     * Receives the original convertView, which may be non-null but untagged; the holder returned
     * must not be null.
     */
    public abstract SimpleViewHolder createChildHolder(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    public abstract SimpleViewHolder createGroupHolder(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    public abstract void bindChildHolder(SimpleViewHolder holder, int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    public abstract void bindGroupHolder(SimpleViewHolder holder, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;
        // The instanceof test also rejects a null tag, so a view without a holder is never reused
        // here.
        if (convertView != null && convertView.getTag() instanceof SimpleViewHolder) {
            holder = (SimpleViewHolder) convertView.getTag();
        } else {
            holder = createGroupHolder(groupPosition, isExpanded, convertView, parent);
            holder.getView().setTag(holder);
        }
        // holder.getView() is passed instead of convertView, so the bind sees the view actually
        // returned.
        bindGroupHolder(holder, groupPosition, isExpanded, holder.getView(), parent);
        return holder.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof SimpleViewHolder) {
            holder = (SimpleViewHolder) convertView.getTag();
        } else {
            holder = createChildHolder(groupPosition, childPosition, isLastChild, convertView, parent);
            holder.getView().setTag(holder);
        }
        bindChildHolder(holder, groupPosition, childPosition, isLastChild, holder.getView(), parent);
        return holder.getView();
    }
}
