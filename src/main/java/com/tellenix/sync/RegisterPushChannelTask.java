/*
 * Sends the logged-in user's device details and stored push channel id to the server. Progress is
 * kept in a shared-preference flag so the upload is not repeated: 0 means nothing sent, 1 means
 * sent without a channel id, and 2 means sent with one. registerPushChannel reads the flag,
 * decides whether to post, and writes the new flag from the reply. execute2 passes the same status
 * code to the base task.
 */
package com.tellenix.sync;

import android.os.Build;
import android.text.TextUtils;

import com.tellenix.api.ApiUrls;
import com.tellenix.bean.Code;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.AppUtils;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.prefs.SettingKeys;

import okhttp3.FormBody;

/**
 * 将推送channelId上传到服务器的任务
 *
 */

public class RegisterPushChannelTask extends BaseTask {

    public static final int STATUS_OK = 0;
    /**
     * 本地没有channelId，无法上传
     */
    public static final int STATUS_NO_CHANNEL = 1;
    /**
     * channelId已上传到服务器
     */
    public static final int STATUS_REGISTERED = 2;

    /**
     * 未登陆
     */
    public static final int STATUS_NOT_LOGGED_IN = -1;
    /**
     * 遇到了错误
     */
    public static final int STATUS_ERROR = 500;

    public Integer registerPushChannel() {
        try {
            if (!EverStarApplication.getUserInfo().hasLogin()) {
                return STATUS_NOT_LOGGED_IN;
            }
            // Flag 2 ends early, and flag 1 ends too while there is still no channel id. Flag 0
            // always posts, even when the channel id is empty.
            int hasSentUserInfoToService = SpUtil.getInt(SettingKeys.hasSentUserInfoToService, 0);

            if (hasSentUserInfoToService == 2) {
                return STATUS_REGISTERED;
            }

            String pushChannelId = SpUtil.getString("PushChannelId", "");

            if (hasSentUserInfoToService == 1 && TextUtils.isEmpty(pushChannelId)) {
                return STATUS_NO_CHANNEL;
            }

            String url = ApiUrls.getUserDoUrl(EverStarApplication.getUserInfo().getPhoneNum());

            FormBody.Builder builder = new FormBody.Builder()
                    .add("username", EverStarApplication.getUserInfo().getPhoneNum())
                    .add("productType", EverStarApplication.getCurrentProduct().getProductType())
                    .add("brand", Build.BRAND)
                    .add("model", Build.MODEL)
                    .add("os", "Android")
                    .add("osVersion", Build.VERSION.RELEASE)
                    .add("productVersion", AppUtils.getVersionName())
                    .add("channel", pushChannelId);


            String postRet = NetUtil.getInstance().postForm(url, builder);
            if (!TextUtils.isEmpty(postRet)) {
                boolean isSucceed = Code.isSuccess(postRet);
                // A failed reply resets the flag to 0. Success stores 1 when the channel id was
                // empty and 2 otherwise, so only a post that carried a channel id stops later
                // attempts.
                SpUtil.putInt2(SettingKeys.hasSentUserInfoToService,
                        !isSucceed ? 0 : (TextUtils.isEmpty(pushChannelId) ? 1 : 2));
                if (isSucceed) {
                    return STATUS_REGISTERED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return STATUS_ERROR;
        }
        // This is reached only when the reply is empty or not a success, so STATUS_OK here means
        // nothing was registered.
        return STATUS_OK;
    }

    @Override
    public Object execute2() {
        return registerPushChannel();
    }
}
