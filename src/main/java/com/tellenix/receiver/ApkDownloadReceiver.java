/*
 * Installs a downloaded update package once the system download manager reports a finished
 * download. If that fails, it falls back to an app store page, then to a browser download link,
 * then to a toast. An activity calls register to listen for download-complete broadcasts and
 * unregister to stop, and both work on the static filter and receiver. onReceive looks up the
 * download whose id was saved in preferences under "downloadId", and acts only when that download
 * succeeded.
 */
package com.tellenix.receiver;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.tellenix.global.EverStarApplication;
import com.tellenix.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.ToastUtil;

import java.io.File;

public class ApkDownloadReceiver extends BroadcastReceiver {

    public static final String TAG = "ApkDownloadReceive";

    private static IntentFilter intentFilter;
    private static ApkDownloadReceiver receiver;


    /**
     * Each call replaces the static receiver and filter, so after two registrations unregister can
     * remove only the latest one.
     */
    public static void register(Activity activity) {
        intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        receiver = new ApkDownloadReceiver();
        activity.registerReceiver(receiver, intentFilter);
    }

    /**
     * An exception from unregisterReceiver, such as for a receiver not registered with this
     * activity, is logged rather than thrown. The static fields are cleared either way, so a
     * second call does nothing.
     */
    public static void unregister(Activity activity) {
        if (intentFilter != null && receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
            }catch (Exception e){
                LogUtil.logException(TAG,e);
            }

            receiver = null;
            intentFilter = null;
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // The saved id selects the download, not the id carried in the broadcast. With no
            // saved id the query filters on -1, matches no row, and nothing happens.
            long downloadId = SpUtil.getLong("downloadId", -1L);
            Intent installIntent;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager downloadManager = (DownloadManager) EverStarApplication.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Downloads in any other status are ignored, so no install or fallback is
                // attempted for them.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String downloadFileLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    installIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        Uri fromFile = Uri.fromFile(new File(downloadFileLocalUri));
                        installIntent.setDataAndType(fromFile, "application/vnd.android.package-archive");
                        // Required because the install screen is started from the application
                        // context rather than from an activity.
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EverStarApplication.appContext.startActivity(installIntent);
                    } catch (Exception e) {
                        //引导用户去应用平台更新
                        final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        // Reached when building or starting the install intent throws, for example
                        // when the local filename is null and new File rejects it. Each fallback
                        // is started only if some activity can resolve it.
                        marketIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                            ToastUtil.showToast("打开更新包失败,尝试使用商店更新中...", 1);
                            context.startActivity(marketIntent);
                        } else {
                            marketIntent.setData(Uri.parse(ApiUrls.getApkUrl(EverStarApplication.appProduct.getProductType())));
                            if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                                ToastUtil.showToast("打开更新包失败,尝试使用浏览器下载更新...", 1);
                                context.startActivity(marketIntent);
                            } else {
                                ToastUtil.showToast("天啊，您没安装应用市场，连浏览器也没有，您买个手机干啥？", 0);

                            }


                        }
                    }
                }
            }

        }
    }
}
