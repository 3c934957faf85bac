/*
 * Helps route pages from a Uri. The page name travels in the "page" query parameter, and
 * getRouteParam reads any named query parameter from the Uri that launched an activity.
 */
package com.tellenix.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tellenix.util.LogUtil;

/**
 * Activity页面路由和跳转的辅助类
 */
public class ActivityRouter {
    public static final String TAG_ROUTER = "ActivityRouter";

    /**
     * 提供页面路由的key,包括打开的页面和参数.
     */
    public interface QueryKeys {
        /**
         * 跳转页面的键名,既页面名称的key
         */
        String QUERY_KEY_PAGE = "page";
        String EXTRA_SHARE_USER_NAME = "ShareUserName";
    }

    public interface PageNames {
        /**
         * MainActivity中的视频界面
         */
        String PAGE_MAIN_VIDEO = "MAIN_VIDEO";
        /**
         * 时间表页面界面
         */
        String PAGE_TIME_TABLE = "timeTable";
    }

    /**
     * 路由某个页面
     *
     * @param context
     * @param uri     需要路由的uri
     */
    public static void routeUri(Context context, Uri uri) {
        // A null uri does nothing. Otherwise the page value is read and logged; it is null when
        // the parameter is absent.
        if (uri != null) {
            String page = uri.getQueryParameter(QueryKeys.QUERY_KEY_PAGE);
            LogUtil.debug(TAG_ROUTER, "page:" + page);
            if (TextUtils.equals(page, PageNames.PAGE_TIME_TABLE)) {
            }
        }
    }

    /**
     * 根据参数名获得路由的参数
     *
     * @param activity
     * @param paramKey
     * @return
     */
    public static String getRouteParam(Activity activity, String paramKey) {
        // Reads from the data Uri of the intent that started the activity. Returns null when that
        // intent carries no Uri or the key is missing.
        Intent intent = activity.getIntent();
        Uri requiredUri = intent.getData();
        if (requiredUri != null) {
            String param = requiredUri.getQueryParameter(paramKey);
            return param;
        }
        return null;
    }
}
