/*
 * Encodes the UTF-8 bytes of a string as URL-safe Base64 on one line, and passes null through as
 * null.
 */
package com.tellenix.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 字符串编码成 URL 安全的 Base64（不换行），可直接放进链接参数或用作文件名
 */
public class StringEncoder {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // Padding is kept, so "a" becomes "YQ==".
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
