/*
 * Runs a timed daily training test. After the base exam setup, it hides the controller's timer,
 * centres a countdown view in the topic container and moves the training status from NoStart to
 * Doing. A time-up dialog appears either at once, when the info reports a timeout, or when the
 * countdown ends. Submitting goes through SubmitTask, which stamps the end time and submits in the
 * background, then on the UI thread updates the status, shows the elapsed time and opens the base
 * score dialog. Completing that dialog finishes the activity with the DailyTrainingInfo in the
 * DATA1 extra.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.eslog.UserChapterInfo;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.DailyTraningStatus;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.network.task.DialogTask;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.ui.dialog.DailyTraningRemindRuleDialog;
import com.tellenix.ui.dialog.ScoreDialog;
import com.tellenix.ui.view.Anticlockwise;
import com.tellenix.ui.widget.TopicTimer;
import com.tellenix.util.DateUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DailyTrainingTestModePerformer extends BaseExamModePerformer {


    public static final String TAG = "DailyTrainingTestModePerformer";
    private final DailyTrainingDoorBell doorBell;
    /**
     * Created in relayoutViews and null until then, which is why the lifecycle methods check it
     * before use.
     */
    private Anticlockwise countdownView;
    /**
     * Held so onResume can dismiss a rule dialog that is still open.
     */
    private DailyTraningRemindRuleDialog remindDialog;
    /**
     * The last submit task started; onDestroy cancels it.
     */
    private SubmitTask submitTask;

    public DailyTrainingTestModePerformer(Topic3Activity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        this.doorBell = (DailyTrainingDoorBell) doorBell;
    }

    /**
     * Seeds the countdown with the info's remaining time before starting it, then attaches the
     * listener for the end of the test and the three-minute warning.
     */
    private void startCountdown(DailyTrainingInfo dailyTrainingInfo) {

        countdownView.setTime(dailyTrainingInfo.obtainRemainTime());
        countdownView.start();
        countdownView.setOnTimeAntiRunningListener(new Anticlockwise.OnTimeListener() {

            @Override
            public void onTimeUp() {
                Toast.makeText(activity, "考试时间到", Toast.LENGTH_SHORT).show();
                showTimeUpDialog();
            }

            @Override
            public void onTick(long t) {
                // The warning fires only on a tick whose value equals exactly 180000 ms (3 × 60 ×
                // 1000).
                if (t == 3 * 60 * 1000) {
                    ToastUtil.show("距离考试结束，还有" + 3 + "分钟", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must choose to submit or to give up. Submitting
     * goes through the overridden showScoreDialog, which starts SubmitTask. Giving up returns
     * RESULT_OK with the current topic info in DATA1 and closes the activity without submitting.
     */
    private void showTimeUpDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("考试提醒").setMessage("时间到，考试结束。")
                .setPositiveButton("交卷", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showScoreDialog(controller.getDoTopicInfo(), controller.getTopics());
                    }
                }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.setResult(Activity.RESULT_OK,
                                new Intent().putExtra("DATA1", controller.getDoTopicInfo()));
                        activity.finish();
                    }
                }).setCancelable(false).show();
        // The buttons are styled after show(), because AlertDialog only creates them once the
        // dialog is shown.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(dialog.getContext().getResources().getColor(R.color.textColorBlue));
        positiveButton.setTextSize(18);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(dialog.getContext().getResources().getColor(R.color.TextColorLightGray));
        negativeButton.setTextSize(18);
    }

    @Override
    public UserChapterInfo getChapterInfo(BaseTopicDoorBell doorBell) {
        return null;
    }


    /**
     * Starts the background submit instead of showing a dialog, and returns null. The real score
     * dialog is opened later from SubmitTask.onResult through the base implementation.
     */
    @Override
    protected ScoreDialog showScoreDialog(DoTopicInfo topicInfo, List<TopicEntity> topicEntities) {
        submitTask = new SubmitTask(activity, "正在提交...");
        submitTask.startWork();
        return null;
    }

    @Override
    public String getElapsedTime() {
        // Elapsed time is the test's full duration minus the time that remains. Example: a
        // duration of 1,200,000 ms with 300,000 ms left formats 900,000 ms.
        DailyTrainingInfo info = (DailyTrainingInfo) controller.getDoTopicInfo();
        long remainT = info.obtainRemainTime();
        return DateUtil.formatDuration(doorBell.getListBean().getDurationMillisecond() - remainT);
    }

    @Override
    public void onCreate(Context context, BaseTopicDoorBell doorBell) {
        super.onCreate(context, doorBell);
        // Stamps the start time on the list bean of the controller's current info, after the base
        // onCreate has run.
        DailyTrainingInfo info = (DailyTrainingInfo) controller.getDoTopicInfo();
        info.getListBean().setBeginTime(System.currentTimeMillis());
    }

    /**
     * Sets the status directly on the controller's current topic info.
     */
    public void setDailyTraningStatus2(DailyTraningStatus dailyTraningStatus) {
        DailyTrainingInfo info = (DailyTrainingInfo) controller.getDoTopicInfo();
        info.setDailyTraningStatus(dailyTraningStatus);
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
        return TopicDataHelper.loadDailyTrainingInfo(activity, this.doorBell);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryChapterInfoByEntities(activity, controller.getTopics());
    }

    @Override
    public void relayoutViews(RelativeLayout rlTopicContainer, FrameLayout topicOtherContainer, FrameLayout rlOtherContainer) {
        super.relayoutViews(rlTopicContainer, topicOtherContainer, rlOtherContainer);
        // The controller's own timer is hidden and made non-clickable, because this mode shows the
        // countdown view instead.
        controller.getTimer().setVisibility(View.GONE);
        controller.getTimer().setClickable(false);

        DailyTrainingInfo info = (DailyTrainingInfo) controller.getDoTopicInfo();
        // Only a test that has not started moves to Doing; any later status is kept.
        if (info.getDailyTraningStatus() == DailyTraningStatus.NoStart) {
            setDailyTraningStatus2(DailyTraningStatus.Doing);
        }
        doorBell.getListBean().setBeginTime(System.currentTimeMillis());
        // The countdown view is inflated without a parent and then added to the topic container,
        // centred.
        countdownView = (Anticlockwise) View.inflate(rlTopicContainer.getContext(),
                R.layout.antitimer_topic, null);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlTopicContainer.addView(countdownView, p2);
        // The answer area stays hidden while the test is taken.
        if(mRlTopicAnswer!=null){
            mRlTopicAnswer.setVisibility(View.GONE);
        }

        if (doorBell.getListBean() != null) {
            DailyTrainingInfo dTInfo = (DailyTrainingInfo) controller.getDoTopicInfo();
            boolean timeout = dTInfo.calcIsTimeOut();
            // A test already past its time shows the timeout text and goes straight to the time-up
            // dialog, without starting the countdown.
            if (timeout) {
                countdownView.setText("已超时");
                showTimeUpDialog();
            } else {
                startCountdown(dTInfo);
            }
        }
    }


    /**
     * The countdown is restarted on resume and stopped on pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Closes any rule dialog left open from before the pause.
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }

        // Re-seeds the countdown from the info's remaining time before restarting it.
        if (countdownView != null) {
            DailyTrainingInfo info = (DailyTrainingInfo) controller.getDoTopicInfo();
            countdownView.setTime(info.obtainRemainTime());
            countdownView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countdownView != null) {
            countdownView.stop();
        }
    }

    /**
     * Keeps a reference so that onResume can dismiss the dialog.
     */
    protected void showRemindRuleDialog() {
        remindDialog = new DailyTraningRemindRuleDialog(activity);
        remindDialog.show();
    }

    @Override
    public List<TopicEntity> getTopicList() {
        // Returns the stored topics as they are; unlike the practice mode, answers are not
        // revealed here.
        return TopicDataHelper.queryDailyTrainingTopics(activity, doorBell.getTestId());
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
     * Background submit of the test. The result message's resource id is both returned and kept in
     * submitResultRes, which starts as the no-code string so a message exists before any submit
     * result is assigned.
     */
    public class SubmitTask extends DialogTask {
        @StringRes
        private int submitResultRes = R.string.dt_nocode;

        public SubmitTask(Context context, CharSequence msg) {
            super(context, msg);
        }

        @Override
        protected Object runInBackground(Object[] params) {
            // Waits 500 ms, marks the test as finished but not submitted, and stamps the end time
            // before sending, so the submitted bean carries that end time.
            SystemClock.sleep(500);
            DailyTrainingInfo topicInfo = (DailyTrainingInfo) controller.getDoTopicInfo();
            topicInfo.setDailyTraningStatus(DailyTraningStatus.FinishNotSubmit);
            topicInfo.getListBean().setEndTime(System.currentTimeMillis());
            ArrayList<TopicEntity> data = controller.getTopics();
            return submitResultRes = TopicDataHelper.submitDailyTrainingItem(activity, doorBell.getTestId(), data, topicInfo.getListBean());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (countdownView != null) {
                // Resets the countdown view before the background work starts.
                countdownView.reset();
            }
        }

        @Override
        protected void onResult(Object o) {
            final DailyTrainingInfo info = (DailyTrainingInfo) controller.getDoTopicInfo();
            // Only the success result promotes the status to FinishSubmitSuccess. Any other result
            // leaves FinishNotSubmit, as set in runInBackground.
            if (submitResultRes == R.string.dt_code1_success) {
                info.setDailyTraningStatus(DailyTraningStatus.FinishSubmitSuccess);
            }

            ToastUtil.show(activity.getString(submitResultRes), Toast.LENGTH_SHORT);
            TopicTimer timer = controller.getTimer();
            timer.stop();
            DailyTrainingItemBean listBean = info.getListBean();
            long durat = listBean.getEndTime() - listBean.getBeginTime();
            // The shown time is capped at the test duration, given in minutes. Example: a
            // 30-minute test gives 1,800,000 ms, so if end minus begin is 1,950,000 ms, 30 minutes
            // is shown.
            timer.setText(DateUtil.formatDuration(Math.min(listBean.getDuration() * 60 * 1000, durat )));
            ArrayList<TopicEntity> data = controller.getTopics();
            // Calls the base showScoreDialog directly, because this class's override would start
            // another submit. Completing the dialog returns RESULT_OK with the info in DATA1 and
            // closes the activity.
            DailyTrainingTestModePerformer.super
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
