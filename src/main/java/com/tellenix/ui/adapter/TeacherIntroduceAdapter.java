/*
 * Lists the teachers of a course, giving each row the course name together with its teacher before
 * binding it.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.VideoDetail;
import com.tellenix.ui.viewholder.TeacherIntroduceViewHolder;
import com.sytatia.escode.R;

import java.util.List;

public class TeacherIntroduceAdapter extends BaseRecyclerAdapter {

    private List<VideoDetail.Teacher> teachers;
    private String courseName;

    public TeacherIntroduceAdapter(String courseName, List<VideoDetail.Teacher> teachers) {
        this.courseName = courseName;
        this.teachers = teachers;
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeacherIntroduceViewHolder teacherHolder = (TeacherIntroduceViewHolder)holder;
        teacherHolder.setData(courseName,teachers.get(position));
        teacherHolder.bindData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView provides the row's layout params when it
        // attaches the row.
        View view = View.inflate(parent.getContext(), R.layout.item_teacher_info,null);
        return new TeacherIntroduceViewHolder(view);
    }
}
