/*
 * Small Activity helpers: start an activity by class, convert dp to px, hide the soft keyboard,
 * and set a slide-back transition.
 */
package com.tellenix.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity 相关的小工具
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Identical to startActivity under a shorter name.
     */
    public static void start(Activity activity, Class<?> cls) {
        startActivity(activity, cls);
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest whole number. At
        // density 1.5, 10 dp gives 15.5, which casts to 15. At density 2.75, 3 dp gives 8.25 +
        // 0.5, which casts to 8.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 收起当前获得焦点的输入框的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 刚启动的页面从左侧滑入，当前页面向右滑出
     */
    public static void applyBackTransition(Activity activity) {
        // This only affects the transition if it is called right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
