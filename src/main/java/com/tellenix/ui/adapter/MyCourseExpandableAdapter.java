/*
 * Backs an expandable list of courses, where each course is a group and its catalogs are that
 * group's children. Counts and items are read straight from the course data on every call, and
 * group and child ids are their positions. Each view is created once per recycled row, with its
 * holder stored in the view's tag, and is rebound on every call.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.MyCourseAtyBean;
import com.tellenix.ui.adapter.base.StableExpandableListAdapter;
import com.tellenix.ui.viewholder.MyCourseChildViewHolder;
import com.tellenix.ui.viewholder.MyCourseParentViewHolder;

public class MyCourseExpandableAdapter extends StableExpandableListAdapter {
    private MyCourseAtyBean courseData;

    public MyCourseExpandableAdapter(MyCourseAtyBean data) {
        this.courseData = data;
    }

    @Override
    public int getGroupCount() {
        // A null bean or an empty course list gives zero groups. The other methods read the list
        // without this check and rely on the list view asking only for groups that exist.
        if (courseData == null || courseData.getList().isEmpty()) {
            return 0;
        } else {
            return courseData.getList().size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return courseData.getList().get(groupPosition).getCatalogs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseData.getList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseData.getList().get(groupPosition).getCatalogs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they stay stable only while the course list keeps its order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyCourseParentViewHolder holder = null;
        // A null convertView means there is no row to reuse, so a new holder builds the view and
        // is stored in its tag. Otherwise the tag returns the holder made earlier for that view.
        if (convertView == null) {
            holder = new MyCourseParentViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyCourseParentViewHolder) convertView.getTag();
        }
        MyCourseAtyBean.CourseBean courseBean = courseData.getList().get(groupPosition);
        holder.bindData();
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        MyCourseChildViewHolder holder = null;
        // Same reuse pattern as the group rows, with the child holder type stored in the tag.
        if (convertView == null) {
            holder = new MyCourseChildViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyCourseChildViewHolder) convertView.getTag();
        }
        final MyCourseAtyBean.CourseBean.CatalogsBean bean = courseData.getList().get(groupPosition).getCatalogs().get(childPosition);
        holder.bindData();
        return convertView;
    }
}
