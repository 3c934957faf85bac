/*
 * Downloads the current product's Resource.zip again and, once it arrives, reinstalls resources
 * from assets through ResourceManager, with a ProgressDialog shown throughout. The URL and the
 * downloader are built in field initializers, downloadResource starts the download, and the
 * downloader callbacks report through publishProgress. Two values mean percent and size, and one
 * value means a status code. handleProgress updates the dialog text, the stored message and the
 * updated flag, and handleResult closes the dialog and shows a notice whose buttons depend on
 * updated.
 */
package com.tellenix.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.widget.Button;

import com.tellenix.api.ApiUrls;
import com.tellenix.global.AppProductManager;
import com.tellenix.network.task.BaseTask;
import com.tellenix.sync.ResourceManager;
import com.tellenix.util.ApkDownloader;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.io.File;

public class ResetResourceTask extends BaseTask {
    public static final String TAG = "ResetResourceTask";
    private Context context = null;

    private ProgressDialog progressDialog;
    private boolean updated;
    /**
     * One-element progress codes; handleProgress tells them apart from the two-element progress
     * arrays by array length, not by value.
     */
    private final int MSG_COPYING = 10001;
    private final int MSG_SUCCESS = 10000;
    private final int MSG_COPY_FAILED = 10004;
    private final int MSG_DOWNLOAD_FAILED = 100404;
    private String message = "更新数据成功";
    /**
     * Field initializers run at construction, so the URL and the SD folder come from the product
     * that AppProductManager holds when the task is created.
     */
    private String resourceType = ApiUrls.getResourceZipUrl(
            AppProductManager.getInstance().getProduct().getProductType());
    private ApkDownloader downloader = new ApkDownloader(context,
            AppProductManager.getInstance().getProduct().getFolderInSd(),
            "Resource.zip",
            new ApkDownloader.DownloadListener2() {
                @Override
                public void onProgress(float percent, long fileSize, int row) {
                    super.onProgress(percent, fileSize, row);
                    publishProgress(new Integer[]{Math.round(percent), Math.round(fileSize)});
                }

                @Override
                public void onFailure(int row) {
                    super.onFailure(row);
                    publishProgress(new Integer[]{MSG_DOWNLOAD_FAILED});
                }

                @Override
                public void onSuccess(File apkFile, int seq) {
                    try {
                        // The copying status is sent before the install and the success status
                        // after it; an exception from the install sends MSG_COPY_FAILED instead.
                        publishProgress(new Integer[]{MSG_COPYING});
                        ResourceManager.installFromAssets(context);
                        publishProgress(new Integer[]{MSG_SUCCESS});
                    } catch (Exception exp) {
                        LogUtil.logError(TAG, exp);
                        publishProgress(new Integer[]{MSG_COPY_FAILED});
                    }
                }
            });

    public ResetResourceTask(Context context) {
        this.context = context;

    }

    private void showRetryDialog(Boolean flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.notice)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        // Until a success code arrives, the notice offers retry and cancel in place of OK; retry
        // starts a new task with the same context.
        if (!updated) {
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ResetResourceTask(context).startWork(new Void[0]);
                        }
                    }

            ).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                }
            });
        }


        // getButton returns the buttons only after show() has built the dialog.
        AlertDialog alertDialog = builder.show();

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        positiveButton.setTextColor(context.getResources().getColor(R.color.textColorBlue));

        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        negativeButton.setTextColor(context.getResources().getColor(R.color.textColorGray));


    }

    protected Boolean downloadResource(Void... params) {

        try {
            // Returning true means only that download() did not throw; success or failure is
            // reported later through the callbacks.
            downloader.download(resourceType, true);
        } catch (Exception exp) {
            LogUtil.logError(TAG, exp);
            message = "下载文件失败";
            return false;
        }
        return true;
    }

    protected void handleResult(Boolean flag) {
        super.onPostExecute(flag);
        // progressDialog stays null if onPreExecute never ran, hence the check.
        if (progressDialog != null)
            progressDialog.dismiss();
        // The notice appears on every completion; flag is passed in, but the buttons follow
        // updated.
        showRetryDialog(flag);
    }

    protected void handleProgress(Integer... values) {
        super.onProgressUpdate(values);
        String msg = message;
        if (values.length >= 2) {//处理下载进度的消息
            float percent = .01f * values[0];
            float current = percent * values[1];
            // Example: {42, 2048000} gives current = 0.42 × 2048000 = 860160, so the dialog shows
            // the formatted sizes for 860160 and 2048000 bytes followed by (42%).
            String progressMsg = String.format("%s/%s",
                    Formatter.formatFileSize(context, Math.round(current)),
                    Formatter.formatFileSize(context, values[1]));
            progressDialog.setMessage(progressMsg + " (" + values[0] + "%)");
        } else {
            switch (values[0]) {
                case MSG_COPYING:
                    msg = "正在复制文件...";
                    progressDialog.setMessage(msg);
                    break;
                case MSG_SUCCESS:
                    // The version is read when the success code is handled, which happens after
                    // the install has finished.
                    msg = "更新成功，数据版本号:" + ResourceManager.getLocalVersion();
                    updated = true;
                    break;
                case MSG_COPY_FAILED:
                    msg = "复制文件失败";
                    break;
                case MSG_DOWNLOAD_FAILED:
                    msg = "下载失败";
                    break;
            }
            // Unknown codes fall through the switch and leave message unchanged.
            message = msg;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // started as startWork() by its callers: the params are an Object[], never a Void[]
        return downloadResource();
    }

    @Override
    protected void onPostExecute(Object value) {
        handleResult((Boolean) value);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and not cancelable, so the user waits until handleResult dismisses it.
        progressDialog = ProgressDialog.show(context, null, "下载中...", true, false);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        handleProgress((Integer[]) values);
    }

}
