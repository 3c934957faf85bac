/*
 * Backs an expandable list in which each group is a unit and each child is one of that unit's
 * TKItem entries. The constructor and setUnits load units the same way: the entries are copied in,
 * and empty input keeps what is already shown. Group and child rows each build their holder once
 * per view and keep it in the view's tag. The child holder is also given its parent unit and
 * whether it is the last child in the group.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.ui.viewholder.FreeTopicChildrenViewHolder;
import com.tellenix.ui.viewholder.FreeTopicParentViewHolder;
import com.tellenix.util.CollectionUtil;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 按单元分组的题目列表
 */
public class TopicExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * 单元题集合
     */
    private final List<UnitTopicBean> units = new ArrayList<>();

    /**
     * Holds the runtime simple class name, so a subclass logs under its own name.
     */
    private String tag = this.getClass().getSimpleName();

    /**
     * The list starts empty, so a null or empty argument leaves the adapter with no groups.
     */
    public TopicExpandableAdapter(List<UnitTopicBean> units) {
        setUnits(units);
    }

    public void setUnits(List<UnitTopicBean> units) {
        if (CollectionUtil.isEmpty(units)) return;
        this.units.clear();
        this.units.addAll(units);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Logs the unit count on every child lookup; getChildId and getChildView both come through
        // here.
        Log.d(tag, units.size());
        return units.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is taken from the item itself, with 0 for a null item. Because hasStableIds
        // returns true, the list uses these ids to keep track of items when the data changes.
        TKItem data = (TKItem) getChild(groupPosition, childPosition);
        return data == null ? 0 : data.getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FreeTopicChildrenViewHolder holder;
        if (convertView == null) {
            holder = new FreeTopicChildrenViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (FreeTopicChildrenViewHolder) convertView.getTag();
        }
        TKItem item = (TKItem) getChild(groupPosition, childPosition);
        // Besides the item, the holder gets its parent unit and whether this is the last child in
        // the group.
        holder.setData(units.get(groupPosition), item, isLastChild);
        holder.bind();

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no units loaded, every group reports zero children.
        if (CollectionUtil.isEmpty(units)) {
            return 0;
        }
        UnitTopicBean unitTopicBean = units.get(groupPosition);
        // A null unit entry counts as having zero children.
        return unitTopicBean == null ? 0 : CollectionUtil.size(unitTopicBean.getItems());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return units.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return CollectionUtil.size(units);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the unit's position in the list.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FreeTopicParentViewHolder holder;
        if (convertView == null) {
            holder = new FreeTopicParentViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (FreeTopicParentViewHolder) convertView.getTag();
        }

        // The holder receives the unit and its expanded state, so the header can show whether the
        // group is open.
        holder.setData(units.get(groupPosition), isExpanded);
        holder.bind();

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
