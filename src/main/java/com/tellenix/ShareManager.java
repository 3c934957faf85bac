/*
 * Holds one process-wide share callback that the application sets and callers reach through
 * getInstance. setCallback replaces any earlier callback, and the field stays null until it is
 * first set.
 */
package com.tellenix;

import android.app.Activity;

import java.util.Map;

/**
 * 分享入口：由Application设置具体的分享方式
 */
public class ShareManager {

    private static final ShareManager instance = new ShareManager();
    private ShareCallback callback;

    public static ShareManager getInstance() {
        return instance;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public interface ShareCallback {
        void onShare(Activity context);

        /**
         * @param map 键为 "SHARE_URL"、"SHARE_TITLE"、"SHARE_DESC"
         */
        void onShareWithData(Activity context, Map map);

        void onShareLegacy(Activity context);
    }
}
