/*
 * Runs an extract-mode test whose topics come from a server call. getTopicList requests the
 * chapter's mode info for the current product, user, chapter and class, stores it on the
 * ExtractModeInfo, and loads the topics of the returned test id; it resets the answers when the
 * door bell asks for a restart. The begin time is stamped in onCreate and the end time in
 * ExtractSubmitTask, which submits against the stored test id and marks the info submitted on
 * success. onDestroy then records the answer results locally. Completing the base score dialog
 * finishes the activity with the info in DATA1.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.eslog.UserChapterInfo;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.api.ServiceFactory;
import com.tellenix.network.task.DialogTask;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.ui.dialog.ScoreDialog;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtractModePerformer extends BaseExamModePerformer {


    private final ExtractModeDoorBell doorBell;
    public static final String TAG = "ExtractModePerformer";
    /**
     * The last submit task started; onDestroy cancels it.
     */
    private ExtractSubmitTask submitTask;

    public ExtractModePerformer(Topic3Activity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        this.doorBell = (ExtractModeDoorBell) doorBell;
    }

    @Override
    public UserChapterInfo getChapterInfo(BaseTopicDoorBell doorBell) {
        return null;
    }


    /**
     * Starts the background submit and returns null. The base score dialog opens later from
     * ExtractSubmitTask.onResult.
     */
    @Override
    protected ScoreDialog showScoreDialog(DoTopicInfo topicInfo, List<TopicEntity> topicEntities) {
        submitTask = new ExtractSubmitTask(activity, "正在提交...");
        submitTask.startWork();
        return null;
    }

    @Override
    public void onCreate(Context context, BaseTopicDoorBell doorBell) {
        super.onCreate(context, doorBell);
        // Records the start time on the controller's current ExtractModeInfo. The cast fails if
        // getTopicInfo produced a different type.
        ExtractModeInfo info = (ExtractModeInfo) controller.getDoTopicInfo();
        info.setBeginTime(System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        // Answers are recorded locally only when the info supports submission and reports that it
        // was submitted. Any pending submit task is then cancelled.
        DoTopicInfo info = controller.getDoTopicInfo();
        if (info instanceof DoTopicInfo.NeedSubmitAnswer &&
                ((DoTopicInfo.NeedSubmitAnswer) info).isHasSubmit()) {
            TopicDataOperater.recordAnswerResults(activity.getApplicationContext(), controller.getTopics(), false);
        }
        if (submitTask != null) {
            submitTask.cancel();
        }

    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell doorBell) {
        return TopicDataHelper.loadExtractModeInfo(this.doorBell);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryChapterInfoByEntities(activity, controller.getTopics());
    }

    @Override
    public void relayoutViews(RelativeLayout rlTopicContainer, FrameLayout topicOtherContainer, FrameLayout rlOtherContainer) {
        super.relayoutViews(rlTopicContainer, topicOtherContainer, rlOtherContainer);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Hides the answer area while the test is taken.
        if(mRlTopicAnswer!=null){
            mRlTopicAnswer.setVisibility(View.GONE);
        }

    }


    @Override
    public List<TopicEntity> getTopicList() {
        List<TopicEntity> entities = null;
        try {
            // Fetches the chapter's extract-mode data synchronously on the calling thread, keyed
            // by product type, user name, chapter id and class id.
            ExtractModeChapterInfoBean chapterInfoBean = ServiceFactory.createDownloadService()
                    .updateExtractModeChapter(AppProductManager.getInstance().getProduct().getProductType(),
                            UserInfo.getInstance().getUsername(),
                            doorBell.getChapterId(),
                            doorBell.getClassId())
                    .execute()
                    .body();
            if (chapterInfoBean == null) {
                return null;
            }
            ExtractModeInfo extractModeInfo = (ExtractModeInfo) controller.getDoTopicInfo();
            // The mode info is stored before topics are queried, because ExtractSubmitTask later
            // reads the test id from it.
            extractModeInfo.setModeInfo(chapterInfoBean);
            // A null body has already returned null above, so the bean is not null here.
            entities = TopicDataHelper.queryExtractModeTopics(activity, chapterInfoBean.getTest().getTestId());

            // 重新开始做题
            if(doorBell.isReStart()){
                // Clears the submitted flag and resets the info, then resets and saves the answers
                // for these topics, so the test starts empty.
                extractModeInfo.setHasSubmit(false); extractModeInfo.reset();
                TopicDataOperater.resetAndSaveAnswers(activity,entities,doorBell,false);
            }
        } catch (IOException e) {
            // A failed request is logged and yields null, just like an empty body.
            LogUtil.e(TAG,e);
            entities = null;
        }
        return entities;
    }

    @Override
    public boolean canShowScore() {
        return false;
    }

    @Override
    public boolean isFavorable() {
        return false;
    }

    /**
     * Background submit. The result message id starts as the no-code string and is replaced by the
     * submit result.
     */
    public class ExtractSubmitTask extends DialogTask {
        @StringRes
        private int submitResultRes = R.string.dt_nocode;

        public ExtractSubmitTask(Context context, CharSequence msg) {
            super(context, msg);
        }

        @Override
        protected Object runInBackground(Object[] params) {
            // Waits 500 ms, stamps the end time, then submits the topics against the test id kept
            // from getTopicList.
            SystemClock.sleep(500);
            ExtractModeInfo topicInfo = (ExtractModeInfo) controller.getDoTopicInfo();
            topicInfo.setEndTime(System.currentTimeMillis());
            ArrayList<TopicEntity> data = controller.getTopics();
            return submitResultRes = TopicDataHelper.submitExtractModeTest(activity, topicInfo.getModeInfo().getTest().getTestId(), data, topicInfo);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onResult(Object o) {
            final ExtractModeInfo info = (ExtractModeInfo) controller.getDoTopicInfo();
            // Only success sets the submitted flag that onDestroy checks before recording answers
            // locally.
            if (submitResultRes == R.string.dt_code1_success) {
                info.setHasSubmit(true);
            }

            ToastUtil.show(activity.getString(submitResultRes), Toast.LENGTH_SHORT);
            controller.getTimer().stop();
            ArrayList<TopicEntity> data = controller.getTopics();
            // Calls the base showScoreDialog directly, because the override here would start
            // another submit. Completing the dialog returns RESULT_OK with the info in DATA1 and
            // finishes the activity.
            ExtractModePerformer.super
                    .showScoreDialog(info, data)
                    .setOnCompleteListener(new ScoreDialog.OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            activity.setResult(Activity.RESULT_OK,
                                    new Intent().putExtra("DATA1", info));
                            activity.finish();
                        }
                    });
        }

    }

}
