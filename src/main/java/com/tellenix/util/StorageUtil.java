/*
 * Reports how much external storage the app may still use, in bytes or in whole megabytes.
 */
package com.tellenix.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD 卡剩余空间
 */
public class StorageUtil {

    private static final long MB = 1024 * 1024;

    /**
     * @return SD 卡上应用可用的剩余空间，字节
     */
    public static long getSdCardFreeSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }

    /**
     * @return SD 卡上应用可用的剩余空间，MB
     */
    public static long getSdCardAvailableSize() {
        // Integer division truncates, so 1,572,864 bytes (1.5 MB) reports as 1.
        return getSdCardFreeSize() / MB;
    }
}
