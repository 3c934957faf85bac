/*
 * Sends a named analytics event through MobclickAgent and adds the user's phone number and id when
 * someone is logged in; track and trackEvent are plain aliases of reportEvent.
 */
package com.tellenix.util;

import com.umeng.analytics.MobclickAgent;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;

import java.util.HashMap;

/**
 * Umeng Analytics统计类
 */

public class EventTracker {
    public static final String TAG = "UmengEventUtil";

    /**
     * A null map is replaced by a new one; otherwise the two user entries go into the caller's own
     * map and overwrite any existing values under those keys.
     */
    public static void reportEvent(String eventID, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (EverStarApplication.getUserInfo().hasLogin()) {
            params.put("username", EverStarApplication.getUserInfo().getPhoneNum());
            params.put("userid", UserInfo.getInstance().getUserId() + "");
        }
        MobclickAgent.onEvent(EverStarApplication.getInstance(), eventID, params);
    }

    public static void track(String eventID, HashMap<String, String> params) {
        reportEvent(eventID, params);
    }

    public static void trackEvent(String eventID, HashMap<String, String> params) {
        reportEvent(eventID, params);
    }
}
