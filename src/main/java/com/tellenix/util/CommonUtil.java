/*
 * Thin wrappers: an emptiness check delegated to CollectionUtil, and layout parameters that fill
 * the parent in both directions.
 */
package com.tellenix.util;

import android.view.ViewGroup;

import java.util.Collection;

/**
 * 通用小工具
 */
public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtil.isEmpty(collection);
    }

    /**
     * ViewPager 页面的布局参数：宽高都铺满
     */
    public static ViewGroup.LayoutParams defaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
