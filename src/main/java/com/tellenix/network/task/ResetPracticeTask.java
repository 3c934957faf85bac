/*
 * Clears the user's answers for a set of topics. In the background it first asks the server to
 * reset the zone's answers, but only when the topic info supplies a zone id and the user is logged
 * in. It then always resets and saves the answers locally, passing along whether the server reset
 * succeeded. A LoadingDialog2 is shown from onPreExecute to onPostExecute. After that the
 * references are dropped and onResetFinished runs unless the host Activity is destroyed.
 * setNightTheme must be called before execute to affect the dialog.
 */
package com.tellenix.network.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.callback.ZoneProvider;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.EverStarApplication;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.tools.LoadingDialog2;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：针对不同题目提供的重置答案
 */

public abstract class ResetPracticeTask extends AsyncTask {
    private Context context;
    private List<TopicEntity> topics;
    private DoTopicInfo topicInfo;
    private TopicMode mode;
    private LoadingDialog2 dialog;
    private boolean nightTheme;
    private BaseTopicDoorBell doorBell;

    public ResetPracticeTask(Context context, List<TopicEntity> topics, DoTopicInfo topicInfo, BaseTopicDoorBell doorBell) {
        this.context = context;
        this.topics = topics;
        this.topicInfo = topicInfo;
        this.doorBell = doorBell;
        mode = doorBell.getTopicMode();
    }


    /**
     * Posts the user, product, zone and mode id, and returns true only when the JSON reply's "ret"
     * equals "true". It returns false when not logged in or when the reply is empty, and a reply
     * without "ret" throws JSONException to the caller.
     */
    private boolean resetOnServer(String zoneId) throws JSONException {
        boolean reset = false;
        if (EverStarApplication.userInfo.hasLogin()) {
            FormBody formBody = new FormBody.Builder()
                    .add("username", EverStarApplication.userInfo.getPhoneNum())
                    .add("productType", EverStarApplication.appProduct.getProductType())
                    .add("charpterId", zoneId)
                    .add("type", String.valueOf(mode.getLocalId()))
                    .build();

            String url = "http://www.app-server.example/webq/resetans.do";

            String resetStatuJson = NetUtil.getInstance(context).post2(url, formBody);
            if (!TextUtils.isEmpty(resetStatuJson)) {
                JSONObject jsonObject = new JSONObject(resetStatuJson);
                String ret = jsonObject.getString("ret");
                if (!TextUtils.isEmpty(ret)) {
                    reset = TextUtils.equals(ret, "true");
                }
            }
        }
        return reset;
    }

    public ResetPracticeTask setNightTheme(boolean nightTheme) {
        this.nightTheme = nightTheme;
        return this;
    }

    protected abstract void onResetFinished();

    @Override
    protected Object doInBackground(Object[] objects) {
        boolean reset = false;
        try {
            if (topicInfo instanceof ZoneProvider) {
                reset = resetOnServer(((ZoneProvider) topicInfo).getZoneId());
                // Reached only if resetOnServer did not throw; an exception skips this report but
                // not the local reset.
                TopicDataHelper.reportTopicMode(context,doorBell);
            }
        } catch (Exception e) {
            LogUtil.e("ResetTestAndPracticeSchduleTask", e);
        } finally {
            // Placed in finally so local answers are reset even when the server call fails; reset
            // tells the helper whether the server side was cleared.
            TopicDataOperater.resetAndSaveAnswers(context, topics, doorBell, reset);

        }
        for (int i = 0; i < topics.size(); i++) {
            TopicEntity topicEntity = topics.get(i);
            topicEntity.setShowAnswer(false);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Keeps the context for the destroyed check, because the fields are nulled first to
        // release the Activity and the topic list.
        Context oldContext = context;
        dialog.dismiss();
        dialog = null;
        context=null;
        topics=null;
        topicInfo=null;
        if (oldContext instanceof Activity && ((Activity) oldContext).isDestroyed()) {
            return;
        }
        onResetFinished();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new LoadingDialog2(context);
        dialog.setNightTheme(nightTheme);
        dialog.show("正在清除云端数据...");
    }
}
