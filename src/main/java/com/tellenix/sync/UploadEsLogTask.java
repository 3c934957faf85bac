/*
 * Uploads locally stored usage-time logs for a logged-in user. Once the server reports success, it
 * deletes the sent logs and resets the usage time. uploadLogs returns true when there is nothing
 * to send or the post succeeds. It returns false when the user is not logged in, the reply is not
 * a success, or any exception occurs.
 */
package com.tellenix.sync;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.api.ApiUrls;
import com.tellenix.bean.Code;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.service.EverStarService;
import com.tellenix.topic.db.UseTimeStore;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public class UploadEsLogTask extends BaseTask {


    Context context;

    public UploadEsLogTask(Context context) {
        this.context = context;
    }

    public Boolean uploadLogs() {
        try {
            // A user who is not logged in gets false, while an empty log set below gives true, so
            // callers can tell the two apart.
            if (!EverStarApplication.getUserInfo().hasLogin()) {
                return false;
            }
            String logBeans = UseTimeStore.getLogBeans(context);

            if (TextUtils.isEmpty(logBeans)) {
                // 没有要提交日志
                return true;
            }

            AppProductManager.getInstance();
            FormBody.Builder builder = new FormBody.Builder()
                    .add("productType", "ZHULIYISHI")
                    .add("username", EverStarApplication.getUserInfo().getPhoneNum())
                    .add("logBeans", logBeans);

            String responseString = NetUtil.getInstance().postForm(ApiUrls.logUrl, builder);
            LogUtil.error("uploadEsLog", logBeans);
            if (Code.isSuccess(responseString)) {
                // Deletion and the reset happen only after a success reply, so a failed post keeps
                // the logs for the next run.
                UseTimeStore.deleteUploadedLogs(context);
                UseTimeStore.resetUseTime(context);
                LogUtil.debug(EverStarService.class, "upload EverStarLog sucess");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Object execute2() {
        return uploadLogs();
    }
}
