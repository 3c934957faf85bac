/*
 * Shows one video that is still downloading and keeps it current as download events arrive.
 * bindData draws the status icon, title, progress and speed line from the bound VideoDownloadInfo
 * and starts the cover fetch. As a VideoDownloadObserver, the holder then receives progress and
 * status callbacks; when the video id matches, it takes the new info as its item and redraws.
 * updateStatusIcon reads the holder's item while updateStatusText takes an argument, so callers
 * keep both pointing at the same info. Click, long-click and selection handling match the
 * finished-download row.
 */
package com.tellenix.ui.viewholder;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.ui.callback.OnItemEvent;
import com.tellenix.ui.callback.OnItemFilter;
import com.tellenix.ui.viewholder.legacy.BaseSelectableViewHolder;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

public class VideoDownloadingViewHolder extends BaseSelectableViewHolder<VideoDownloadInfo> implements
        VideoDownloadObserver {

    @BindView(R.id.cb_select)
    ImageView mCheckBox;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.pb_downloading)
    ProgressBar mPbDownloading;
    @BindView(R.id.tv_progress_desc)
    TextView mTvProgressDesc;
    @BindView(R.id.tv_downloading_speed)
    TextView mTvDownloadingSpeed;

    private OnItemEvent callback;

    public VideoDownloadingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Sets the progress bar and its description text, then picks the speed line from the download
     * status.
     */
    private void updateStatusText(VideoDownloadInfo downloadInfo) {
        mPbDownloading.setProgress(downloadInfo.getProgress());
        mTvProgressDesc.setText(downloadInfo.getProgressText(mTvProgressDesc
                .getContext()));
        if (downloadInfo.getDownloadStatus() == DownloadStatus.Downloading) {
            // A downloading item with speed 0 shows a connecting message. Otherwise the bytes per
            // second are formatted with /s appended; for example, 2048 becomes about 2 KB/s.
            if (downloadInfo.getDownloadSpeed() == 0) {
                mTvDownloadingSpeed.setText(R.string.conecting);
            } else {
                mTvDownloadingSpeed
                        .setText(Formatter.formatFileSize(mTvDownloadingSpeed
                                .getContext(), downloadInfo.getDownloadSpeed())
                                + "/s");
            }
        } else if (downloadInfo.getDownloadStatus() == DownloadStatus.Error
                && item.getDreamwinException() != null) {
            switch (item.getDreamwinException().getErrorCode()) {
                case INVALID_REQUEST:
                    mTvDownloadingSpeed
                            .setText(R.string.video_download_invailid_request);
                    break;
                case NETWORK_ERROR:
                    mTvDownloadingSpeed
                            .setText(R.string.video_download_network_error);
                    break;
                case PROCESS_FAIL:
                    mTvDownloadingSpeed
                            .setText(R.string.video_download_process_fail);
                    break;
                default:
                    break;
            }
        } else {
            // Any other status, including an error with no exception, shows that status's own
            // string resource.
            mTvDownloadingSpeed.setText(downloadInfo.getDownloadStatus()
                    .getStrRes());
        }

    }

    private void updateStatusIcon() {
        DownloadStatus downloadStatus = item.getDownloadStatus();
        mIvStatus.setImageResource(downloadStatus.getDrawbleRes());
        // The bar is selected only while the status is Downloading.
        mPbDownloading.setSelected(downloadStatus
                == DownloadStatus.Downloading);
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
    protected void bindData(VideoDownloadInfo downloadInfo) {
        updateStatusIcon();
        mTvTitle.setText(downloadInfo.getTitle());
        updateStatusText(downloadInfo);
        // The placeholder is set first so a recycled row does not keep another video's cover until
        // the listener loads the right one.
        mIvImage.setImageResource(R.drawable.place_download_video_image);
        VideoInfoDownloader.getInstance(mCheckBox.getContext()).load(mCheckBox, item.getVideoId(), coverListener);
    }


    @Override
    public void setSelectable(boolean selectable) {
        if (selectable) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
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
        if (callback instanceof OnItemFilter) {
            return ((OnItemFilter) callback).accept(item, getAdapterPosition(), 0);
        }
        return false;
    }

    @Override
    public void onProgressChange(String videoId, VideoDownloadInfo downloadInfo) {
        // Events whose video id differs from the bound item's are ignored, so a row redraws only
        // for its own download. item is replaced first because updateStatusIcon reads the status
        // from it.
        if (TextUtils.equals(videoId, item.getVideoId())) {
            this.item = downloadInfo;
            updateStatusText(downloadInfo);
            updateStatusIcon();
        }
    }

    @Override
    public void onStausChange(String videoId, DownloadStatus newStatus,
                              VideoDownloadInfo downloadInfo) {
        // newStatus itself is unused; the status comes from downloadInfo after it becomes the
        // item, which is why item is assigned before updateStatusIcon.
        if (TextUtils.equals(videoId, item.getVideoId())) {
            this.item = downloadInfo;
            updateStatusIcon();
            updateStatusText(this.item);
        }
    }

    VideoInfoDownloader.Listener coverListener = new VideoInfoDownloader.Listener() {
        @Override
        public void onComplete(CCVideoBean value, String videoId) {
            // The fetch can finish after unbind has nulled the image view, so the cover is loaded
            // only while mIvImage is still bound.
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
