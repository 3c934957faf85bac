/*
 * Static file-system helpers that resolve and create per-product and video directories, pick a
 * cache path, unpack a zip from the app's assets and delete file trees. getVideoDir calls
 * getProductDir to create the product folder first. deletePath and clearDirectory both rely on
 * deleteFileTree, which deletes bottom-up and stops at the first failure. deleteRecursive ignores
 * failures and keeps going.
 */
package com.tellenix.util;

import android.content.Context;
import android.os.Environment;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    /**
     * Creates the product folder through getProductDir when it is missing. It then appends Video
     * to the product's folder path and creates that directory along with its parent.
     */
    public static String getVideoDir() {

        AppProduct product = AppProductManager.getCurrentProduct();
        if (!new File(product.getFolderInSd()).exists()) {
            FileUtils.getProductDir(EverStarApplication.getInstance(), product.getProductType());
        }
        String videoDir = product.getFolderInSd() + "Video";
        File dataDir = new File(videoDir);
        if (!dataDir.getParentFile().exists()) {
            dataDir.getParentFile().mkdirs();
        }
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return videoDir;
    }

    /**
     * Unlike CacheManager.getCachePath, this catches nothing, so a failure such as
     * getExternalCacheDir returning null reaches the caller as an exception.
     */
    public static String getCachePath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Returns a path that ends in a separator: EverStar/<type>/ under external storage when that
     * storage is mounted, or <type>/ under the app's files directory otherwise. The directory is
     * created if needed, and the method is synchronized on the class.
     */
    public synchronized static String getProductDir(final Context context, String type) {
        String productDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdDir = Environment.getExternalStorageDirectory().toString() + File.separator + "EverStar";
            productDir = sdDir + File.separator + type + File.separator;
        } else {
            String sdDir = context.getFilesDir().getPath();
            productDir = sdDir + File.separator + type + File.separator;
        }
        File dataDir = new File(productDir);
        if (!dataDir.getParentFile().exists()) {
            dataDir.getParentFile().mkdirs();
        }
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return productDir;
    }

    /***
     * 解压Asset中的zip文件
     *
     * @param zipFileName      asset中的zip文件名
     * @param outputDirectory  解压到的文件路径
     * @param isReWrite        是否覆盖原文件
     */
    public static void unzipAsset(Context context, String zipFileName,
                                  String outputDirectory, boolean isReWrite) throws IOException {
        // 创建解压目标目录
        File file = new File(outputDirectory);
        // 如果目标目录不存在，则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        // 打开压缩文件
        InputStream inputStream = context.getAssets().open(zipFileName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        // 读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // 使用1Mbuffer
        byte[] buffer = new byte[1024 * 1024];
        // 解压时字节计数
        int count = 0;
        // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            // 如果是一个目录
            if (zipEntry.isDirectory()) {
                // Directory entries use mkdir, not mkdirs, so a directory is only created when its
                // parent already exists, which depends on the zip listing parents first.
                file = new File(outputDirectory + File.separator + zipEntry.getName());
                if (isReWrite || !file.exists()) {
                    file.mkdir(); // 创建空目录
                }
            } else {
                file = new File(outputDirectory + File.separator + zipEntry.getName());
                // With isReWrite false, an existing file is left untouched. read() on
                // ZipInputStream stops at the end of the current entry, so the inner loop copies
                // just this entry.
                if (isReWrite || !file.exists()) {
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);// 数据写入
                    }
                    fileOutputStream.close();// 关闭输出流
                }
            }
            zipEntry = zipInputStream.getNextEntry(); // 进入下一个进入点
        }
        zipInputStream.close();// 关闭压缩输入流
    }

    /**
     * 递归删除文件夹
     */
    public static void deleteRecursive(File folderPath) {
        // 如果该文件是文件，则执行删除
        if (folderPath.isFile()) {
            // Children are deleted before their parent because File.delete only removes empty
            // directories; results are ignored, so failures go unreported.
            folderPath.delete();
        } else if (folderPath.isDirectory()) {
            // 如果是文件夹，先获取文件夹下子目录
            File[] files = folderPath.listFiles();
            // 如果该文件夹为空，执行删除
            if (files == null || files.length == 0) {
                folderPath.delete();
                // 如果该文件夹不为空,循环删除
            } else {
                for (File file : files) {
                    deleteRecursive(file);
                }
                folderPath.delete();
            }
        }
    }

    /**
     * 删除指定路径文件夹
     */
    public static void deletePath(String folderPath) {
        // A missing path does nothing, and the result of deleteFileTree is discarded.
        File folderFile = new File(folderPath);
        if (folderFile.exists()) {
            deleteFileTree(folderFile);
        }
    }

    /**
     * Deletes each child through deleteFileTree and returns false at the first failure, with
     * earlier deletions already done. With delRoot true it then deletes dir itself and returns
     * that result.
     */
    public static boolean clearDirectory(File dir, boolean delRoot) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFileTree(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        if (delRoot) {
            return dir.delete();
        } else {
            return true;
        }
    }

    /**
     * 删除文件树，如果是文件就直接删除；如果是文件夹就从文件夹下的叶子节点向上删除，直到该文件夹被删除
     */
    private static boolean deleteFileTree(File file) {
        // A null listing, as for an unreadable directory, skips straight to deleting the directory
        // itself.
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteFileTree(new File(file, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

}
