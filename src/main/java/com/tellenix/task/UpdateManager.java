/*
 * Holds one process-wide ApkDownloader, created on the first getInstance call, that downloads a
 * version's APK into the product's folder.
 */
package com.tellenix.task;

import android.content.Context;

import com.tellenix.bean.VersionBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.ApkDownloader;

import java.io.File;

public class UpdateManager {
    private static UpdateManager instance = null;
    private ApkDownloader downloader;

    private UpdateManager(Context context, ProgressCallback progressCallback) {
        downloader = new ApkDownloader(context, EverStarApplication.appProduct.getFolderInSd(), null, progressCallback);

    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context and
     * callback from later calls are ignored.
     */
    public static synchronized UpdateManager getInstance(Context context, ProgressCallback progressCallback) {
        if (instance == null) {
            instance = new UpdateManager(context, progressCallback);
        }
        return instance;
    }

    public void download(VersionBean version) {
        downloader.download(version.getApkName(), true);

    }

    /**
     * Supplies empty bodies for the state, finish and progress callbacks of
     * ApkDownloader.DownloadListener2.
     */
    private abstract class ProgressCallback extends ApkDownloader.DownloadListener2 {
        public void onStateChanged(int state) {

        }

        public void onDownloadFinished(File apkFile, int result) {

        }

        @Override
        public void onProgress(float progress, long fileSize, int percent) {

        }

    }
}
