/*
 * Builds ScoreDialog from a chapter HasChapterTopicDoorBell, its ExamInfo and a list of answered
 * TopicEntity objects, shows it in a FragmentActivity and reads its text views once the main
 * looper has run. Clicking OK records the two callbacks in the order they fire. The second test
 * uses createScoreDialog with no topics and a title string, and checks for a zero score with the
 * time row hidden.
 */
package com.tellenix.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.sytatia.escode.R;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The score shown after submitting a paper: right, wrong and unanswered counts from the answers,
 * the time used, and the order the screen is told the user is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreDialogTest {

    /**
     * A null answer counts as unanswered; any other answer is compared with the right answer.
     */
    private static TopicEntity topic(String right, String answer) {
        TopicEntity topic = new TopicEntity();
        topic.rightAnswer = right;
        topic.setUserAnswer(answer);
        return topic;
    }

    /**
     * Reads from the fragment's view, which exists only after the main looper has run the show
     * transaction.
     */
    private static String text(ScoreDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theScoreCountsRightWrongAndUnansweredTopicsAndTellsTheScreenWhenDone() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HasChapterTopicDoorBell bell = new HasChapterTopicDoorBell(1001, "细胞的基本功能", "生理学", PageSet.FreeTopic, TopicMode.Exam);
        List<TopicEntity> topics = new ArrayList<>();
        // Two right answers, one wrong answer (D given where C is right) and one unanswered topic
        // give the counts 2, 1 and 1.
        topics.add(topic("A", "A"));
        topics.add(topic("B", "B"));
        topics.add(topic("C", "D"));
        topics.add(topic("D", null));

        // With newInstance, the title comes from the bell and the last argument is the time shown
        // after its prefix.
        ScoreDialog dialog = ScoreDialog.newInstance(new ExamInfo(bell), bell, topics, "03:25");
        final List<String> calls = new ArrayList<>();
        // The listeners are registered after show, and OK is clicked only after both are set.
        dialog.show(activity.getSupportFragmentManager(), "score");
        dialog.setOnFinishListener(new ScoreDialog.OnFinishListener() {
            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        dialog.setOnCompleteListener(new ScoreDialog.OnCompleteListener() {
            @Override
            public void onComplete() {
                calls.add("complete");
            }
        });
        // Until this runs, the dialog has no view and text() would fail.
        ShadowLooper.idleMainLooper();

        assertEquals("细胞的基本功能", text(dialog, R.id.tv_score_title));
        // 2 right out of 4 topics gives 2 × 100 / 4 = 50, shown as a whole number.
        assertEquals("50", text(dialog, R.id.tv_score));
        assertEquals("答对 2 题，共 4 题", text(dialog, R.id.tv_score_right));
        assertEquals("答错 1 题", text(dialog, R.id.tv_score_wrong));
        assertEquals("未答 1 题", text(dialog, R.id.tv_score_not_answer));
        assertEquals("用时 03:25", text(dialog, R.id.tv_score_time));
        // The dialog is not cancelable, so back cannot close it without the callbacks firing.
        assertFalse("the score is not dismissed by back", dialog.isCancelable());

        dialog.getView().findViewById(R.id.btn_score_ok).performClick();
        ShadowLooper.idleMainLooper();
        // The shared list records the order: complete fires before finish.
        assertEquals("[complete, finish]", calls.toString());
    }

    @Test
    public void aChapterScoreWithoutTimeHidesTheTimeAndAnEmptyPaperScoresZero() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HasChapterTopicDoorBell bell = new HasChapterTopicDoorBell(1001, "细胞的基本功能", "生理学", PageSet.FreeTopic, TopicMode.Exam);

        // With createScoreDialog, the last argument becomes the title, as asserted below, and no
        // time is passed.
        ScoreDialog dialog = ScoreDialog.createScoreDialog(new ExamInfo(bell), bell, new ArrayList<TopicEntity>(), "第一章");
        dialog.show(activity.getSupportFragmentManager(), "score");
        ShadowLooper.idleMainLooper();

        assertEquals("第一章", text(dialog, R.id.tv_score_title));
        // With no topics at all, the shown score is "0".
        assertEquals("0", text(dialog, R.id.tv_score));
        // GONE, so the missing time takes no space in the layout.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.tv_score_time).getVisibility());
    }
}
