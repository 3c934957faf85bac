/*
 * Refreshes a product's settings and resource archive in the background, and reports progress to a
 * shared LoadingDialog and the outcome to a ResultListener. downloadResource first merges a
 * bundled default properties asset with the server's properties text and copies the values onto
 * the AppProduct. It then downloads Resource.zip into the product's folder, and the downloader
 * callbacks reinstall the resources and make the product current. Each stage reports through
 * publishProgress: two-element arrays carry the download percent and size, and one-element arrays
 * carry a status code, which handleProgress turns into the message and the updated flag that
 * handleResult reads.
 */
package com.tellenix.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.widget.Button;

import com.oblelio.views.LoadingDialog;
import com.tellenix.api.ApiUrls;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.network.task.BaseTask;
import com.tellenix.sync.ResourceManager;
import com.tellenix.util.ApkDownloader;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.sytatia.escode.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Properties;

public class DownloadResourceTask extends BaseTask {
    public static final String TAG = "DownloadResourceTask";
    private final AppProduct product;
    private final LoadingDialog loadingDialog;
    /**
     * Set only when handleProgress sees MSG_SUCCESS; handleResult judges success by this flag, not
     * by the Boolean that downloadResource returns.
     */
    private boolean updated;
    /**
     * handleResult calls this listener on every run, so setListener must be called before the task
     * is started.
     */
    private ResultListener listener;
    /**
     * Status codes travel as one-element progress arrays, while download progress always uses two
     * elements, so a code can never be mistaken for a percent.
     */
    private final int MSG_COPYING = 10001;
    private final int MSG_SUCCESS = 10002;
    private final int MSG_COPY_FAILED = 10003;
    private final int MSG_DOWNLOAD_FAILED = 10004;
    private final int MSG_CONFIG_FAILED = 10005;

    private Context context;
    /**
     * Text for the result dialog; status codes in handleProgress and the failure path of
     * downloadResource overwrite it.
     */
    private String message = "数据包下载成功";
    private ApkDownloader downloader = null;

    public DownloadResourceTask(Context context, AppProduct product, LoadingDialog loadingDialog) {
        this.context = context;
        this.product = product;
        this.loadingDialog = loadingDialog;

    }

    private void showResultDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.notice)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });

        // Without a success, the OK button is replaced by a retry button and a cancel button is
        // added.
        if (!updated) {
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry builds a fresh task with the same context, product, dialog and
                            // listener rather than running this one again.
                            DownloadResourceTask downloadResourceTask = new DownloadResourceTask(context, product, loadingDialog);
                            downloadResourceTask.setListener(listener);
                            downloadResourceTask.startWork(new Void[0]);
                        }
                    }

            ).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                }
            });
        }


        // The dialog's buttons exist only once show() has built it, so they are looked up and
        // recolored afterwards.
        AlertDialog alertDialog = builder.show();

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        positiveButton.setTextColor(context.getResources().getColor(R.color.textColorBlue));

        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        negativeButton.setTextColor(context.getResources().getColor(R.color.textColorGray));


    }

    protected Boolean downloadResource(Void... params) {

        try {
            try {
                String propertyFileName = ApiUrls.getProjectPropertiesUrl(product.getProductType());
                String propertyValues = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, propertyFileName);
                // Asset values load first and the server text second, so server keys override the
                // defaults and any key the server omits keeps its asset value.
                Properties defaultProperties = new Properties();

                defaultProperties.load(new InputStreamReader(context.getAssets().open("projectNewDefault.properties"), "utf-8"));
                defaultProperties.load(new StringReader(propertyValues));
                final String videoEnable = defaultProperties.getProperty("buildtime.runtime.videomodule_enable");
                final String portStr = defaultProperties.getProperty("runtime.productServerPort");
                String scheme = defaultProperties.getProperty("runtime.guestUsername");
                final String newsEnable = defaultProperties.getProperty("runtime.newsModuleEnable");
                String circleEnable = defaultProperties.getProperty("runtime.circleModuleEnable");
                final String teachCastEnable = defaultProperties.getProperty("buildtime.runtime.liveModuleEnable");
                // A missing or non-numeric port throws NumberFormatException, which is not an
                // IOException, so it reaches the outer catch and the method returns false.
                product.setProductServerPort(Integer.parseInt(portStr));
                // The guest user name and the guest password both take the runtime.guestUsername
                // value.
                product.setGuestUserName(scheme);
                product.setGuestPassword(scheme);
                product.setVideoModuleEnable(Boolean.parseBoolean(videoEnable));
                product.setNewsModuleEnable(Boolean.parseBoolean(newsEnable));
                product.setCircleModuelEnable(Boolean.parseBoolean(circleEnable));
                product.setTeachcastEnable(Boolean.parseBoolean(teachCastEnable));
            } catch (IOException exp) {
                exp.printStackTrace();
                publishProgress(new Integer[]{MSG_CONFIG_FAILED});
                return null;
            }
            downloader = new ApkDownloader(context, product.getFolderInSd(), "Resource.zip",
                    new ApkDownloader.DownloadListener2() {
                        @Override
                        public void onProgress(float percent, long fileSize, int row) {
                            super.onProgress(percent, fileSize, row);
                            // fileSize is widened to float and rounded to int, so a size above
                            // Integer.MAX_VALUE clamps to that value.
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
                                // Resources are reinstalled and the product made current before
                                // MSG_SUCCESS is sent; an exception in either step sends
                                // MSG_COPY_FAILED instead.
                                publishProgress(new Integer[]{MSG_COPYING});
                                ResourceManager.reinstallResource(context, product);
                                AppProductManager.getInstance().setCurrentProduct(product);
                                SystemClock.sleep(1000);
                                publishProgress(new Integer[]{MSG_SUCCESS});
                            } catch (Exception exp) {
                                LogUtil.logError(TAG, exp);
                                publishProgress(new Integer[]{MSG_COPY_FAILED});
                            }
                        }
                    });
            String url = ApiUrls.getResourceZipUrl(product.getProductType());
            // Returning true afterwards means only that this call did not throw; the download's
            // outcome arrives through the listener callbacks above.
            downloader.download(url, true);
        } catch (Exception exp) {
            LogUtil.logError(TAG, exp);
            message = "下载文件失败";
            return false;
        }

        return true;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    protected void handleResult(Boolean flag) {
        super.onPostExecute(flag);

        // On failure the listener is told first, and then the result dialog opens with the current
        // message.
        if (updated) {
            listener.onSuccess();
        } else {
            listener.onFailure();
            showResultDialog();
        }
    }

    protected void handleProgress(Integer... values) {
        super.onProgressUpdate(values);
        String msg = message;
        if (values.length >= 2) {//处理下载进度的消息
            // Example: values {42, 2048000} give percent 0.42 and current 860160 bytes, and the
            // dialog shows the 42 percent figure.
            float percent = .01f * values[0];
            float current = percent * values[1];
            String progressMsg = String.format("%s/%s",
                    Formatter.formatFileSize(context, Math.round(current)),
                    Formatter.formatFileSize(context, values[1]));
            loadingDialog.setMessage(("下载进度 (" + values[0]) + "%)");
        } else {
            // A code outside this switch leaves msg unchanged, so message keeps its previous text.
            switch (values[0]) {
                case MSG_COPYING:
                    msg = "正在复制文件...";
                    loadingDialog.setMessage(msg);
                    break;
                case MSG_SUCCESS:
                    msg = "数据包下载成功，数据版本号:";
                    // Only this code sets updated, and nothing clears it, so one success is final
                    // for this task instance.
                    updated = true;
                    break;
                case MSG_COPY_FAILED:
                    msg = "复制文件失败";
                    break;
                case MSG_DOWNLOAD_FAILED:
                    msg = "下载失败";
                    break;
                case MSG_CONFIG_FAILED:
                    msg = "获取配置文件失败";
                    break;
            }
            // Only status codes update message; download progress leaves it untouched.
            message = msg;

        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadResource((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object value) {
        handleResult((Boolean) value);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Retries pass the same dialog along, so it is shown only when it is not already visible.
        loadingDialog.setMessage("下载中...");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        handleProgress((Integer[]) values);
    }

    /**
     * Called once per run from handleResult: onSuccess when updated is set, otherwise onFailure,
     * followed by the retry dialog.
     */
    public interface ResultListener {
        void onSuccess();

        void onFailure();
    }
}
