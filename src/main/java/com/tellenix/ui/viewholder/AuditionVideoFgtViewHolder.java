/*
 * A row holder that shows a product's free trial lesson (teacher, course name and cover image) and
 * plays its video full screen when the row is tapped. setData must come before bind, and with no
 * product both bind and a click do nothing. A tap builds a one-item playlist from the product,
 * starts FullScreenVideoActivity and then records a LessonTryListen event.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.squareup.picasso.Picasso;
import com.tellenix.bean.ProductBean;
import com.tellenix.bean.VideoInfo;
import com.tellenix.ui.activity.FullScreenVideoActivity;
import com.tellenix.util.EventTracker;
import com.tellenix.util.ThreadUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AuditionVideoFgtViewHolder extends AuditionBaseViewHolder implements View.OnClickListener {

    public static final String TAG = "AuditionVideoFgtViewHolder";
    private ProductBean product;
    private String imageBaseUrl;

    @BindView(R.id.iv_image_audition)
    ImageView mIvImageAudition;

    @BindView(R.id.tv_coursename_)
    TextView mTvCoursename;

    @BindView(R.id.tv_teacher_audition)
    TextView mTvTeacherAudition;

    @BindView(R.id.tv_title_audtion_)
    TextView mTvTitleAudtion;


    public AuditionVideoFgtViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // The whole row is the click target, and onClick reads the product when the click happens,
        // so a later setData call changes what plays.
        itemView.setOnClickListener(this);
    }

    public static AuditionVideoFgtViewHolder create(View parent) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_video_fgt_audition, null);
        return new AuditionVideoFgtViewHolder(itemView);
    }


    @Override
    public void bind() {
        if (product != null) {


            // The formatted strings use the context field from AuditionBaseViewHolder.
            mTvTeacherAudition.setText(context.getString(R.string.mainTeacher, product.getFreeTeacher()));
            mTvCoursename.setText(context.getString(R.string.freeCourse, product.getFreeCourse()));

            // The cover URL is imageBaseUrl followed by the product's image path; the placeholder
            // shows while it loads, and fit() scales the image to the view's measured size.
            Picasso.with(mIvImageAudition.getContext())
                    .load(imageBaseUrl + product.getFreeImg())
                    .placeholder(R.drawable.bg_empy_audition)
                    .fit()
                    .into(mIvImageAudition);
        }
    }

    public void setData(String imageBaseUrl, ProductBean product) {
        this.imageBaseUrl = imageBaseUrl;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (product != null) {
            // Only the course name and the video come from the product; the three other string
            // values are fixed at "0".
            final VideoInfo curVideo = new VideoInfo(VideoPlayRole.Play, "0", "0", "0", product.getFreeCourse(), product.getFreeVedio());
            ArrayList<VideoInfo> curList = new ArrayList<VideoInfo>(Arrays.asList(new VideoInfo[]{curVideo}));
            // The cast requires the clicked view's context to be an Activity.
            FullScreenVideoActivity.start((Activity) v.getContext(), curVideo, curList);

            // Tracking runs through ThreadUtil.runSafely under this class's TAG, with no event
            // properties.
            ThreadUtil.runSafely(TAG, new Runnable() {
                @Override
                public void run() {
                    EventTracker.track("LessonTryListen", new HashMap<>());
                }
            });

        }
    }


}
