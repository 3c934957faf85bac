/*
 * Maps video ids to .mp4 files in a Video folder under the current product's SD folder, creating
 * that folder on demand, and answers existence, deletion and playback lookups from it. A playback
 * lookup joins the download database with the file on disk: only a finished download whose file is
 * at least MIN_VALID_FILE_SIZE yields a path, after MediaEncrypt.decodeVideoFileById is called on
 * it. Older files named by title can be renamed to id-based names, and cover images come from
 * VideoInfoDownloader and are drawn with Picasso.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.widget.ImageView;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.squareup.picasso.Picasso;
import com.tellenix.callback.Worker;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.AppProductManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

/**
 * 视频文件工具类<br>
 * 1.下载目录获取<br>
 * 2.文件路径获取<br>
 * 3.图片加载<br>
 */
public class VideoUtil {
    public static final String TAG = "VideoUtil";

    /**
     * 10 × 1024² = 10,485,760 bytes; a finished file shorter than this is treated as missing when
     * resolving a playback path.
     */
    public static final long MIN_VALID_FILE_SIZE = (long) (10 * Math.pow(1024, 2));

    /**
     * Appended straight onto the product's SD folder path with no separator, so any separator must
     * already end that folder path.
     */
    private static final String VIDEO = "Video";

    /**
     * 删除视频文件
     */
    public static boolean deleteVideoFileById(String videoId) {
        boolean deleteSuccess = false;
        File videoFile = getVideoFileById(videoId);
        // Returns false both when the file is absent and when delete fails.
        if (videoFile.exists()) {
            deleteSuccess = videoFile.delete();
        }
        return deleteSuccess;
    }

    /**
     * 根据视频title获取文件的全路径
     */
    @Deprecated
    public static String getVideoFile(String title) {
        // Builds the video folder path plus /title.mp4; in this class only renameVideoFileIfNeed
        // uses it, to find old title-named files.
        return getVideoPath() + File.separator + title + ".mp4";
    }

    public static File getVideoFileById(String videoId) {
        return new File(getVideoFileNameById(videoId));
    }

    public static String getVideoFileNameById(String videoId) {
        // The check rejects ids that are not entirely letters, digits or underscores, such as a
        // title like "Lesson 1"; an empty id also fails it.
        new Worker(){
            @Override
            protected void run2() {
                if (!videoId.matches("\\w+")) {
                    throw new RuntimeException("用错了，你需要用视频id，而不是视频的title来找文件");
                }
            }
        }.run();
        // For id abc123 this gives the video folder path plus /abc123.mp4.
        return getVideoPath() + File.separator + videoId + ".mp4";
    }

    @WorkerThread
    public static String getVideoFilePathAndQueryDb2(CCVideoInfo videoInfo, Context context) {
        // Clearing first means a failed lookup leaves videoInfo with no earlier file path.
        videoInfo.setFileAbsPath(null);
        VideoDownloadInfo downloadInfo = VideoDBManager.getInstance().getDownloadInfo(videoInfo.getVideoId());
        // No record or any status other than Finished returns null without a toast.
        if (downloadInfo != null && downloadInfo.getDownloadStatus() == DownloadStatus.Finished) {
            File videoFile = getVideoFileById(videoInfo.getVideoId());
            if (videoFile.exists() && videoFile.length() >= MIN_VALID_FILE_SIZE) {
                videoInfo.setFileAbsPath(videoFile.getAbsolutePath());
                // Both the database read and this call are reasons the method is meant for a
                // worker thread; the path returned is the one just stored on videoInfo.
                MediaEncrypt.decodeVideoFileById( videoInfo.getVideoId());
                return videoInfo.getFileAbsPath();
            } else {
                // A finished record whose file is missing or under MIN_VALID_FILE_SIZE shows a
                // toast and then falls through to return null.
                ToastUtil.show(context.getApplicationContext().getString(R.string.videoFileNotExists));
            }
        }
        return null;
    }

    /**
     * 获取视频存储的文件夹路径
     */
    public static String getVideoPath() {
        File videoDir = new File(AppProductManager.getCurrentProduct().getFolderInSd() + VIDEO);
        // Creates a missing parent folder and then the Video folder on each call, so id-based
        // paths built from it point into that folder.
        if (videoDir.getParentFile() != null && !videoDir.getParentFile().exists()) {
            videoDir.getParentFile().mkdirs();
        }
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir.getAbsolutePath();
    }

    public static void loadVideoCoverImage(final ImageView imageView, String videoId) {
        // A null ImageView does nothing; failure and cancellation leave the view as it is, and the
        // cover loads only when the large image URL passes SpanUtil.isHttpUrl.
        if (imageView != null) {
            VideoInfoDownloader.getInstance(imageView.getContext())
                    .load(imageView, videoId, new VideoInfoDownloader.Listener() {
                        @Override
                        public void onComplete(CCVideoBean videoBean, String vid) {
                            String imageUrl = videoBean.getLargeImage();
                            if (SpanUtil.isHttpUrl(imageUrl)) {
                                Picasso.with(imageView.getContext()).load(imageUrl).into(imageView);
                            }
                        }

                        @Override
                        public void onFail(String msg) {

                        }

                        @Override
                        public void onCancel(String vid) {

                        }
                    });
        }
    }


    /**
     * 将以视频title命名的旧文件重命名为以videoId命名
     */
    public static void renameVideoFileIfNeed(List<VideoDownloadInfo> downloadInfos) {
        // Each record's title.mp4 is renamed to its videoId.mp4; if the target already exists or
        // the old file is missing, the case is only logged and nothing moves.
        for (VideoDownloadInfo downloadInfo : downloadInfos) {
            File oldFile = new File(getVideoFile(downloadInfo.getTitle()));
            if (oldFile.exists()) {
                File newFile = getVideoFileById(downloadInfo.getVideoId());
                if (newFile.exists()) {
                    LogUtil.warn(TAG, MessageFormat.format("rename {0} to {1},but {1} already exists", oldFile.getName(), newFile.getName()));
                } else {
                    boolean success = oldFile.renameTo(newFile);
                    LogUtil.info(TAG, MessageFormat.format("rename {0} to {1}，process {2}",
                            oldFile.getName(), newFile.getName(), success ? "success" : "fail"));
                }
            } else {
                LogUtil.warn(TAG, MessageFormat.format("{0} not exists", oldFile.getName()));
            }
        }
    }

    public static boolean videoFileExistsById(String videoId) {
        // Checks presence only, unlike getVideoFilePathAndQueryDb2, which also needs a finished
        // download and the minimum size.
        return getVideoFileById(videoId).exists();
    }

}
