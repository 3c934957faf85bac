/*
 * Downloads a file over HTTP with OkHttp and saves it as saveDir/fileName, reporting each stage to
 * a DownloadListener. download() blocks the calling thread on execute() and passes a successful
 * response to writeResponseToFile. writeResponseToFile streams the body to disk and fires the
 * progress, success and failure callbacks. Each outcome pairs onSuccess or onFailure with a
 * following onFinish, all tagged with the id set through setTaskId. The progress throttle
 * timestamp is a field, so it carries over between downloads run on the same instance.
 */
package com.tellenix.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载辅助类
 */

public class ApkDownloader {
    public static final String TAG = "Downloader";
    //存放下载过的文件
    private String saveDir;
    //带后缀名的文件名
    private String fileName;
    private DownloadListener listener;
    private Context context;
    //任务id
    private int taskId;
    /**
     * Time in milliseconds of the last onProgress call; it starts at 0, so the first progress
     * check on a new instance passes the 150 ms test.
     */
    private long lastUpdateTime;

    /**
     * Adapter with empty bodies for every callback except onSuccess, so a caller only has to
     * implement the success case.
     */
    public abstract static class DownloadListener2 implements DownloadListener {

        @Override
        public void onProgress(float progress, long total, int taskId) {
        }

        @Override
        public void onFailure(int taskId) {
        }

        @Override
        public void onStart(int taskId) {
        }

        @Override
        public void onFinish(int taskId) {
        }
    }

    public interface DownloadListener {
        void onSuccess(File apkFile, int taskId);

        void onProgress(float progress, long total, int taskId);

        void onFailure(int taskId);

        void onStart(int taskId);

        void onFinish(int taskId);
    }

    public ApkDownloader(Context cxt, String saveDir, String fileName, DownloadListener listener) {
        context = cxt;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * Copies the body in 1 KB chunks while summing the bytes read; progress is a percentage, e.g.
     * 512000 of 1024000 bytes gives 50.0. On any exception it reports onFailure then onFinish and
     * returns null, and any partly written file stays in place. The finally block closes the body
     * and both streams and ignores close errors.
     */
    private File writeResponseToFile(Response response, int taskId) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        File apkFile = null;
        try {
            is = response.body().byteStream();
            long fileTotalSize = response.body().contentLength();
            long sum = 0;
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            apkFile = new File(dir, fileName);
            fos = new FileOutputStream(apkFile);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (listener != null && fileTotalSize != 0) {
                    float progress = sum * 1.0f * 100 / fileTotalSize;
                    long currentTime = System.currentTimeMillis();
                    //每150ms回调一次下载进度
                    if (currentTime - lastUpdateTime >= 150) {
                        listener.onProgress(progress, fileTotalSize, taskId);
                        lastUpdateTime = currentTime;
                        Log.i(TAG, fileName + ":progress" + progress + "%");
                    }
                }
            }
            fos.flush();
            if (listener != null) {
                listener.onSuccess(apkFile, this.taskId);
                listener.onFinish(this.taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(this.taskId);
                listener.onFinish(this.taskId);
            }
            return null;
        } finally {
            try {
                response.body().close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return apkFile;
    }

    /**
     * Returns this so it can be chained before download(); the id defaults to 0 and is echoed in
     * every callback.
     */
    public ApkDownloader setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    //下载
    public void download(String downloadUrl, boolean deleteFileOnExist) {
        try {
            if (deleteFileOnExist) {
                File f = new File(saveDir, fileName);
                if (f.exists()) {
                    f.delete();
                }
            }
            if (listener != null) {
                listener.onStart(taskId);
            }
            Request request = new Request.Builder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .url(downloadUrl)
                    .build();
            Response response = NetUtil.getInstance().getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                writeResponseToFile(response, taskId);
            } else {
                if (listener != null) {
                    listener.onFailure(taskId);
                    listener.onFinish(taskId);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(getClass(), e);
            if (listener != null) {
                listener.onFailure(taskId);
                listener.onFinish(taskId);
            }
        }
    }
}
