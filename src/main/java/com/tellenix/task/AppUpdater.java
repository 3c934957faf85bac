/*
 * Checks the server for a newer app version and downloads an update package. checkUpdate asks the
 * mobile service asynchronously through Retrofit for the version of the current product type. The
 * showInMain flag separates a quiet check (true) from a user-requested check (false), which shows
 * a loading dialog and toasts. downloadApk hands the file to the system DownloadManager, saving it
 * into a fixed public folder, and stores the returned download id in preferences.
 */
package com.tellenix.task;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.VersionBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.api.ServiceFactory;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.SpUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * App的升级逻辑
 */
public class AppUpdater {

    public static void checkUpdate(final Activity activity, final boolean showInMain) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在检查更新");
        // The loading dialog is shown only for a user-requested check; with showInMain true the
        // user sees nothing while the request runs.
        if (!showInMain) {
            loadingDialog.show();
        }
        ServiceFactory.createMobileService()
                .getVersion(AppProductManager.getInstance().getProduct().getOriginProductType())
                .enqueue(new Callback<VersionBean>() {
                    @Override
                    public void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
                        if (response == null) return;
                        VersionBean versionBean = response.body();
                        if (versionBean == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        // The flag is copied into the bean, and the checks below read it back from
                        // there.
                        versionBean.setShowInMain(showInMain);
                        if (!versionBean.isShowInMain()) {
                            loadingDialog.dismiss();
                        }
                        // For a user-requested check, either the update dialog opens or a
                        // no-update toast appears. For a quiet check, a dialog appears only when
                        // checkVersionIgnore is true and a new version exists; otherwise nothing
                        // is shown.
                        if (versionBean.checkVersionIgnore() || !versionBean.isShowInMain()) {
                            if (versionBean.hasNewVersion()) {
                                AppDialogs.showVersionUpdateDialog(activity, versionBean);
                            } else if (!versionBean.isShowInMain()) {
                                ToastUtil.show(activity.getString(R.string.soft_update_no), Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionBean> call, Throwable t) {
                        // dismiss is called even when the dialog was never shown; the network
                        // error toast appears only for a user-requested check.
                        loadingDialog.dismiss();
                        if (!showInMain) {
                            ToastUtil.show("网络错误", Toast.LENGTH_SHORT);
                        }
                        t.printStackTrace();
                    }

                });
    }

    public static void downloadApk(Context context, String url) {
        // The system service comes from the application context, while the passed context supplies
        // the package name and starts the fallback activity.
        DownloadManager downloadManager = (DownloadManager) EverStarApplication.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 设置允许网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // 设置文件下载类型
        request.setMimeType("application/vnd.android.package-archive");

        // The file name is the package name plus .apk; for example, a package a.b gives a.b.apk in
        // the EverStar public folder.
        String apkName = context.getPackageName() + ".apk";
        request.setDestinationInExternalPublicDir("EverStar", apkName);
        // A file left by an earlier download under the same name is deleted first.
        File file = new File(Environment.getExternalStoragePublicDirectory("EverStar"), apkName);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Stays 0 if enqueue throws, and in that case 0 is what gets written to preferences.
        long downloadId = 0;
        try {
            // 开始下载 注册一个downloadId
            downloadId = downloadManager.enqueue(request);
        } catch (IllegalArgumentException e) {
            // When DownloadManager rejects the request, the url is opened in whatever app handles
            // ACTION_VIEW, such as a browser.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
        SpUtil.putLong2("downloadId", downloadId);
    }
}
