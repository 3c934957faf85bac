/*
 * Persists download records in a properties file in the current product's SD folder, with one
 * entry per video id whose value is that record's JSON. Every read or write reloads the whole
 * file, and each write rebuilds the file by loading it, changing one key and storing the full
 * table back. File access is serialized on the class lock. The public save and delete methods take
 * the lock around private helpers that do not lock themselves, and the two reader helpers lock
 * internally. recoveryDownloadInfos parses every stored record and inserts it into the video
 * database.
 */
package com.tellenix.video.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class VideoDownloadInfoProperty {
    private static VideoDownloadInfoProperty mInstance = null;
    public static final String FileName = "VideoDownloadInfos.properties";
    public static final String TAG = "DownloadInfoProperty";

    /**
     * Creates the empty file up front so later loads find it. A creation failure is only logged,
     * and later loads then fail with FileNotFoundException.
     */
    private VideoDownloadInfoProperty() {
        File pptFile = new File(this.getFielPath());
        if (!pptFile.exists()) {
            try {
                pptFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    private List<String> GetAllProperties() throws IOException {
        List<String> allvalues = new ArrayList<String>();
        synchronized (VideoDownloadInfoProperty.class) {
            Properties pps = new Properties();
            //调用 Properties 的 load 方法来加载属性文件
            InputStream in = new BufferedInputStream(new FileInputStream(getFielPath()));
            try {
                pps.load(in);
            } finally {
                in.close();
            }
            // Properties is a Hashtable, so keys come back in hash order, not file order, and the
            // returned list follows that order.
            Enumeration enum1 = pps.propertyNames();// 得到所有的键名
            while (enum1.hasMoreElements()) {
                String strKey = (String) enum1.nextElement();
                allvalues.add(pps.getProperty(strKey));
            }
        }
        return allvalues;
    }

    /**
     * Returns null when the key is absent or the file cannot be read.
     */
    private String GetValueByKey(String key) {
        synchronized (VideoDownloadInfoProperty.class) {
            Properties pps = new Properties();
            String value = null;
            try {
                //调用 Properties 的 load 方法来加载属性文件
                InputStream in = new BufferedInputStream(new FileInputStream(getFielPath()));
                try {
                    pps.load(in);
                } finally {
                    in.close();
                }
                value = pps.getProperty(key);
                System.out.println(key + " = " + value);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return value;
        }
    }

    /**
     * 文件元素修改
     *
     * @param key
     * @param value key, value值 canot is null exception
     */
    private void WriteProperties(String key, String value) throws IOException {
        //调用 Hashtable 的方法 put。使用 getProperty 方法提供并行性。
        //强制要求为属性的键和值使用字符串。返回值是 Hashtable 调用 put 的结果。
        Properties pps = new Properties();
        //   从输入流中读取属性列表（键和元素对）。
        InputStream in = new FileInputStream(getFielPath());
        try {
            // The file must be fully loaded before the output stream opens, because opening a
            // FileOutputStream truncates the file.
            pps.load(in);
        } finally {
            in.close();
        }
        // 调用 Hashtable 的方法 put,使用 getProperty 方法提供并行性,强制要求为属性的键和值使用字符串。
        OutputStream out = new FileOutputStream(getFielPath());
        try {
            // Hashtable rejects a null key or value with NullPointerException, which
            // saveDownloadInfo catches and logs.
            pps.setProperty(key, value);
            // store writes a comment line and a timestamp line before the entries; load skips both
            // when the file is read back.
            pps.store(out, "Update " + key + " name");// 以适合使用 load 方法加载到 Properties 表中的格式，
            // 将此 Properties 表中的属性列表（键和元素对）写入输出流
        } finally {
            out.close();
        }
    }

    /**
     * 单例模式
     *
     * @return VideoDownloadInfoProperty
     */
    public static VideoDownloadInfoProperty getInstance() {
        // Checks once without the lock and again under it, so concurrent first calls construct
        // only one instance.
        if (mInstance == null) {
            synchronized (VideoDownloadInfoProperty.class) {
                if (mInstance == null) {
                    mInstance = new VideoDownloadInfoProperty();
                }
            }
        }
        return mInstance;
    }

    // 删除文件中的Properties元素
    private void removeProperties(String key) throws IOException {
        // Uses the same load-then-store sequence as WriteProperties, with remove in place of set.
        // Removing an absent key still rewrites the file with unchanged contents. Its caller holds
        // the class lock.
        Properties pps = new Properties();
        //   从输入流中读取属性列表（键和元素对）。
        InputStream in = new FileInputStream(getFielPath());
        try {
            pps.load(in);
        } finally {
            in.close();
        }
        OutputStream out = new FileOutputStream(getFielPath());
        try {
            pps.remove(key);
            pps.store(out, "Update " + key + " name");// 以适合使用 load 方法加载到 Properties 表中的格式，
            // 将此 Properties 表中的属性列表（键和元素对）写入输出流
        } finally {
            out.close();
        }
    }

    public void deleteDownloadInfo(String key) {
        synchronized (VideoDownloadInfoProperty.class) {
            try {
                removeProperties(key);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }

    }

    /**
     * Returns an empty list when the file cannot be read. Entries whose JSON fails to parse are
     * logged and skipped, so the result can be shorter than the number of entries.
     */
    public List<VideoDownloadInfo> getAllDownloadInfos() {
        List<VideoDownloadInfo> infos = new ArrayList<VideoDownloadInfo>();
        List<String> jsonStrs = null;
        try {
            jsonStrs = this.GetAllProperties();
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return infos;
        }
        if (!CollectionUtil.isEmpty(jsonStrs)) {
            for (String jsonStr : jsonStrs) {
                try {
                    VideoDownloadInfo vi = new Gson().fromJson(jsonStr, VideoDownloadInfo.class);
                    infos.add(vi);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
        return infos;
    }

    /**
     * 获取VideoDownloadInfo   数据来源  cache-key   VideoDownloadInfos.properties
     *
     * @param vid
     * @return
     */
    public VideoDownloadInfo getDownlaodInfo(String vid) {
        // GetValueByKey locks internally, so this read needs no lock of its own.
        String jsonStr = GetValueByKey(vid);
        // A missing or empty value returns null without parsing, and a value that fails to parse
        // also yields null.
        if (!TextUtils.isEmpty(jsonStr)) {
            VideoDownloadInfo vi = null;
            try {
                vi = new Gson().fromJson(jsonStr, VideoDownloadInfo.class);
            } catch (Exception e) {
                vi = null;
                LogUtil.e(TAG, e);
            }
            return vi;
        }
        return null;
    }

    /**
     * The record's video id becomes the key, so saving a record whose id is already stored
     * replaces the old JSON.
     */
    public void saveDownloadInfo(VideoDownloadInfo info) {
        synchronized (VideoDownloadInfoProperty.class) {
            try {
                WriteProperties(info.getVideoId(), info.toJson());
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    public String getFielPath() {
        // The folder and file name are joined without a separator, so the product folder string
        // must end with one for the file to sit inside that folder.
        String filePath = EverStarApplication.getCurrentProduct().getFolderInSd();
        return filePath + FileName;
    }

    public List<VideoDownloadInfo> recoveryDownloadInfos() {
        List<VideoDownloadInfo> infos = null;
        // Returns null, not an empty list, when either the properties file or the video directory
        // is missing.
        if (new File(this.getFielPath()).exists() && new File(VideoUtil.getVideoPath()).exists()) {
            infos = getAllDownloadInfos();
            if (!CollectionUtil.isEmpty(infos)) {
                // The renaming runs before the existence filter, so the filter sees the files
                // after any renaming.
                VideoUtil.renameVideoFileIfNeed(infos);
                VideoDBManager.getInstance().filterFileNotExistsItem(infos);
                // Makes one insertOrReplace call for each record left in the list after the
                // filter.
                for (VideoDownloadInfo info : infos) {
                    VideoDBManager.getInstance().insertOrReplace(info);
                }
            }
        }
        return infos;
    }
}
