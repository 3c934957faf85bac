/*
 * Builds styled text by attaching ForegroundColorSpan and AbsoluteSizeSpan over index ranges. It
 * also offers display checks and formatters: null-like text, URLs, digit strings, masked
 * phone-number usernames, counts in 万 and timestamps. styleRange is the shared step that applies
 * size and color together over one range. The styling helpers return Spannable objects a TextView
 * can show directly.
 */
package com.tellenix.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.URLUtil;

import com.tellenix.check.SensitiveInfoChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带颜色、字号的文字，以及文字的判断和格式化
 */
public class SpanUtil {

    /**
     * 整段文字着色
     */
    public static SpannableString colorText(CharSequence text, int color) {
        SpannableString span = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge does not take on the color.
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString colored(CharSequence text, int color) {
        return colorText(text, color);
    }

    /**
     * 整段文字设字号（sp）和颜色；可再 append 其他文字
     */
    public static SpannableStringBuilder sizeAndColor(String text, int sp, int color) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // The spans cover only the original length, so text appended afterwards stays unstyled.
        styleRange(span, 0, span.length(), sp, color);
        return span;
    }

    /**
     * 只给 separator 之前的部分设字号（sp）和颜色，如 "3/10" 中的 "3"；没有 separator 时整段都设
     */
    public static SpannableString sizeAndColorBeforeChar(String text, char separator, int sp, int color) {
        SpannableString span = new SpannableString(text);
        int end = text.indexOf(separator);
        // For "3/10" with '/', end is 1 and only "3" is styled; with no separator the whole text
        // is styled.
        styleRange(span, 0, end < 0 ? text.length() : end, sp, color);
        return span;
    }

    /**
     * 把 insert 插到 text 中 start 字符之后（如 "第" 与 "期" 之间），并给插入的部分设字号（sp）和颜色；
     * text 里没有 start 时插在 end 字符之前，两者都没有时接在末尾
     */
    public static SpannableStringBuilder insertAndStyle(String text, String insert, Character start,
                                                        Character end, int sp, int color) {
        int position = text.indexOf(start);
        if (position >= 0) {
            // Step past the start character so the insertion lands after it. For "第期" with start
            // '第', position becomes 1, so inserting "12" gives "第12期" styled over 1..3.
            position++;
        } else {
            position = text.indexOf(end);
            if (position < 0) {
                // With neither marker present, the insertion is appended to the end.
                position = text.length();
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.insert(position, insert);
        // Only the inserted characters are styled; the surrounding text keeps its default look.
        styleRange(builder, position, position + insert.length(), sp, color);
        return builder;
    }

    /**
     * null、空串或 "null" 时为 true
     */
    public static boolean isNullString(CharSequence text) {
        // contentEquals compares characters, so any CharSequence holding the literal text "null"
        // also counts.
        return TextUtils.isEmpty(text) || "null".contentEquals(text);
    }

    /**
     * 去掉首尾空白后还有字时为 true
     */
    public static boolean hasText(String text) {
        // trim removes every character up to U+0020, including spaces, tabs and newlines.
        return text != null && text.trim().length() > 0;
    }

    /**
     * 以 http:// 或 https:// 开头
     */
    public static boolean isHttpUrl(String url) {
        // URLUtil checks only the scheme prefix; the rest of the string is not checked.
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * 非空且全是数字
     */
    public static boolean isAllDigits(String text) {
        // TextUtils.isDigitsOnly returns true for an empty string, hence the separate emptiness
        // check.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /**
     * 把第 start 到第 end 个字符（从 1 数起，含两端）换成 *，如手机号的第 4~7 位：138****5678
     */
    public static String maskDigits(String text, int start, int end) {
        StringBuilder sb = new StringBuilder(text);
        // The 1-based range becomes 0-based indexes start-1 to end-1, and the length check stops
        // early on short text. For "13812345678" with 4 and 7, indexes 3..6 become stars.
        for (int i = start - 1; i < end && i < sb.length(); i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /**
     * 去掉首尾空白后按 {@link #formatUsername(String)} 显示
     */
    public static String trimAndMask(String username) {
        return username == null ? null : formatUsername(username.trim());
    }

    /**
     * 手机号形式的用户名把第 4~7 位打码，其他用户名原样显示
     */
    public static String formatUsername(String username) {
        // Usernames that are not phone numbers are returned unchanged.
        if (SensitiveInfoChecker.isPhoneNumber(username)) {
            return maskDigits(username, 4, 7);
        }
        return username;
    }

    /**
     * 一万以下原样显示，一万及以上以“万”为单位保留一位小数，如 12345 → 1.2万
     */
    public static String formatWan(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Dividing by 10000f keeps the fraction, so 12345 gives 1.2345 and "1.2万". The default
        // locale may print a comma as the decimal separator.
        return String.format(Locale.getDefault(), "%.1f万", count / 10000f);
    }

    /**
     * @param millis 毫秒时间戳的字符串
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(String millis) {
        // Long.parseLong throws NumberFormatException for non-numeric input, and nothing catches
        // it here.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(Long.parseLong(millis)));
    }

    private static void styleRange(Spannable span, int start, int end, int sp, int color) {
        // dip=true makes AbsoluteSizeSpan scale the size by display density rather than treating
        // it as raw pixels.
        span.setSpan(new AbsoluteSizeSpan(sp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
