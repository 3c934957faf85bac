/*
 * Builds the result dialog shown after a paper is handed in. Both factories go through create,
 * which recounts the topic info from the topic list and packs title, total, correct, unanswered
 * and time text into the fragment arguments. onCreateView reads them back and derives the score
 * and the wrong count from them. The practice factory takes its title from the door bell and
 * passes a time text. The chapter factory passes the chapter name and no time. Listeners live in
 * fields set through the chained setters and are reached only from the OK button.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交卷后的成绩对话框：得分（答对数占总题数的百分比）、答对/答错/未答题数和用时。
 * 点“完成”关闭对话框，先通知 OnCompleteListener，再通知 OnFinishListener。
 */
public class ScoreDialog extends BaseDialogFragment {

    /**
     * Argument keys written in create and read in onCreateView; both sides must use the same
     * constants.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_RIGHT = "right";
    private static final String KEY_NOT_ANSWER = "notAnswer";
    private static final String KEY_TIME = "time";

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    private OnFinishListener onFinishListener;
    private OnCompleteListener onCompleteListener;

    /**
     * 测试交卷的成绩
     *
     * @param timeText 用时（计时器上的文字）
     */
    public static ScoreDialog newInstance(DoTopicInfo topicInfo, BaseTopicDoorBell doorBell,
                                          List<TopicEntity> topics, String timeText) {
        return create(topicInfo, topics, titleOf(doorBell), timeText);
    }

    /**
     * 章节测试的成绩
     */
    public static ScoreDialog createScoreDialog(ExamInfo examInfo, BaseTopicDoorBell doorBell,
                                                ArrayList<TopicEntity> topics, String chapterName) {
        // No time text is passed, so onCreateView hides the time row; examInfo goes in as the
        // DoTopicInfo whose counts create recomputes.
        return create(examInfo, topics, chapterName, null);
    }

    private static ScoreDialog create(DoTopicInfo topicInfo, List<TopicEntity> topics, String title, String timeText) {
        // Recounts from topics before any getter is read, so the numbers stored below belong to
        // this topic list.
        topicInfo.calclateTopicCountInfo(topics);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_TOTAL, topicInfo.getTopicCount());
        bundle.putInt(KEY_RIGHT, topicInfo.getCorrectCount());
        bundle.putInt(KEY_NOT_ANSWER, topicInfo.getNotAnswerCount());
        bundle.putString(KEY_TIME, timeText);
        ScoreDialog dialog = new ScoreDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Checks run in this order and the first match wins. A daily-training bell without a list
     * bean, or any other bell, yields null, and onCreateView then shows the default score title.
     */
    private static String titleOf(BaseTopicDoorBell doorBell) {
        if (doorBell instanceof HasChapterTopicDoorBell) {
            return ((HasChapterTopicDoorBell) doorBell).getChapterName();
        }
        if (doorBell instanceof DailyTrainingDoorBell && ((DailyTrainingDoorBell) doorBell).getListBean() != null) {
            return ((DailyTrainingDoorBell) doorBell).getListBean().getTestName();
        }
        if (doorBell instanceof ExtractModeDoorBell) {
            return ((ExtractModeDoorBell) doorBell).getTestName();
        }
        return null;
    }

    public ScoreDialog setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    public ScoreDialog setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside touch cannot close the dialog, so a user closes it through the OK
        // button and the listeners are reached.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_score, container, false);
        Bundle args = getArguments();
        // Missing keys read as 0 or null. The wrong count below is total minus right minus
        // unanswered, e.g. 10 − 7 − 1 = 2.
        int total = args.getInt(KEY_TOTAL);
        int right = args.getInt(KEY_RIGHT);
        int notAnswer = args.getInt(KEY_NOT_ANSWER);
        String title = args.getString(KEY_TITLE);
        String time = args.getString(KEY_TIME);

        ((TextView) view.findViewById(R.id.tv_score_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.score_title) : title);
        // Rounded percentage: 7 right out of 9 gives 77.78, shown as 78. An empty paper (total 0)
        // shows 0 instead of dividing by zero.
        int score = total == 0 ? 0 : Math.round(right * 100f / total);
        ((TextView) view.findViewById(R.id.tv_score)).setText(String.valueOf(score));
        ((TextView) view.findViewById(R.id.tv_score_right)).setText(getString(R.string.score_right, right, total));
        ((TextView) view.findViewById(R.id.tv_score_wrong)).setText(getString(R.string.score_wrong, total - right - notAnswer));
        ((TextView) view.findViewById(R.id.tv_score_not_answer)).setText(getString(R.string.score_not_answer, notAnswer));
        TextView timeView = (TextView) view.findViewById(R.id.tv_score_time);
        // The chapter-test factory stores a null time, so its dialog has no time row; an empty
        // string hides it too.
        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(getString(R.string.score_time, time));
        }
        view.findViewById(R.id.btn_score_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the complete listener before the finish listener;
                // either listener may be unset.
                dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        });
        return view;
    }
}
