/*
 * Row view in the download selection list for one video. setData stores the item, flags and
 * optional download record, and refresh draws the title, a status icon and the file size. A click
 * anywhere on the row passes the status icon, the item and the current record to the
 * DownloadActionListener set through setClickListener. The status icon shows a no-permission image
 * when the item lacks the download role, and otherwise one image per download status, starting the
 * frame animation for waiting and downloading. Every refresh fetches video info again through
 * VideoInfoDownloader and shows the size of one definition when it arrives.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.VideoDetail;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.ui.adapter.VideoDownloadAdapter;
import com.tellenix.util.CollectionUtil;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

import java.util.List;

public class VideoSelectDownloadChildrenViewHolder extends BaseItemViewHolder implements VideoDownloadObserver {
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
    @BindView(R.id.tv_file_size)
    TextView mTvFileSize;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;

    /**
     * Null until setClickListener runs, so clicks before then do nothing.
     */
    private VideoDownloadAdapter.DownloadActionListener clickListener;
    private VideoDetail.VideoCategory.ChaptersBean.VideoItemBean videoItem;

    @Nullable
    private VideoDownloadInfo downloadInfo;
    private boolean hideBottom;
    private boolean selected;

    public VideoSelectDownloadChildrenViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getItemView());
        // The handler reads videoItem and downloadInfo when clicked, not when registered. It
        // therefore hands over the values from the latest setData or observer event.
        mLlVideoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.bindVideoItem(mIvStatus, videoItem, downloadInfo);
            }
        });
    }

    /**
     * Starts playback only when the image set on the view is an AnimationDrawable. For any other
     * drawable the call does nothing, and instanceof is already false for null.
     */
    private void startAnimation(ImageView ivStatus) {
        Drawable drawable = ivStatus.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }

    /**
     * Permission outranks status: without the download role the no-permission icon shows even if a
     * record exists. With the role, having no record means the plain download icon.
     */
    private void showStatus(VideoDownloadInfo videoDownloadInfo) {

        if (!videoItem.haveDownloadRole()) {
            mIvStatus.setImageResource(R.drawable.ic_download_no_permission);
            return;
        }

        if (videoDownloadInfo != null) {
            showDownloadStatus(videoDownloadInfo);
        } else {
            mIvStatus.setImageResource(R.drawable.ic_download);
        }
    }

    /**
     * Canceled shows the same icon as having no record, and Error shows the redownload icon. A
     * status not listed in the switch leaves the previous image.
     */
    private void showDownloadStatus(VideoDownloadInfo videoDownloadInfo) {

        DownloadStatus status = videoDownloadInfo.getDownloadStatus();

        switch (status) {
            case Waiting:
                mIvStatus.setImageResource(R.drawable.anim_download_btn_waiting);
                startAnimation(mIvStatus);
                break;
            case Downloading:
                mIvStatus.setImageResource(R.drawable.anim_download_btn_downloading);
                startAnimation(mIvStatus);
                break;
            case Paused:
                mIvStatus.setImageResource(R.drawable.ic_resume);
                break;
            case Finished:
                mIvStatus.setImageResource(R.drawable.ic_download_finish);
                break;
            case Error:
                mIvStatus.setImageResource(R.drawable.ic_redownload);
                break;
            case Canceled:
                mIvStatus.setImageResource(R.drawable.ic_download);
                break;
        }
    }

    /**
     * Returns the holder itself, so creation and listener setup can be chained.
     */
    public VideoSelectDownloadChildrenViewHolder setClickListener(VideoDownloadAdapter.DownloadActionListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void refresh() {

        mTbLeftBottom.setVisibility(hideBottom ? View.INVISIBLE : View.VISIBLE);
        mTbLeftCenter.setSelected(selected);
        mTvCentre.setSelected(selected);

        mTvCentre.setText(videoItem.getTitle());

        showStatus(downloadInfo);

        // Unlike the chapter list row, the result is not cached on the item, so each refresh shows
        // the loading text and starts a new load.
        mTvFileSize.setText(R.string.string_loading);
        VideoInfoDownloader.getInstance(context).load(mTvFileSize, videoItem.getPolyvId(), downloadListener);
    }


    VideoInfoDownloader.Listener downloadListener = new VideoInfoDownloader.Listener() {
        @Override
        public void onComplete(CCVideoBean ccVideoBean, String tag) {
            // 显示倒数第二个清晰度的文件大小
            if (mTvFileSize != null) {
                List<CCVideoBean.Definition> definitions = ccVideoBean.getDefinition();
                if (!CollectionUtil.isEmpty(definitions)) {
                    try {
                        // size - 2 picks the second-to-last entry, so with three definitions it
                        // reads index 1. A list with one entry gives index -1, which throws; the
                        // catch logs it and the label keeps the loading text. An empty list is
                        // skipped by the isEmpty check above.
                        CCVideoBean.Definition highDefinition = definitions.get(definitions.size() - 2);
                        String formatFileSize = Formatter.formatFileSize(context, highDefinition.getFilesize());
                        mTvFileSize.setText(formatFileSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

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
        return R.layout.item_videodownload_popup_children;
    }

    /**
     * Progress updates only store the record. The icon changes on the next status event or
     * refresh.
     */
    @Override
    public void onProgressChange(String videoKey, VideoDownloadInfo downloadInfo) {

        if (videoItem != null && TextUtils.equals(videoItem.getPolyvId(), videoKey)) {
            this.downloadInfo = downloadInfo;
        }

    }

    /**
     * A matching status change stores the record and redraws, which also starts a new file size
     * load.
     */
    @Override
    public void onStausChange(String videoKey, DownloadStatus status, VideoDownloadInfo downloadInfo) {
        if (videoItem != null && TextUtils.equals(videoItem.getPolyvId(), videoKey)) {
            this.downloadInfo = downloadInfo;
            refresh();
        }
    }
}
