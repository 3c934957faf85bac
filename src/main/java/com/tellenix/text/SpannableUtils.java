/*
 * A thin static wrapper that passes text and color straight to SpanUtil.colorText and returns its
 * result.
 */
package com.tellenix.text;

import android.text.SpannableString;

import com.tellenix.util.SpanUtil;

/**
 * 文字着色，实现见 {@link SpanUtil}
 */
public class SpannableUtils {

    public static SpannableString colorText(CharSequence text, int color) {
        return SpanUtil.colorText(text, color);
    }
}
