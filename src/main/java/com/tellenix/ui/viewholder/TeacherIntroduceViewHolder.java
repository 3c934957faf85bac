/*
 * Binds one teacher: name, description, and an avatar that Picasso loads from the base URL joined
 * with the teacher's image path. setData stores the two values and bindData draws them, so
 * bindData must come after setData.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.VideoDetail;
import com.sytatia.escode.R;

/**
 * 一位老师：头像（地址相对 baseUrl）、名字和介绍
 */
public class TeacherIntroduceViewHolder extends RecyclerView.ViewHolder {

    private final ImageView ivTeacher;
    private final TextView tvName;
    private final TextView tvDesc;

    private String baseUrl;
    private VideoDetail.Teacher teacher;

    public TeacherIntroduceViewHolder(View itemView) {
        super(itemView);
        ivTeacher = (ImageView) itemView.findViewById(R.id.iv_teacher_img);
        tvName = (TextView) itemView.findViewById(R.id.tv_teacher_name);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_teacher_desc);
    }

    /**
     * Only stores the values; nothing changes on screen until bindData.
     */
    public void setData(String baseUrl, VideoDetail.Teacher teacher) {
        this.baseUrl = baseUrl;
        this.teacher = teacher;
    }

    public void bindData() {
        tvName.setText(teacher.getName());
        tvDesc.setText(teacher.getDesc());
        // The default avatar shows while loading and stays if the load fails.
        Picasso.with(itemView.getContext()).load(baseUrl + teacher.getImg())
                .placeholder(R.drawable.ic_user_icon_default).error(R.drawable.ic_user_icon_default)
                .into(ivTeacher);
    }
}
