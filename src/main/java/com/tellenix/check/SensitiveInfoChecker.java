/*
 * Matches exactly 11 digits beginning with 1 and then 3 to 9: "13800000000" passes, "12800000000"
 * fails, and null returns false.
 */
package com.tellenix.check;

import java.util.regex.Pattern;

/**
 * 敏感信息检查
 */
public class SensitiveInfoChecker {

    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }
}
