/*
 * Reads an input stream into a UTF-8 string or into a file, both through one private loop that
 * copies 8 KB at a time. The input stream is closed in a finally block in both cases, so the
 * caller gives it up even when the copy throws.
 */
package com.tellenix.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流的读写；传入的流用完即关闭
 */
public class StreamUtil {

    /**
     * 按 UTF-8 读出全部内容
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 把流写进文件，文件已存在时覆盖，所在目录不存在时先创建
     */
    public static void writeToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the directory cannot be made, the FileOutputStream below throws and the caller
            // gets the IOException.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, which is how the file is overwritten.
            out = new FileOutputStream(file);
            copy(in, out);
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 only at end of stream; a read of zero bytes writes nothing and loops
        // again.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
