/*
 * Uploads queued note changes to the server. On a successful reply it stamps the local notes with
 * the server's time and clears the note entries from the upload queue. The list passed to the
 * constructor both builds the JSON body and supplies the test ids whose times are updated. Any
 * exception is printed and dropped, and if it comes before the deletes, the queue stays as it was.
 */
package com.tellenix.sync;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.api.ApiUrls;
import com.tellenix.bean.Code;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.database.DBAdapter;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.tools.UserDataSync;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 上传笔记数据线程
 */
public class PutMyNoteTask implements Runnable {

    private List<UploadUserInfo> mUploadInfos;
    private Context context = EverStarApplication.getInstance();

    public PutMyNoteTask(List<UploadUserInfo> _infos) {
        mUploadInfos = _infos;
    }

    @Override
    public void run() {
        try {


            String notesJson = UserDataSync.buildUploadJson(mUploadInfos);
            FormBody body = new FormBody.Builder()
                    .add("phoneId", EverStarApplication.userInfo.getTmDevice())
                    .add("dbType", String.valueOf(EverStarApplication.appProduct.getProductServerPort()))
                    .add("notes", notesJson)
                    .build();

            String url = ApiUrls.getNoteUserDataUrl(EverStarApplication.userInfo.getUsername());
            String response = NetUtil.getInstance().postWithPolicy(NetUtil.CachePolicy.NetOnly, url, body);
            if (!TextUtils.isEmpty(response)) {
                boolean success = Code.isSuccess(response);
                // The reply is parsed before the success flag is used, so a non-JSON reply throws
                // here and ends up in the catch.
                JSONObject jo = new JSONObject(response);
                if (success) {
                    // Ids are joined with commas and no trailing separator: ids 12, 40 and 7 give
                    // "12,40,7", and an empty list gives an empty string.
                    String testIds = "";
                    // 构建testIds
                    for (int i = 0; i < mUploadInfos.size(); i++) {
                        testIds += mUploadInfos.get(i).getTestid();
                        if (i != mUploadInfos.size() - 1) {
                            testIds += ",";
                        }
                    }

                    // 更新本地笔记时间戳
                    String timeStamp = jo.getString("time");
                    // The reply must carry a numeric "time" field; a missing or non-numeric value
                    // throws before the queue is cleared.
                    DBAdapter.updateNoteTime(context, testIds, Long.valueOf(timeStamp));

                    // 清空待上传队列中已经同步的数据
                    DBAdapter.deleteUploadInfo(context, 2, 1);
                    DBAdapter.deleteUploadInfo(context, 2, 2);

                    // 写入发送同步包日志
                    LogUtil.debug("PutMyNoteTask", "PutMyNoteTask :" + notesJson + ":" + response.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
