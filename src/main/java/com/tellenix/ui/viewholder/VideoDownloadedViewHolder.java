/*
 * Shows one finished download in a selectable list: its title, cover, duration with file size, and
 * how far it has been played. bindData fills the row from a DownloadedVideoInfo, and the cover
 * arrives later through coverListener once VideoInfoDownloader has fetched the video's details.
 * Clicks go to the OnItemEvent set by setCallback. Long clicks are offered to that callback only
 * if it also implements OnItemFilter. setSelectable and setChecked drive the check box, whose
 * selected state stands for the checked state.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tellenix.ui.callback.OnItemEvent;
import com.tellenix.ui.callback.OnItemFilter;
import com.tellenix.ui.viewholder.legacy.BaseSelectableViewHolder;
import com.tellenix.util.TimeUtil;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.DownloadedVideoInfo;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

public class VideoDownloadedViewHolder extends BaseSelectableViewHolder<DownloadedVideoInfo> {

    @BindView(R.id.cb_select)
    ImageView mCheckBox;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_video_desc)
    TextView mTvVideoDesc;
    @BindView(R.id.tv_play_progress)
    TextView mTvPlayProgress;

    /**
     * Must be set through setCallback before a bound row is clicked, because onItemClick calls it
     * whenever an item is present.
     */
    private OnItemEvent callback;

    public VideoDownloadedViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    @Override
    public void onItemClick() {
        if (item != null) {
            callback.onItemAction(item, getAdapterPosition(), 0);
        }
    }

    public void setCallback(OnItemEvent callback) {
        this.callback = callback;
    }

    @Override
    protected void bindData(DownloadedVideoInfo downloadedVideoInfo) {
        VideoDownloadInfo videoDownloadInfo = downloadedVideoInfo.getDownloadInfo();

        mTvTitle.setText(videoDownloadInfo.getTitle());
        // Starts from the download's own duration; playback info, when present, replaces it below.
        long duration = videoDownloadInfo.getDuration();
        // The placeholder is set first so a recycled row shows no stale cover while the details
        // load.
        mIvImage.setImageResource(R.drawable.place_download_video_image);
        VideoInfoDownloader.getInstance(mCheckBox.getContext()).load(mCheckBox, videoDownloadInfo.getVideoId(), coverListener);

        VideoPlayInfoBean playInfoBean = item.getVideoPlayInfoBean();
        // With playback info the label shows the saved position and is not selected; without it
        // the label shows the not-watched text and is selected.
        if (playInfoBean != null) {
            duration = playInfoBean.getDuration();
            mTvPlayProgress.setText("播放至" + TimeUtil.formatTime(playInfoBean.getPosition()));
            mTvPlayProgress.setSelected(false);
        } else {
            mTvPlayProgress.setText(R.string.HasNotWatch);
            mTvPlayProgress.setSelected(true);
        }
        // Joins the formatted duration and the size text with a bar; for a 620-second video this
        // is formatTime(620), then " | ", then the size description.
        mTvVideoDesc.setText(String.format("%s | %s",
                TimeUtil.formatTime(duration),
                videoDownloadInfo.getFielSizeDesc(mTvVideoDesc.getContext())));
    }


    @Override
    public void setSelectable(boolean selectable) {
        if (selectable) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            // Leaving selection mode clears the mark before hiding the box, so the row starts
            // unchecked when the box shows again.
            mCheckBox.setSelected(false);
            mCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        mCheckBox.setSelected(isChecked);
    }

    @Override
    public boolean onItemLongClick() {
        if (item == null) {
            return false;
        }
        // Only an OnItemFilter callback can consume the long click, and its accept result is
        // returned as is; any other callback gets false.
        if (callback instanceof OnItemFilter) {
            return ((OnItemFilter) callback).accept(item, getAdapterPosition(), 0);
        }
        return false;
    }

    VideoInfoDownloader.Listener coverListener = new VideoInfoDownloader.Listener() {
        @Override
        public void onComplete(CCVideoBean value, String videoId) {
            // The fetch can finish after unbind has nulled the views, so the cover is loaded only
            // while mIvImage is still bound.
            if (mIvImage != null) {
                Picasso.with(mIvImage.getContext())
                        .load(value.getLargeImage())
                        .placeholder(R.drawable.place_download_video_image)
                        .error(R.drawable.place_download_video_image)
                        .into(mIvImage);
            }
        }

        @Override
        public void onFail(String videoId) {

        }

        @Override
        public void onCancel(String videoId) {

        }
    };

}
