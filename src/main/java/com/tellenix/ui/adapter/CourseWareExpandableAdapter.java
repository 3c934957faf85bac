/*
 * Feeds an expandable list where each CourseWareBean.ListBean is a group and its items are the
 * children. Counts and lookups go straight to the wrapped list by position. Row views are created
 * once with a PptParentViewHolder or PptChildrenViewHolder, stored as the view's tag and reused
 * through convertView. On each call the holder gets new data and rebinds.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.CourseWareBean;
import com.tellenix.ui.adapter.base.StableExpandableListAdapter;
import com.tellenix.ui.viewholder.PptChildrenViewHolder;
import com.tellenix.ui.viewholder.PptParentViewHolder;
import com.tellenix.util.CollectionUtil;

import java.util.List;

/**
 * 课件列表：栏目为组，课件页为子项
 */
public class CourseWareExpandableAdapter extends StableExpandableListAdapter {

    private final List<CourseWareBean.ListBean> groups;

    public CourseWareExpandableAdapter(List<CourseWareBean.ListBean> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return CollectionUtil.size(groups);
    }

    /**
     * Children come from the group's getItems list at the given position.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return CollectionUtil.size(groups.get(groupPosition).getItems());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so ids follow rows and not the data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: child 2 of group 0 and child 2 of group 1 both return 2.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PptParentViewHolder holder;
        // The first use creates the holder and tags its view; later calls take the holder back
        // from the recycled view's tag.
        if (convertView == null) {
            holder = new PptParentViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (PptParentViewHolder) convertView.getTag();
        }
        // Expansion state is passed on each bind, so the holder can redraw when a group opens or
        // closes.
        holder.setGroup(groups.get(groupPosition), isExpanded);
        holder.bindData();
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PptChildrenViewHolder holder;
        if (convertView == null) {
            holder = new PptChildrenViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (PptChildrenViewHolder) convertView.getTag();
        }
        // isLastChild lets the child holder style the final row of a group.
        holder.setItem((CourseWareBean.ListBean.ItemsBean) getChild(groupPosition, childPosition), isLastChild);
        holder.bindData();
        return convertView;
    }
}
