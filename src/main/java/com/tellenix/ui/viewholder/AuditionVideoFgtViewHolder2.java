/*
 * Shows a product's free trial lesson with teacher, course name and cover image, and plays its
 * video full screen when tapped. setData stores the base URL and the product. bindView then fills
 * the views and attaches the click listener to the inner ll_item view, and does nothing at all
 * when there is no product. A click builds a one-item playlist, starts FullScreenVideoActivity and
 * records a LessonTryListen event.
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
import com.tellenix.ui.viewholder.BaseViewHolder2;
import com.tellenix.util.EventTracker;
import com.tellenix.util.ThreadUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AuditionVideoFgtViewHolder2 extends BaseViewHolder2 implements View.OnClickListener {

    /**
     * Same TAG value as AuditionVideoFgtViewHolder, so both classes report under one tag.
     */
    public static final String TAG = "AuditionVideoFgtViewHolder";
    private ProductBean product;
    private String imageBaseUrl;

    @BindView(R.id.ll_item)
    View mItem;

    @BindView(R.id.iv_image_audition)
    ImageView mIvImageAudition;

    @BindView(R.id.tv_coursename_)
    TextView mTvCoursename;

    @BindView(R.id.tv_teacher_audition)
    TextView mTvTeacherAudition;

    @BindView(R.id.tv_title_audtion_)
    TextView mTvTitleAudtion;


    public AuditionVideoFgtViewHolder2(View itemView) {
        super(itemView);
        // No view is clickable yet; the listener is attached only when bindView runs with a
        // product.
        ButterKnife.bind(this, itemView);

    }

    public static AuditionVideoFgtViewHolder2 create(View parent) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_video_fgt_audition2, null);
        return new AuditionVideoFgtViewHolder2(itemView);
    }

    public void bindView() {
        if (product != null) {
            // Set here rather than in the constructor, so a holder never bound with a product
            // stays unclickable, while one bound earlier keeps its listener.
            mItem.setOnClickListener(this);

            // The strings come from the item view's context.
            mTvTeacherAudition.setText(itemView.getContext().getString(R.string.mainTeacher, product.getFreeTeacher()));
            mTvCoursename.setText(itemView.getContext().getString(R.string.freeCourse, product.getFreeCourse()));

            // The cover URL is imageBaseUrl followed by the product's image path, with a
            // placeholder shown until the image has loaded.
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
            final VideoInfo curVideo = new VideoInfo(VideoPlayRole.Play, "0", "0", "0", product.getFreeCourse(), product.getFreeVedio());
            ArrayList<VideoInfo> curList = new ArrayList<VideoInfo>(Arrays.asList(new VideoInfo[]{curVideo}));
            // The Activity cast is made on the item view's context, not on the clicked view's, so
            // the row must be inflated from an Activity context.
            FullScreenVideoActivity.start((Activity) itemView.getContext(), curVideo, curList);

            // Tracking goes through ThreadUtil.runSafely under the shared TAG, with an empty
            // property map.
            ThreadUtil.runSafely(TAG, new Runnable() {
                @Override
                public void run() {
                    EventTracker.track("LessonTryListen", new HashMap<>());
                }
            });

        }
    }

}
