package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.VideoDetail;
import com.sytatia.escode.R;

/**
 * 课程播放页“名师”一行：头像（baseUrl + img）、姓名、简介
 */
public class TeacherIntroduceViewHolder extends BaseViewHolder2 {

    private final ImageView ivImage;
    private final TextView tvName;
    private final TextView tvDesc;

    private String baseUrl;
    private VideoDetail.Teacher teacher;

    public TeacherIntroduceViewHolder(View itemView) {
        super(itemView);
        ivImage = (ImageView) itemView.findViewById(R.id.iv_teacher_img);
        tvName = (TextView) itemView.findViewById(R.id.tv_teacher_name);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_teacher_desc);
    }

    public void setData(String baseUrl, VideoDetail.Teacher teacher) {
        this.baseUrl = baseUrl;
        this.teacher = teacher;
    }

    @Override
    public void bindData() {
        tvName.setText(teacher.getName());
        tvDesc.setText(teacher.getDesc());
        Picasso.with(context).load(baseUrl + teacher.getImg())
                .placeholder(R.drawable.ic_user_icon_default).error(R.drawable.ic_user_icon_default)
                .into(ivImage);
    }
}
