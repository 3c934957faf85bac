/*
 * Drives the chapter exam end to end under Robolectric against StandInServer. Each test resets the
 * server and installs the default resource, and the installed data is removed after it. openExam
 * opens the mode screen with a TopicModeDoorBell under the extra DATA1 and clicks the list row at
 * position 1. It then builds the question screen from the intent that click started, so the screen
 * gets the chooser's extras. Questions arrive off the main thread, so the helpers alternate idling
 * the main looper with real sleeps until the pager's topic list fills.
 */
package com.tellenix.business.topic.topicModePerformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.sync.ResourceManager;
import com.tellenix.ui.activity.TopicModeActivity;
import com.tellenix.ui.dialog.ScoreDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The timed chapter exam: chosen as "试题测试" on the mode screen, answered, submitted, scored.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    /**
     * Started once for the whole class; install resets it before each test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @After
    public void removeData() throws Exception {
        com.tellenix.database.InstalledData.remove();
    }

    @Before
    public void install() throws Exception {
        StandInServer.reset();
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs one idle-then-sleep round for each t from 0 to millis in steps of 50, then a last idle.
     * For example idle(100) does rounds at t = 0, 50 and 100, about 150 ms of real waiting. The
     * sleeps give background threads time to post, and the idles run what they posted.
     */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t <= millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the question pager has its pages. */
    static void waitForTopics(Topic3Activity activity) throws InterruptedException {
        // At most 200 rounds of idle(50), each about 100 ms, so roughly 20 s in all. It does not
        // fail when the list stays empty; the caller's assertions do. The final idle(300) lets the
        // pages that arrived settle.
        for (int i = 0; i < 200 && activity.getTopicList().isEmpty(); i++) {
            idle(50);
        }
        idle(300);
    }

    private static Topic3Activity openExam() throws Exception {
        TopicModeDoorBell bell = new TopicModeDoorBell("2026年", "免费题库", 600, "示例学院", 400L, 400L,
                1001, "细胞的基本功能", "生理学");
        Activity chooser = Robolectric.buildActivity(TopicModeActivity.class,
                new Intent().putExtra("DATA1", bell)).setup().get();
        ListView list = chooser.findViewById(R.id.lv_exercise_type);
        // getView(1, null, list) makes a fresh row view for position 1, the exam row, and the
        // click makes the chooser start the next screen, which the shadow records.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent started = shadowOf(chooser).getNextStartedActivity();
        Topic3Activity exam = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        waitForTopics(exam);
        return exam;
    }

    /** The first option button of the page shown. */
    private static CompoundButton firstOption(View root) {
        // Depth-first in child order; isShown is false when the view or any ancestor is not
        // VISIBLE, so hidden buttons are skipped. Returns null when no shown button exists.
        if (root instanceof CompoundButton && root.isShown()) {
            return (CompoundButton) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CompoundButton found = firstOption(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void answerSubmitConfirmTheUnansweredAndSeeTheScore() throws Exception {
        Topic3Activity exam = openExam();
        // The sample chapter has 6 questions; answering one leaves 5, which both the submit
        // confirmation and the score dialog report.
        assertEquals(6, exam.getTopicList().size());
        CompoundButton option = firstOption(exam.findViewById(R.id.view_pager));
        assertNotNull("the question shows its options", option);
        option.performClick();
        idle(300);

        exam.findViewById(R.id.btn_submit).performClick();
        idle(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = confirm.findViewById(android.R.id.message);
        assertEquals("还有5道题未答", message.getText().toString());
        // The positive button confirms submitting with questions still unanswered.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);

        Fragment score = exam.getSupportFragmentManager().findFragmentByTag("TopicShowScoreDialogFragment");
        assertTrue(score instanceof ScoreDialog);
        TextView right = score.getView().findViewById(R.id.tv_score_right);
        assertTrue(right.getText().toString(), right.getText().toString().endsWith("共 6 题"));
        assertEquals("未答 5 题",
                ((TextView) score.getView().findViewById(R.id.tv_score_not_answer)).getText().toString());
        // the clock stops at the submission
        String used = exam.getTimerView().getText().toString();
        // Advances the main looper's clock by 3 s; a timer still running would have changed its
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(used, exam.getTimerView().getText().toString());
    }

    @Test
    public void leavingBeforeSubmittingAsksFirst() throws Exception {
        Topic3Activity exam = openExam();
        // Back on an unsubmitted exam must show a dialog instead of finishing the screen.
        exam.onBackPressed();
        idle(100);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        assertTrue(!exam.isFinishing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // 继续答题
        idle(100);
        assertTrue(!exam.isFinishing());
    }
}
