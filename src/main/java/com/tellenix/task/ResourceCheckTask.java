/*
 * Background check that ensures resource files are installed, reporting progress text along the
 * way. doInBackground calls prepare, then runs the first matching branch in order: pending
 * download, first run, missing files with valid assets, a finished downloaded pack, or nothing. It
 * calls prepare again in finally. Progress strings reach showMessage on the main thread and the
 * boolean result reaches onResult; subclasses supply both.
 */
package com.tellenix.task;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;

import com.tellenix.global.AppProductManager;
import com.tellenix.network.task.BaseTask;
import com.tellenix.sync.ResourceManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.prefs.SettingKeys;

import java.io.File;

public abstract class ResourceCheckTask extends BaseTask<Void, CharSequence, Boolean> {

    public static final String TAG = "CheckResourceTask";

    private Context context;

    public ResourceCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Boolean doInBackground(Void... voids) {
        publishProgress("加载中...");

        // A failure in the first prepare call is logged and does not stop the check.
        try {
            prepare();
        } catch (Exception ex) {
            LogUtil.logError(TAG, ex);
        }

        try {
            AppProductManager productManager = AppProductManager.getInstance();

            boolean firstRun = SpUtil.getBoolean(SettingKeys.FIRST_RUN, true);
            final boolean hasDownloadResourcePack = SpUtil.getBoolean("EverStarZipDownloadFinish", false);
            // No separator is inserted, so the folder string is expected to end with one for the
            // path to point inside it.
            File resourcePackFile = new File(AppProductManager.getCurrentProduct().getFolderInSd().concat("Resource.zip"));
            // Only the first matching branch runs; while a download is still needed, the task just
            // waits one second.
            if (productManager.needsResourceDownload()) {
                SystemClock.sleep(1000);
            } else if (firstRun) {
                publishProgress("复制文件中...");
                ResourceManager.installDefaultResource(context);
            } else if (!ResourceManager.hasResourceFiles() && AppProductManager.isAssetResourceValid()) {
                //没有资源文件时
                publishProgress("修复数据中...");
                ResourceManager.installDefaultResource(context);
            } else if (hasDownloadResourcePack && resourcePackFile.exists()) {
                publishProgress("更新文件中...");
                ResourceManager.installFromAssets(context);
                // The downloaded flag is cleared after installing, so the same pack is not
                // installed again on the next check.
                SpUtil.putBoolean2("EverStarZipDownloadFinish", false);
            } else {
                // With nothing to do, the task still pauses 1.5 seconds.
                SystemClock.sleep(1500);
            }
        } catch (Exception ex) {
            LogUtil.logError(TAG, ex);
            publishProgress(SpanUtil.colorText("错误...", Color.RED));
            // Any exception in the branches yields false after a red error message; the finally
            // block still runs prepare.
            return false;
        } finally {
            try {
                prepare();
            } catch (Exception ex) {
                LogUtil.logError(TAG, ex);
            }
        }

        return true;
    }

    public void onCheckStart() {

    }

    public void prepare() {

    }

    @Override
    protected final void onPostExecute(Boolean resultValue) {
        super.onPostExecute(resultValue);
        // A null result is treated the same as failure.
        if (resultValue == null || !resultValue) {
            onResult(false);
        } else {
            onResult(true);
        }
    }

    protected abstract void onResult(boolean resultValue);

    @Override
    protected final void onProgressUpdate(CharSequence... values) {
        // Only the first value is shown; a null array passes null to showMessage.
        if (values == null) {
            showMessage(null);
        } else {
            showMessage(values[0]);
        }
        super.onProgressUpdate(values);
    }

    protected abstract void showMessage(CharSequence text);
}
