/*
 * Stores string bodies as files named by StringEncoder.encode(url) under one cache directory,
 * which is fixed when the singleton is first built. It also measures and clears that directory.
 * getCachePath uses external cache storage when it is mounted or not removable, and internal cache
 * otherwise; getCacheSize and clearCache repeat that choice for the context they receive.
 * getDirSize and formatSize turn the directory's byte total into a readable string.
 * cacheInterceptor rewrites response cache headers to a five-minute max-age.
 */
package com.tellenix.util;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.tellenix.global.EverStarApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CacheManager {
    public static final String TAG = "CacheManager";
    private static CacheManager instance;
    private String cacheDir;

    /**
     * Lint annotation that limits annotated String values to the two Cache-Control directives
     * below.
     */
    @StringDef({NO_CACHE, NO_STORE})
    public @interface NoCache {

    }

    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final int MAX_AGE_SECONDS = 5 * 60;//过期时间，单位s,这里设置5分钟
    public static final String NO_CACHE = "no-cache";
    public static final String NO_STORE = "no-store";
    /**
     * Evaluates to max-age=300, since MAX_AGE_SECONDS is 5 * 60.
     */
    public static final String MAX_AGE_HEADER = "max-age=" + MAX_AGE_SECONDS;

    /**
     * Resolves the directory once from the application instance, so readCache and writeCache keep
     * using it even if storage state changes later.
     */
    private CacheManager() {
        cacheDir = getCachePath(EverStarApplication.getInstance());
    }

    /**
     * Builds the single instance lazily and checks again inside the class lock, so two racing
     * callers do not both construct it.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception, such as getExternalCacheDir returning null, is logged and yields null.
     */
    public String getCachePath(Context context) {
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } catch (Exception e) {
            LogUtil.logError(CacheManager.class, e);
        }
        return cachePath;
    }

    /**
     * Returns null when no file exists for the url. Lines are appended without their terminators,
     * so a body written with newlines comes back on one line. A read error is logged, and whatever
     * was read before it is returned.
     */
    public String readCache(String url) {
        String cacheContent = null;
        String fileName = StringEncoder.encode(url);
        File cacheFile = new File(cacheDir, fileName);
        if (cacheFile.exists()) {
            BufferedReader bufferedReader = null;
            StringBuilder sb = new StringBuilder();
            try {
                bufferedReader = new BufferedReader(new FileReader(cacheFile));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                LogUtil.logError(CacheManager.class, e);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        LogUtil.logError(CacheManager.class, e);
                    }
                }
            }
            cacheContent = sb.toString();
        }
        return cacheContent;
    }

    /**
     * FileWriter without append replaces any earlier content for the same url; errors are logged,
     * not thrown.
     */
    public void writeCache(String url, String content) {
        File targetFile = new File(cacheDir, StringEncoder.encode(url));
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(targetFile));
            bufferedWriter.write(content);
        } catch (Exception e) {
            LogUtil.logError(CacheManager.class, e);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    LogUtil.logError(CacheManager.class, e);
                }
            }
        }
    }

    /**
     * Returns null when the path cannot be resolved or the directory is missing.
     */
    public String getCacheSize(Context context) {
        String cacheSizeStr = null;
        String cachePath = getCachePath(context);
        if (!TextUtils.isEmpty(cachePath)) {
            File cacheDir = new File(cachePath);
            if (cacheDir.exists()) {
                cacheSizeStr = formatSize(getDirSize(cacheDir));
            }
        }
        return cacheSizeStr;
    }

    /**
     * Removes the databases named webview.db and webviewCache.db and the private file named cache.
     * It then deletes everything inside the cache directory but keeps the directory itself.
     * Returns false if the path is empty, the directory is missing or any entry could not be
     * deleted.
     */
    public boolean clearCache(Context context) {
        boolean success = false;
        String cachePath = getCachePath(context);
        if (!TextUtils.isEmpty(cachePath)) {
            File cacheDir = new File(cachePath);
            if (cacheDir.exists()) {
                try {
                    context.deleteDatabase("webview.db");
                    context.deleteDatabase("webviewCache.db");
                    context.deleteFile("cache");
                } catch (Exception e) {
                    LogUtil.logError(getClass(), e);
                }
                success = FileUtils.clearDirectory(cacheDir, false);
            }
        }
        return success;
    }

    /***
     * 获取文件夹大小
     */
    public static long getDirSize(File dir) {
        long size = 0;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getDirSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Picks the unit by threshold and divides by powers of 1024, e.g. 1536 gives 1.50KB and 500
     * gives 500B; from 1099511627776 bytes on it returns size: error.
     */
    public static String formatSize(long fileS) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("####.00");
        String fileSizeString = "0";
        if (fileS < 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((float) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((float) fileS / 1024 / 1024) + "MB";
        } else if (fileS < 1099511627776L) {
            fileSizeString = df.format((float) fileS / 1024 / 1024 / 1024) + "GB";
        } else {
            fileSizeString = "size: error";
        }
        return fileSizeString;
    }

    public Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header(HEADER_CACHE_CONTROL, MAX_AGE_HEADER)
                    .build();
        }
    };
}
