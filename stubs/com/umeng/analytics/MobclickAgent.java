/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: events are kept in memory and
 * written to the log (with the app key and channel from AnalyticsConfig) instead of being sent to
 * Umeng.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;
    /** Events of this session, oldest first: event id and its parameters. */
    private static final List<Object[]> events = new ArrayList<>();

    public static void setDebugMode(boolean debugMode) {
        MobclickAgent.debugMode = debugMode;
    }

    public static synchronized void onEvent(Context context, String eventId, HashMap<String, String> params) {
        events.add(new Object[]{eventId, params == null ? new HashMap<String, String>() : new HashMap<>(params)});
        if (debugMode) {
            Log.d(TAG, "event " + eventId + " " + params + " (appkey " + AnalyticsConfig.appkey
                    + ", channel " + AnalyticsConfig.channel + ")");
        }
    }

    /** Ends the session before the process is killed: logs how many events it had and drops them. */
    public static synchronized void onKillProcess(Context context) {
        Log.i(TAG, "session ends with " + events.size() + " events (appkey " + AnalyticsConfig.appkey
                + ", channel " + AnalyticsConfig.channel + ")");
        events.clear();
    }
}
