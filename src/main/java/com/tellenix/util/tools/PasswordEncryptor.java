/*
 * Encrypts a string with DES in ECB mode under a key fixed in the class, then encodes the result
 * as URL-safe Base64 with no line breaks or padding. One Cipher is initialised in the constructor
 * and reused by every encrypt call.
 */
package com.tellenix.util.tools;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密放进链接里的手机号、设备号：DES 加密后转成 URL 安全的 Base64（不换行、不补 =）
 */
public class PasswordEncryptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "everstar".getBytes(UTF_8);

    /**
     * Cipher instances are not thread-safe, so concurrent encrypt calls on one encryptor must not
     * overlap.
     */
    private final Cipher cipher;

    public PasswordEncryptor() {
        try {
            cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Setup errors are rethrown unchecked, so construction fails instead of yielding an
            // encryptor that cannot work.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) {
        try {
            // PKCS5 padding rounds the output up to the next multiple of 8 bytes. An 11-byte input
            // becomes 16 bytes, which is 22 Base64 characters once the padding is dropped. Under
            // ECB the same text always gives the same result.
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
