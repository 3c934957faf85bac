/*
 * Deletes a batch of downloads on a background thread while a horizontal progress dialog, which
 * cannot be cancelled, counts the items handled. An unfinished download is sent to
 * VideoDownloadService as a cancel action, followed by a 500 ms pause. A finished one has its file
 * and database row removed here, and observers are told directly. The first value published is a
 * marker that tells the UI thread to size the dialog to mTotal; later values are the running
 * count. Subclasses get the success and failure counts in onFinish after the dialog closes.
 */
package com.tellenix.video.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.network.task.BaseTask;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoUtil;

/**
 * 批量删除视频下载信息，并显示删除进度，
 * 例如在{@link com.tellenix.ui.activity.VideoDownloadActivity} 中使用
 */

public abstract class DeleteDownloadInfoTask extends BaseTask<VideoDownloadInfo, Integer, Integer> {
    /**
     * Marker progress value. Any published value equal to it is read as "set the maximum", so it
     * must stay above any real item count.
     */
    private static final int TotalCountConfirm_Code = 1000001;
    private final ProgressDialog mProgressDialog;
    private Context mContext;
    private int mTotal;

    public DeleteDownloadInfoTask(Context context) {
        this.mContext = context;

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setTitle("正在删除...");
        mProgressDialog.setIndeterminate(false);

    }

    @Override
    protected Integer doInBackground(VideoDownloadInfo... downloadInfos) {
        // For null or empty input the result is null and mTotal stays 0, so onPostExecute reports
        // 0 succeeded and 0 failed.
        Integer totalSucc = null;
        if (downloadInfos == null || downloadInfos.length == 0) {
            return totalSucc;
        }
        mTotal = downloadInfos.length;
        publishProgress(TotalCountConfirm_Code); //根据总数确定进度
        int i = 0;
        for (VideoDownloadInfo downloadInfo : downloadInfos) {
            // i counts every item whichever branch runs. With 5 items, onPostExecute gets 5 and
            // computes totalFailed = 5 - 5 = 0.
            if (downloadInfo.getDownloadStatus() != DownloadStatus.Finished) {
                VideoDownloadService.startSingleFileAction(mContext,OriginalVideoBean.create(downloadInfo),
                          Action4DownloadVideo.SingleFile.Cancel);
                // Adds 500 ms for each unfinished item, so 10 of them add about 5 seconds to the
                // task.
                SystemClock.sleep(500);
            } else {
                // File first, then the database row, then observers;
                // notifyAllobserverDownloadDelete also marks the info Canceled.
                VideoUtil.deleteVideoFileById(downloadInfo.getVideoId());
                VideoDBManager.getInstance().removeDownloadInfo(downloadInfo.getVideoId());
                VideoDownloadManager.getInstance().notifyAllobserverDownloadDelete(downloadInfo);
            }
            i++;
            publishProgress(i);

        }
        totalSucc = i;
        return totalSucc;
    }

    abstract public void onFinish(int totalSucc, int totalFailed);

    @Override
    protected void onPostExecute(Integer totalSucc) {
        super.onPostExecute(totalSucc);
        mProgressDialog.dismiss();
        totalSucc = totalSucc == null ? 0 : totalSucc;
        int totalFailed = mTotal - totalSucc;
        onFinish(totalSucc, totalFailed);
        if (mContext instanceof VideoDownloadActivity) {
            ((VideoDownloadActivity)mContext).getPlayerView();
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is unboxed for the comparison, so the marker matches by value and not by
        // Integer identity.
        if (values[0] == TotalCountConfirm_Code) {
            mProgressDialog.setMax(mTotal);
        } else {
            mProgressDialog.setProgress(values[0]);
        }
    }


}
