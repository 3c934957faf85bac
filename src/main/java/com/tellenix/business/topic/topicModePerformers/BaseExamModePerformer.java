/*
 * Runs the exam mode of the question screen. It puts an exam bottom bar with card, answer, collect
 * and submit buttons into the screen and shows the timer. Answering a question moves on to the
 * next one. Submitting counts the unanswered questions on the shared DoTopicInfo: with none left
 * it opens the score dialog directly, otherwise a confirm dialog comes first. The score dialog
 * stops the timer, marks a NeedSubmitAnswer info as submitted, and closes the activity when it
 * finishes. onCreate clears that flag, and checkAnswers reads it, so leaving an exam that was not
 * submitted first shows the end-exam dialog.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.eslog.UserChapterInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.callback.base.TopicPresenterBase;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.dialog.ScoreDialog;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view fields below are filled by ButterKnife.bind in relayoutViews and stay null until that
 * call, so onTopicChanged and onClick depend on relayoutViews having run first.
 */
abstract public class BaseExamModePerformer extends TopicPresenterBase {

    @BindView(R.id.btn_topic_card)
    TextView mBtnTopicCard;
    @BindView(R.id.btn_answer)
    TextView mBtnAnswer;
    @BindView(R.id.btn_collect)
    TextView mBtnCollect;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;
    @BindView(R.id.rl_topic_card)
    RelativeLayout mRlTopicCard;
    @BindView(R.id.rl_topic_answer)
    RelativeLayout mRlTopicAnswer;
    @BindView(R.id.rl_submit)
    RelativeLayout mRlSubmit;

    public BaseExamModePerformer(Topic3Activity activity, BaseTopicDoorBell doorbell) {
        super(activity, doorbell);
    }

    @Override
    public void setContainer(FrameLayout container) {
    }

    @Override
    public void layoutViews(RelativeLayout middleContainer, FrameLayout container, FrameLayout bottomBar) {

    }

    @Override
    public void relayoutViews(RelativeLayout middleContainer, FrameLayout container, FrameLayout bottomBar) {
        // bottomBar 添加控件
        View view = View.inflate(bottomBar.getContext(), R.layout.topic_bottom_exam, null);
        // Binding to this performer is what makes taps on the four buttons reach onClick below,
        // and it fills the view fields from the inflated bar.
        ButterKnife.bind(this, view);
        // In Android, -1 is MATCH_PARENT, so the bar fills the bottom container in both width and
        // height.
        bottomBar.addView(view, new ViewGroup.LayoutParams(-1, -1));

        // Only the exam performer shows the timer. showScoreDialog and showEndExamDialog read its
        // text as the elapsed time.
        controller.getTimerView().setVisibility(View.VISIBLE);
    }

    /**
     * Restores the collect and answer button states from the new topic, so a toggle made on one
     * question does not carry over to the next.
     */
    @Override
    public void onTopicChanged(int position, TopicEntity topic) {
        mBtnCollect.setSelected(topic.isMyFavorite());
        mBtnAnswer.setSelected(topic.isShowAnswer());
        // Both arguments take the topic's saved flag. A tap on the answer button passes false as
        // the second argument instead.
        controller.setAnswerShown(topic.isShowAnswer(), topic.isShowAnswer());
    }

    @Override
    public void onTopicAnswered(int position, TopicEntity topic, int answer) {
        // In an exam the answer is not revealed. Answering the question at index 4 jumps straight
        // to index 5.
        activity.goToPosition(position + 1, true);
    }

    @Override
    public void onCreate(Context activity, BaseTopicDoorBell doorbell) {
        super.onCreate(activity, doorbell);
        // Each exam session starts unsubmitted, so checkAnswers will prompt before the screen is
        // left.
        DoTopicInfo topicInfo = controller.getDoTopicInfo();
        if (topicInfo instanceof DoTopicInfo.NeedSubmitAnswer) {
            ((DoTopicInfo.NeedSubmitAnswer) topicInfo).setHasSubmit(false);
        }
    }

    @OnClick({R.id.btn_topic_card, R.id.btn_answer, R.id.btn_collect, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topic_card:
                controller.openTopicCard();
                break;
            case R.id.btn_answer:
                // The selection is flipped first and then the new state is read back, so the
                // button and the controller agree. Collect follows the same pattern.
                v.setSelected(!v.isSelected());
                controller.setAnswerShown(v.isSelected(), false);
                break;
            case R.id.btn_collect:
                v.setSelected(!v.isSelected());
                controller.setCollected(v.isSelected());
                break;
            case R.id.btn_submit:
                submitTopics(activity, controller.getDoTopicInfo(), controller.getTopicList());
                break;
        }
    }

    protected void submitTopics(Context context, DoTopicInfo topicInfo, List<TopicEntity> topics) {
        // The counts must be recalculated before getNotAnswerCount is read, or the count could be
        // stale. For example, 20 questions with 3 unanswered leads to the confirm dialog, while 0
        // unanswered leads straight to the score dialog.
        topicInfo.calclateTopicCountInfo(topics);
        if (topicInfo.getNotAnswerCount() == 0) {
            showScoreDialog(topicInfo, topics);
        } else {
            confirmSubmitDialog(context, topicInfo, topics);
        }
    }


    /**
     * Builds a message of the form "还有3道题未答", with the count in the primary color and a yellow
     * "确定交卷吗？" title. The Runnable given to showIconDialog opens the score dialog when it runs.
     */
    private void confirmSubmitDialog(Context activity, final DoTopicInfo topicInfo, final List<TopicEntity> topics) {
        // Despite its name, textId holds a color resource from another module's R class.
        int textId = com.oblelio.ccvideo.R.color.colorPrimary;
        SpannableStringBuilder message = new SpannableStringBuilder()
                .append("还有").append(SpanUtil.colorText(topicInfo.getNotAnswerCount() + "",
                        activity.getResources().getColor(textId)))
                .append("道题未答");

        AppDialogs.showIconDialog(activity, -1,
                SpanUtil.colorText("确定交卷吗？", activity.getResources().getColor(com.oblelio.ccvideo.R.color.yellow)),
                message, activity.getString(R.string.putOff),
                activity.getString(R.string.cancle),
                new Runnable() {
                    @Override
                    public void run() {
                        showScoreDialog(topicInfo, topics);
                    }
                });
    }

    protected ScoreDialog showScoreDialog(DoTopicInfo topicInfo, List<TopicEntity> topics) {
        // The timer is stopped before its text is read below, so the time handed to the score
        // dialog is frozen at submission.
        controller.getTimerView().setRunning(false);
        // Marking the info as submitted lets a later checkAnswers return false without showing the
        // end-exam dialog.
        if (topicInfo instanceof DoTopicInfo.NeedSubmitAnswer) {
            ((DoTopicInfo.NeedSubmitAnswer) topicInfo).setHasSubmit(true);
        }
        // The dialog receives the controller's current info and topic list, plus the timer's
        // displayed text as the elapsed time.
        ScoreDialog dialog = ScoreDialog.newInstance(controller.getDoTopicInfo(), doorbell, controller.getTopicList(),
                controller.getTimerView().getText().toString());
        dialog.show(activity.getSupportFragmentManager(), "TopicShowScoreDialogFragment");
        dialog.setOnFinishListener(new ScoreDialog.OnFinishListener() {
            @Override
            public void onFinish() {
                // Closing the score dialog also closes the whole question screen.
                activity.finish();
            }
        });
        return dialog;
    }

    /**
     * 获取已经做过的时间
     */
    public String getElapsedTime(){
        // The base version returns null, so showEndExamDialog falls back to the timer text.
        return null;
    }

    /**
     * Offers three choices: "继续答题" dismisses the dialog, "交卷" opens the score dialog, and "结束答题"
     * finishes the activity without scoring.
     */
    public void showEndExamDialog(final DoTopicInfo topicInfo) {
        // 显示dialog
        topicInfo.calclateTopicCountInfo(controller.getTopicList());

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String time = getElapsedTime();
        // Both a null and an empty elapsed time fall back to the timer's text.
        if(TextUtils.isEmpty(time)){
            time = String.valueOf(controller.getTimerView().getText());
        }

        builder.append("还有").append(SpanUtil.colorText(topicInfo.getNotAnswerCount() + "",
                activity.getResources().getColor(R.color.red)))
                .append("道题未做,已经用时")
                .append(SpanUtil.colorText(time,
                activity.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary)));
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("确定结束做题？").setMessage(builder)
                .setNegativeButton("继续答题", null).setNeutralButton("交卷", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showScoreDialog(topicInfo, controller.getTopicList());
                    }
                }).setPositiveButton("结束答题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
        // 重设button的颜色
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.textColorBlue));
        // AlertDialog creates its buttons only on show(), so recoloring has to happen after
        // show(). Before that, getButton returns null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.TextColorLightGray));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(activity.getResources().getColor(R.color.textColorGreen));
    }

    /**
     * Returns true exactly when it has just shown the end-exam dialog. An info that is not a
     * NeedSubmitAnswer never counts as submitted, so it always prompts.
     */
    @Override
    public boolean checkAnswers(ArrayList<TopicEntity> topicList, DoTopicInfo info) {
        boolean hasSubmit = false;
        if (info instanceof DoTopicInfo.NeedSubmitAnswer) {
            DoTopicInfo.NeedSubmitAnswer needSubmitAnswer = (DoTopicInfo.NeedSubmitAnswer) info;
            hasSubmit = needSubmitAnswer.isHasSubmit();
        }
        if (!hasSubmit) {
            showEndExamDialog(info);
        }
        return !hasSubmit;
    }

    @Override
    public void onPause(){

    }

    @Override
    public void onResume(){

    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        // Casts the doorbell to HasChapterTopicDoorBell. Any other doorbell type throws
        // ClassCastException here.
        return TopicDataHelper.fetchChapterInfoMap(activity,
                ((HasChapterTopicDoorBell) doorbell).getChapterId());
    }
    @Override
    public UserChapterInfo getChapterInfo(BaseTopicDoorBell doorbell) {
        return null;
    }
}
