/*
 * Feeds an expandable list in which each group is a chapter and each child is one of its videos,
 * and marks the currently selected video. setChapters replaces the chapter data and
 * setSelectedPolyvId replaces the selection; both redraw the list. The child row flags the video
 * whose id matches the selection. The group row flags the chapter that contains that video, so the
 * selection can be found even when its chapter is collapsed. Group and child rows each store their
 * holder in the view's tag so recycled views skip building it again.
 */
package com.tellenix.ui.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.ui.adapter.base.StableExpandableListAdapter;
import com.tellenix.ui.viewholder.CourseShoppingGuideVideoListFgtChildrenViewHolder;
import com.tellenix.ui.viewholder.CourseShoppingGuideVideoListFgtParentViewHolder;
import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程导购
 */
public class CourseShoppingGuideAdapter extends StableExpandableListAdapter {

    private final List<CourseShoppingGuideBean.VideoCategory.ChaptersBean> chapters = new ArrayList<>();
    private final SparseArray<String> titleCache = new SparseArray<>();

    private String selectedPolyvId;


    public String getSelectedPolyvId() {
        return selectedPolyvId;
    }

    /**
     * Returns early when the id is unchanged, with two nulls counting as equal, so repeated calls
     * cause no redraw. A different id redraws all rows, which clears the old highlight and draws
     * the new one in the same pass.
     */
    public void setSelectedPolyvId(String selectedPolyvId) {
        if (TextUtils.equals(this.selectedPolyvId, selectedPolyvId)) {
            return;
        }
        this.selectedPolyvId = selectedPolyvId;
        notifyDataSetChanged();
    }


    /**
     * A null or empty list is ignored and the chapters already shown stay. Otherwise the new
     * chapters are copied over the old contents.
     */
    public void setChapters(List<CourseShoppingGuideBean.VideoCategory.ChaptersBean> chapters) {
        if (CollectionUtil.isEmpty(chapters)) {
            return;
        }
        this.chapters.clear();
        this.chapters.addAll(chapters);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((CourseShoppingGuideBean.VideoCategory.ChaptersBean) getGroup(groupPosition)).getVideos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CourseShoppingGuideVideoListFgtChildrenViewHolder holder;
        // The first time a row view is used, a holder is built and kept in the view's tag. A
        // recycled view gets that holder back, so each view is built only once.
        if (convertView == null) {
            holder = new CourseShoppingGuideVideoListFgtChildrenViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (CourseShoppingGuideVideoListFgtChildrenViewHolder) convertView.getTag();
        }

        CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean itemBean =
                (CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean) getChild(groupPosition, childPosition);

        // TextUtils.equals treats two nulls as equal, so when nothing is selected, a video whose
        // id is also null is passed as selected.
        holder.setData(isLastChild, TextUtils.equals(selectedPolyvId, itemBean.getPolyvId()), itemBean);
        holder.bind();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CourseShoppingGuideBean.VideoCategory.ChaptersBean parent_data = (CourseShoppingGuideBean.VideoCategory.ChaptersBean) getGroup(groupPosition);
        // A null chapter entry counts as having zero children.
        return parent_data == null ? 0 : CollectionUtil.size(parent_data.getVideos());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return CollectionUtil.size(chapters);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the chapter's position in the list.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseShoppingGuideVideoListFgtParentViewHolder holder = null;
        if (convertView == null) {
            holder = new CourseShoppingGuideVideoListFgtParentViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (CourseShoppingGuideVideoListFgtParentViewHolder) convertView.getTag();
        }

        CourseShoppingGuideBean.VideoCategory.ChaptersBean parent_item = (CourseShoppingGuideBean.VideoCategory.ChaptersBean) getGroup(groupPosition);
        // Scans the chapter's videos and stops at the first one whose id matches the selection. A
        // chapter with no video list stays unmarked.
        boolean containsSelectPolyId = false;
        if (parent_item.getVideos() != null)
        for (CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean item : parent_item.getVideos
                ()) {

            if (TextUtils.equals(item.getPolyvId(), selectedPolyvId)) {
                containsSelectPolyId = true;
                break;
            }
        }
        holder.setItemData(parent_item.getCharpterName(), isExpanded, containsSelectPolyId);
        holder.updateView();
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return super.hasStableIds();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
