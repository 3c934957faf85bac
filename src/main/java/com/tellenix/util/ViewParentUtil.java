/*
 * Asks each ancestor in turn to stop intercepting touch events, climbing through getParent until
 * it returns null.
 */
package com.tellenix.util;

import android.view.ViewParent;

/**
 * @Description: view得父布局请求不要拦截事件
 */

public class ViewParentUtil {
    public static void requestDisallowIntercept(ViewParent view) {
        if (view != null && view instanceof ViewParent) {
            view.requestDisallowInterceptTouchEvent(true);
            requestDisallowIntercept(view.getParent());
        }
    }
}
