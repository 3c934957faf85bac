/*
 * Singleton wrapping a private SharedPreferences file that stores a read flag for each news id.
 * initialize must run before getInstance, which returns null until then.
 */
package com.tellenix.business.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 业务数据初始化，并保存资讯的已读状态
 */
public class BusinessInitializer {

    private static final String PREF_NAME = "NewsReadState";
    private static BusinessInitializer instance;
    private final SharedPreferences preferences;

    private BusinessInitializer(Application application) {
        preferences = application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Application application) {
        instance = new BusinessInitializer(application);
    }

    public static BusinessInitializer getInstance() {
        return instance;
    }

    public boolean isRead(int newsId) {
        // The key is the id as decimal text, so 42 becomes "42"; an id that was never marked reads
        // as false.
        return preferences.getBoolean(String.valueOf(newsId), false);
    }

    public void markRead(int newsId) {
        // apply writes to disk asynchronously, but the in-memory value is visible to isRead at
        // once.
        preferences.edit().putBoolean(String.valueOf(newsId), true).apply();
    }
}
