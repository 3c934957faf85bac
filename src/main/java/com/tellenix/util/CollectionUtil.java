/*
 * Provides null-tolerant collection checks, a whole-string regex test and a phone-number check
 * delegated to SensitiveInfoChecker. It also has a fast-click guard and full-size layout
 * parameters. The guard keeps one static timestamp, so every caller in the process shares a single
 * click clock.
 */
package com.tellenix.util;

import android.view.ViewGroup;

import com.tellenix.check.SensitiveInfoChecker;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 集合判空等常用小工具
 */
public class CollectionUtil {

    /**
     * 两次点击的最小间隔，毫秒
     */
    private static final long FAST_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * null 或没有元素时为 true
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * null 时为 0
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * 整个字符串是否匹配正则；null 不匹配
     */
    public static boolean matches(String regex, String input) {
        // Pattern.matches compiles the regex on each call and needs the whole input to match, not
        // just a substring.
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isPhoneNumber(String number) {
        return SensitiveInfoChecker.isPhoneNumber(number);
    }

    /**
     * 距上一次被记下的点击不足 {@link #FAST_CLICK_INTERVAL} 毫秒时为 true；
     * 只有不算快速点击的那次才会被记下。
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // A negative delta, such as after the system clock moves back, is not treated as fast and
        // resets the recorded time.
        long delta = now - lastClickTime;
        if (delta >= 0 && delta < FAST_CLICK_INTERVAL) {
            return true;
        }
        // Example: after a click is recorded, a click 500 ms later is fast and not recorded. A
        // click 900 ms after the recorded one passes and becomes the new reference.
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    /**
     * ViewFlipper 子 View 的布局参数：铺满父容器
     */
    public static ViewGroup.LayoutParams childLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
