/*
 * Stand-in for Umeng analytics' com.umeng.analytics.AnalyticsConfig: keeps the app key and the
 * channel the app reports under (in memory; no Umeng server is reached).
 */
package com.umeng.analytics;

public class AnalyticsConfig {
    static String appkey;
    static String channel;

    public static void setAppkey(String appkey) {
        AnalyticsConfig.appkey = appkey;
    }

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }
}
