/*
 * Small number helpers for one-decimal rounding, null-to-default Integer values and lenient int
 * parsing.
 */
package com.tellenix.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * @Description: 数字相关操作
 */

public class NumberUtils {
    //保留一位小数
    public static double roundOneDecimal(Double number) {
        // Locale.US keeps the decimal point a dot so that parseDouble accepts the text, and
        // parseDouble also ignores the pattern's trailing space; e.g. 3.14159 becomes 3.1.
        DecimalFormat decimalFormat = new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US));
        String result = decimalFormat.format(number);
        return Double.valueOf(Double.parseDouble(result));
    }

    public static int orDefault(@Nullable Integer oldValue, int defaultValue) {
        return oldValue != null ? oldValue : defaultValue;
    }

    public static int parseIntOrDefault(String stringValue, int defaultValue) {
        if (TextFormatUtils.isNullString((CharSequence) stringValue)) {
            return defaultValue;
        }
        // Signs and spaces fail isDigitsOnly and give the default, e.g. for -5; a digit string
        // beyond int range makes Integer.valueOf throw.
        if (TextUtils.isDigitsOnly(stringValue)) {
            return Integer.valueOf(stringValue);
        } else {
            return defaultValue;
        }
    }
}
