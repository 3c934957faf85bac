/*
 * Shows one trial video of the course purchase guide as a list row with its title and duration,
 * and highlights the selected row. The adapter calls setData and then bind. bind reads the
 * duration from the CC video info cached on the item. When nothing is cached yet, it shows a
 * loading text, asks VideoInfoDownloader for the info and stores the answer back on the item.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.bean.CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean;
import com.tellenix.util.TimeUtil;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

/**
 * 购课向导试听列表里的一个视频：标题、时长（取自 CC 视频信息），正在播放的一行高亮
 */
public class CourseShoppingGuideVideoListFgtChildrenViewHolder extends BaseItemViewHolder {

    private final ImageView mTbLeftCenter;
    private final ImageView mTbLeftBottom;
    private final TextView mTvCentre;
    private final TextView mTvDuration;

    private boolean isLast;
    private boolean selected;
    private VideoItemBean videoItem;

    public CourseShoppingGuideVideoListFgtChildrenViewHolder(Context context) {
        super(context);
        mTbLeftCenter = (ImageView) itemView.findViewById(R.id.tb_left_center);
        mTbLeftBottom = (ImageView) itemView.findViewById(R.id.tb_left_bottom);
        mTvCentre = (TextView) itemView.findViewById(R.id.tv_centre);
        mTvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_shopping_guide_children;
    }

    public void setData(boolean isLast, boolean selected, VideoItemBean videoItem) {
        this.isLast = isLast;
        this.selected = selected;
        this.videoItem = videoItem;
    }

    @Override
    public void bind() {
        // INVISIBLE rather than GONE, so the last row keeps the same layout space as the others.
        mTbLeftBottom.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        mTbLeftCenter.setSelected(selected);
        mTvCentre.setSelected(selected);
        mTvDuration.setSelected(selected);
        mTvCentre.setText(videoItem.getTitle());
        CCVideoBean ccVideoInfo = videoItem.getCCVideoInfo();
        if (ccVideoInfo == null) {
            mTvDuration.setText(R.string.string_loading);
            // Captured so the callback updates this item even after the holder has been rebound to
            // another one.
            final VideoItemBean item = videoItem;
            VideoInfoDownloader.getInstance(context).load(mTvDuration, item.getPolyvId(), new VideoInfoDownloader.Listener() {
                @Override
                public void onComplete(CCVideoBean ccVideoBean, String tag) {
                    // Cached on the bean, so binding the same item again takes the else branch and
                    // loads nothing.
                    item.setCCVideoInfo(ccVideoBean);
                    // A recycled holder may now show another item, so the duration is written only
                    // if it still shows this one.
                    if (item == videoItem) {
                        mTvDuration.setText(TimeUtil.formatDuration(ccVideoBean.getDuration()));
                    }
                }

                // On cancel or failure the loading text stays.
                @Override
                public void onCancel(String tag) {
                }

                @Override
                public void onFail(String tag) {
                }
            });
        } else {
            mTvDuration.setText(TimeUtil.formatDuration(ccVideoInfo.getDuration()));
        }
    }
}
