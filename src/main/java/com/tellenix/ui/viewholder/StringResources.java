/*
 * Reads a formatted string resource through the application's context, for code that has no
 * Context.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.StringRes;

import com.tellenix.global.EverStarApplication;

/**
 * 不需要 Context 的字符串读取（用应用的 Context）
 */
class StringResources {

    static String getString(@StringRes int resId, Object... args) {
        return EverStarApplication.appContext.getString(resId, args);
    }
}
