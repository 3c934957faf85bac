/*
 * Gives the device one push channel id and keeps it through SpUtil. The first call makes a random
 * id and stores it. Later calls read the stored value, so the id stays the same until that entry
 * is cleared.
 */
package com.tellenix.baidupush;

import android.app.Activity;
import android.text.TextUtils;

import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;

import java.util.UUID;

/**
 * 推送注册：取得本机的推送 channelId，存进 SP "PushChannelId"；
 * RegisterPushChannelTask 再把它随用户信息上传到服务器。
 * <p>
 * channelId 在本机生成一次（19 位以内的数字，和百度推送的 channelId 同样形式），以后一直沿用。
 */
public class BaiduPushHelper {

    public static final String TAG = "BaiduPushHelper";
    public static final String KEY_CHANNEL_ID = "PushChannelId";

    private BaiduPushHelper() {
    }

    public static void initPush(Activity activity) {
        String channelId = SpUtil.getString(KEY_CHANNEL_ID, "");
        if (TextUtils.isEmpty(channelId)) {
            // Masking with Long.MAX_VALUE clears the sign bit, so the decimal string never starts
            // with a minus sign.
            channelId = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            SpUtil.putString(KEY_CHANNEL_ID, channelId);
        }
        LogUtil.d(TAG, "push channelId " + channelId);
    }
}
