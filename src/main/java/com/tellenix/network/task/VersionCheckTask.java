/*
 * Checks for a newer app version. The background step downloads a version string, strips spaces,
 * dots and newlines, and parses it as an integer code. The main-thread step compares that code
 * with the installed version code. In silent mode there is no loading dialog and no up-to-date
 * toast, and a version the user chose to ignore is not offered again; a manual check shows the
 * dialog for any newer code.
 */
package com.tellenix.network.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.oblelio.views.LoadingDialog;
import com.tellenix.api.ApiUrls;
import com.tellenix.global.EverStarApplication;
import com.tellenix.receiver.ApkDownloadReceiver;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.AppUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

/**
 * 软件更新检测
 */

@Deprecated
public class VersionCheckTask extends AsyncTask{

    public final static String TAG="GetVersionTask";

    private LoadingDialog loadingDialog;
    private final Activity activity;
    private final boolean silent;

    public VersionCheckTask(Activity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    protected Integer fetchVersionCode(Void... params) {
        try {
            String softwareVersionUrl = ApiUrls.getSoftwareVersionUrl(EverStarApplication.appProduct.getProductType());
            String version = NetUtil.getInstance(activity).loadString(NetUtil.CachePolicy.NetFirst, softwareVersionUrl);
            // For example " 1.2.3\n" becomes "123" and version code 123. A null reply throws here
            // and is caught, giving 0.
            version = version.replace(" ", "").replace(".", "").replace("\n", "");
            if (SpanUtil.isAllDigits(version)) {
                return Integer.parseInt(version);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        // 0 stands for a failed fetch or parse. It is compared like any other code, so when the
        // installed code is 0 or more, a non-silent check shows the no-update toast.
        return 0;
    }

    protected void showUpdateResult(Integer newVersionCode) {
        super.onPostExecute(newVersionCode);
        if (!silent) {
            loadingDialog.dismiss();
        }
        if (newVersionCode != null && newVersionCode > AppUtils.getVersionCode()) {
            int sActivity = SpUtil.getInt("new_ignore_version", 0);

            // new_ignore_version holds a code the user dismissed. A silent check skips only that
            // exact code, while a manual check shows the dialog regardless.
            if (sActivity != newVersionCode || !silent) {
                AppDialogs.showNewVersionDialog(activity, "软件更新", newVersionCode, "bg_class_upgrade", "取消", "不再提醒",
                        new Runnable() {
                            @Override
                            public void run() {
                                ApkDownloadReceiver.register(activity);
                            }
                        }, silent);

            }
        } else if (!silent && newVersionCode != null && newVersionCode <= AppUtils.getVersionCode()) {
            ToastUtil.show(activity.getString(R.string.soft_update_no), 0);
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return  fetchVersionCode();
    }

    @Override
    protected void onPostExecute( Object o) {
        showUpdateResult((Integer)o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!silent) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        }
    }

}
