/*
 * Binds a list of teachers to RecyclerView rows built from item_teacher_info. Each bind sets name
 * and description from the teacher at that position and starts a Picasso image load into the row's
 * avatar. The base URL is fixed at construction and prefixed to every teacher's image path.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;

/**
 * 购课向导“名师”页：每位老师一行（头像、姓名、简介），头像地址为 baseUrl + img
 */
public class CourseShoppingTeacherIntroduceAdapter extends BaseRecyclerAdapter<CourseShoppingTeacherIntroduceAdapter.TeacherHolder> {

    private final String baseUrl;
    /**
     * Held by reference; rows read it by position on each bind, so the list must not change
     * without notifying the adapter.
     */
    private final ArrayList<CourseShoppingGuideBean.Teacher> teachers;

    public CourseShoppingTeacherIntroduceAdapter(String baseUrl, ArrayList<CourseShoppingGuideBean.Teacher> teachers) {
        this.baseUrl = baseUrl;
        this.teachers = teachers;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(teachers);
    }

    @Override
    public TeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_info, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherHolder holder, int position) {
        CourseShoppingGuideBean.Teacher teacher = teachers.get(position);
        holder.tvName.setText(teacher.getName());
        holder.tvDesc.setText(teacher.getDesc());
        // The URL is plain concatenation, e.g. base "/img/" and img "t1.png" give "/img/t1.png";
        // the default icon covers both loading and a failed load.
        Picasso.with(holder.itemView.getContext()).load(baseUrl + teacher.getImg())
                .placeholder(R.drawable.ic_user_icon_default).error(R.drawable.ic_user_icon_default)
                .into(holder.ivImage);
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    static class TeacherHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvName;
        final TextView tvDesc;

        TeacherHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_teacher_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_teacher_desc);
        }
    }
}
