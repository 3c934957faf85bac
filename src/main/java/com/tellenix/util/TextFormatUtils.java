/*
 * Forwards text colouring and null checks to SpanUtil, and count formatting to DateUtil, with no
 * logic of its own.
 */
package com.tellenix.util;

import android.text.SpannableString;

/**
 * 文字格式化，实现见 {@link SpanUtil} 与 {@link DateUtil}
 */
public class TextFormatUtils {

    public static SpannableString colorText(CharSequence text, int color) {
        return SpanUtil.colorText(text, color);
    }

    public static boolean isNullString(CharSequence text) {
        return SpanUtil.isNullString(text);
    }

    public static String formatCount(int count) {
        return DateUtil.formatCount(count);
    }
}
