/*
 * Shows mock exams as expandable groups, with each exam's tests as its child rows, using the
 * convertView-tag pattern to reuse row views. The constructor and setExams copy the given items
 * into a private list that every getter reads. Group ids are positions and child ids are the
 * tests' own ids, both declared stable.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.Test;
import com.tellenix.ui.viewholder.VIPTopicParentViewHolder;
import com.tellenix.ui.viewholder.VipTopicChildrenViewHolder;
import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试adapter
 */
public class ExamListAdapter extends BaseExpandableListAdapter {

    /**
     * Filled only by setExams; holds Exam objects, although the incoming list is raw.
     */
    private final List<Exam> exams;

    /**
     * Takes a raw List, so elements that are not Exam only fail later, when they are read as Exam.
     */
    public ExamListAdapter(List exams) {
        this.exams = new ArrayList<>();
        setExams(exams);
    }

    /**
     * 设置数据
     */
    public void setExams(List exams){
        // Null or empty input leaves the current exams in place and skips notifyDataSetChanged.
        if(!CollectionUtil.isEmpty(exams)){
            this.exams.clear();
            this.exams.addAll(exams);
            notifyDataSetChanged();
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return exams.get(groupPosition).getTests().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        Object child = getChild(groupPosition, childPosition);
        // The child is expected to be a Test; its id becomes the stable child id.
        return ((Test)child).getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        VipTopicChildrenViewHolder viewHolder;
        // A new holder is created only when there is no view to reuse; it is stored as the view's
        // tag so a reused view can return it.
        if(convertView == null){
            viewHolder = new VipTopicChildrenViewHolder(parent.getContext());
            convertView = viewHolder.createView();
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (VipTopicChildrenViewHolder) convertView.getTag();
        }
        Object child = getChild(groupPosition, childPosition);
        // The holder receives the parent exam, the test and the last-child flag, then refresh
        // draws them.
        viewHolder.setData(exams.get(groupPosition),(Test) child,isLastChild);
        viewHolder.refresh();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Exam exam = exams.get(groupPosition);
        int size = 0;
        // A null exam counts as having no children.
        if(exam != null){
            size = CollectionUtil.size(exam.getTests());
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return exams.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return CollectionUtil.size(exams);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is just the position, although hasStableIds reports true.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        VIPTopicParentViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new VIPTopicParentViewHolder(parent.getContext());
            convertView = viewHolder.createView();
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (VIPTopicParentViewHolder) convertView.getTag();
        }
        viewHolder.setData(exams.get(groupPosition),isExpanded);
        viewHolder.updateViews();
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
