/*
 * Marks downloaded video files as encrypted, or writes a playable header back, by rewriting only
 * their first 32 bytes in place through RandomAccessFile. Encoding overwrites that region with a
 * fixed 32-character ASCII marker. Decoding writes a fixed 32-byte header. The check method
 * compares the file's head with the marker. Encode and decode both lock on the class, so two
 * rewrites never interleave; the check takes no lock.
 */
package com.tellenix.video.util;

import com.tellenix.util.LogUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaEncrypt {
    public final static String TAG = "MediaEncrypt";

    /**
     * Returns false without touching anything when no file exists for the id; otherwise it returns
     * true only if both the header write and the close succeed.
     */
    public static boolean decodeVideoFileById(String videoId) {
        boolean bRet = false;
        if (VideoUtil.videoFileExistsById(videoId)) {
            LogUtil.i(TAG, "decode " + videoId);
            synchronized (MediaEncrypt.class) {
                RandomAccessFile randomFile = null;
                try {
                    // Opened in "rw" mode so the header can be overwritten in place; every byte
                    // after offset 31 and the file length stay as they were.
                    randomFile = new RandomAccessFile(VideoUtil.getVideoFileById(videoId), "rw");
                    randomFile.seek(0);
                    // Every file gets the same 32 constant bytes here; the original bytes that
                    // encoding logs are never saved, so they are not read back.
                    byte[] h = new byte[32];
                    h[0] = 0;
                    h[1] = 0;
                    h[2] = 0;
                    h[3] = 32;
                    h[4] = 'f';
                    h[5] = 't';
                    h[6] = 'y';
                    h[7] = 'p';
                    h[8] = 'i';
                    h[9] = 's';
                    h[10] = 'o';
                    h[11] = 'm';
                    h[12] = 0;
                    h[13] = 0;
                    h[14] = 2;
                    h[15] = 0;

                    h[16] = 'i';
                    h[17] = 's';
                    h[18] = 'o';
                    h[19] = 'm';
                    h[20] = 'i';
                    h[21] = 's';
                    h[22] = 'o';
                    h[23] = '2';

                    h[24] = 'a';
                    h[25] = 'v';
                    h[26] = 'c';
                    h[27] = '1';

                    h[28] = 'm';
                    h[29] = 'p';
                    h[30] = '4';
                    h[31] = '1';
                    randomFile.write(h);
                    bRet = true;
                } catch (Exception e) {
                    bRet = false;
                    LogUtil.e(TAG, e);
                } finally {
                    try {
                        if (randomFile != null)
                            randomFile.close();
                    } catch (IOException e) {
                        // A failed close also counts as failure, even after the write itself
                        // returned normally.
                        bRet = false;
                        LogUtil.e(TAG, e);
                    }
                }
            }
            LogUtil.i(TAG, videoId + "  是否解密成功 :" + bRet);
        }
        return bRet;
    }

    /**
     * 对 视频文件进行加密
     *
     * @param videoId
     */
    public static boolean encodeVideoFileById(String videoId) {
        if (!VideoUtil.videoFileExistsById(videoId)) {
            return false;
        }
        LogUtil.i(TAG, "encodeVideoFile: " + videoId);
        /*
         * 加密方法就是用 everstar 重复4次（共32字节）覆盖mp4文件最前面的32字节
         */
        boolean bRet = false;
        synchronized (MediaEncrypt.class) {
            RandomAccessFile randomFile = null;
            try {
                randomFile = new RandomAccessFile(VideoUtil.getVideoFileById(videoId), "rw");
                randomFile.seek(0);

                // 读取原文件头并打印
                byte[] ver = new byte[32];
                // On a file shorter than 32 bytes the read fills only part of the buffer; the
                // buffer is used only for logging.
                randomFile.read(ver);
                LogUtil.d(TAG, new String(ver, "UTF-8"));
                // Rewinds because the read moved the file pointer forward by up to 32 bytes;
                // without this the marker would be written after the header instead of over it.
                randomFile.seek(0);
                // writeBytes keeps the low byte of each char, so the 32-character marker fills
                // exactly bytes 0 to 31; a shorter file grows to 32 bytes.
                randomFile.writeBytes("everstareverstareverstareverstar");

                bRet = true;
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                try {
                    if (randomFile != null)
                        randomFile.close();
                } catch (IOException e) {
                    bRet = false;
                    LogUtil.e(TAG, e);
                }
            }
        }
        LogUtil.i(TAG, videoId + "  是否加密成功 :" + bRet);
        return bRet;
    }

    /**
     * 通过  vid 来判定影印文件是否加密
     *
     * @param videoId
     * @return
     */
    public static Boolean judgeEncryptByVideoId(String videoId) {
        // Any exception, such as an unopenable path, leaves the result false.
        Boolean bRet = false;
        RandomAccessFile randomFile = null;

        try {
            randomFile = new RandomAccessFile(VideoUtil.getVideoFileById(videoId), "rw");
            randomFile.seek(0);
            // 读取文件头，判断是否被加密过
            byte[] ver = new byte[32];
            randomFile.read(ver);
            // A file shorter than 32 bytes leaves zero bytes at the end of the buffer, so the
            // decoded string can never equal the 32-character marker.
            if (new String(ver, "UTF-8").compareTo("everstareverstareverstareverstar") == 0)
                bRet = true;
            else bRet = false;
        } catch (Exception noFile) {
            noFile.printStackTrace();
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bRet;
    }

}
