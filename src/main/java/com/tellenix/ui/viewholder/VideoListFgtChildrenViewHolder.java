/*
 * Row view for one video inside a chapter list. setData stores the item, its selection and
 * connector flags and an optional download record, and refresh pushes them onto the bound views.
 * The row shows the title, a status label that is filled only when the download has finished, and
 * the video duration. When the item has no cached video info yet, refresh asks VideoInfoDownloader
 * to fetch it, and the listener stores the result on the item so later refreshes read the duration
 * locally. As a VideoDownloadObserver it keeps its download record in step with events whose key
 * equals the item's polyv ID.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.VideoDetail;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.TimeUtil;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

public class VideoListFgtChildrenViewHolder extends BaseItemViewHolder implements VideoDownloadObserver {
    @BindView(R.id.ll_video_list_item)
    View mLlVideoItem;
    @BindView(R.id.tb_left_top)
    ImageView mTbLeftTop;
    @BindView(R.id.tb_left_center)
    ImageView mTbLeftCenter;
    @BindView(R.id.tb_left_bottom)
    ImageView mTbLeftBottom;
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(com.oblelio.ccvideo.R.id.tv_duration)
    TextView mTvDuration;

    /**
     * The item shown. It is null until setData runs, and refresh dereferences it, so setData must
     * come before refresh.
     */
    private VideoDetail.VideoCategory.ChaptersBean.VideoItemBean videoItem;

    /**
     * Download record for this item, or null when none exists. It is replaced by setData and by
     * observer events that match the item.
     */
    @Nullable
    private VideoDownloadInfo downloadInfo;
    /**
     * hideBottom makes the lower connector image INVISIBLE, which keeps its layout space. selected
     * is pushed into the selected state of the center icon and the three texts.
     */
    private boolean hideBottom;
    private boolean selected;

    public VideoListFgtChildrenViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getItemView());
    }


    private void showDuration(CCVideoBean ccVideoBean) {
        if (mTvDuration != null) {
            String duration = TimeUtil.formatDuration(ccVideoBean.getDuration());
            mTvDuration.setText(duration);
        }
    }

    @Override
    public void refresh() {
        if (hideBottom) {
            mTbLeftBottom.setVisibility(View.INVISIBLE);
        } else {
            mTbLeftBottom.setVisibility(View.VISIBLE);
        }
        mTbLeftCenter.setSelected(selected);
        mTvCentre.setSelected(selected);
        mTvDuration.setSelected(selected);
        mTvStatus.setSelected(selected);


        mTvCentre.setText(videoItem.getTitle());

        // Only a Finished status produces text, taken from that status's own string resource.
        // Every other status, and having no record at all, clears the label.
        if (downloadInfo != null) {
            mTvStatus.setText(
                    downloadInfo.getDownloadStatus() == DownloadStatus.Finished
                            ? context.getString(DownloadStatus.Finished.getStrRes())
                            : null
            );
        } else {
            mTvStatus.setText(null);
        }

        // Cached info skips the fetch. Otherwise the label shows the loading string until the
        // listener's onComplete writes the formatted duration.
        CCVideoBean ccVideoInfo = videoItem.getCCVideoInfo();
        if (ccVideoInfo == null) {
            mTvDuration.setText(R.string.string_loading);
            VideoInfoDownloader.getInstance(context).load(mTvDuration, videoItem.getPolyvId(), downloadListener);
        } else {
            showDuration(ccVideoInfo);
        }
    }


    /**
     * onComplete caches the fetched info on videoItem, so the next refresh of the same item takes
     * the showDuration branch. Cancel and failure leave the loading text in place.
     */
    VideoInfoDownloader.Listener downloadListener = new VideoInfoDownloader.Listener() {
        @Override
        public void onComplete(CCVideoBean ccVideoBean, String tag) {
            videoItem.setCCVideoInfo(ccVideoBean);
            showDuration(ccVideoBean);
        }

        @Override
        public void onCancel(String tag) {

        }

        @Override
        public void onFail(String tag) {

        }
    };

    public void setData(boolean hideBottom, boolean selected, VideoDetail.VideoCategory.ChaptersBean.VideoItemBean videoItem, @Nullable VideoDownloadInfo downloadInfo) {
        this.hideBottom = hideBottom;
        this.selected = selected;
        this.videoItem = videoItem;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_videolist_fgt_children;
    }


    /**
     * Progress events only swap the stored record without redrawing. The display catches up on the
     * next refresh or status change.
     */
    @Override
    public void onProgressChange(String videoKey, VideoDownloadInfo downloadInfo) {

        if (videoItem != null && TextUtils.equals(videoItem.getPolyvId(), videoKey)) {
            this.downloadInfo = downloadInfo;
        }

    }

    /**
     * A status change for this item both stores the record and redraws, so the Finished label
     * appears as soon as that status arrives.
     */
    @Override
    public void onStausChange(String videoKey, DownloadStatus status, VideoDownloadInfo downloadInfo) {
        if (videoItem != null && TextUtils.equals(videoItem.getPolyvId(), videoKey)) {
            this.downloadInfo = downloadInfo;
            refresh();
        }
    }
}
