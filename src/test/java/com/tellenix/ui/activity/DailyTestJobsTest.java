package com.tellenix.ui.activity;

import static com.tellenix.business.topic.topicModePerformers.ExamJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sytatia.escode.R;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.dialog.ScoreDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.tellenix.global.UserInfo;
import com.tellenix.sync.ResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The daily test (每日一测) as a logged-in user reaches it: the list screen, sitting today's test,
 * reviewing a finished one, the past tests, the medal of the last test with its reward and the medal wall.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyTestJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; each test's login step clears it with reset.
        StandInServer.startAsProxy();
    }

    @After
    public void removeData() throws Exception {
        // Removes what installDefaultResource put in place, so the next test installs it afresh.
        com.tellenix.database.InstalledData.remove();
    }

    @Before
    public void login() throws Exception {
        StandInServer.reset();
        // Installed before each login, so every test starts with the same resources.
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        idle(100);
    }

    /**
     * Polls up to 200 times with 50 ms idles until the list has an adapter with at least one item,
     * then idles 200 ms more so the rows bind. It returns null on timeout, which the callers
     * assert against.
     */
    static RecyclerView waitForRows(View root, int id) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            RecyclerView list = root.findViewById(id);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                idle(200);
                return list;
            }
            idle(50);
        }
        return null;
    }

    /**
     * The view must be a TextView; any other type fails with a ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Built with an explicit intent and returned only once the daily list has rows.
     */
    private static TestPaperActivity openList() throws InterruptedException {
        TestPaperActivity activity = Robolectric.buildActivity(TestPaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestPaperActivity.class)).setup().get();
        assertNotNull("the daily tests are listed", waitForRows(activity.getWindow().getDecorView(), R.id.rc_everyday_list));
        return activity;
    }

    @Test
    public void theListShowsTodaysTestTheSummaryAndTheRank() throws Exception {
        TestPaperActivity activity = openList();
        View root = activity.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rc_everyday_list);
        assertEquals("a page of ten", 10, list.getAdapter().getItemCount());
        // Row 0 is today's test, 第16期, which the user has not sat yet.
        View today = list.getLayoutManager().findViewByPosition(0);
        assertEquals("每日一测 第16期", text(today, R.id.tv_title));
        assertEquals("参赛", text(today, R.id.iv_join_state));
        // the user sat test 2014 with 3 of 5 right; one other contestant did better
        assertEquals("3/3", text(root, R.id.tv_right_count));
        assertTrue(text(root, R.id.tv_test_rank), text(root, R.id.tv_test_rank).startsWith("上次排名第2名，共2人参赛"));
    }

    /** Waits until the question screen has its questions. */
    static Topic3Activity openTopics(Intent started) throws InterruptedException {
        assertEquals(Topic3Activity.class.getName(), started.getComponent().getClassName());
        Topic3Activity topics = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        // Waits up to 200 rounds for the questions, then 300 ms more so the pager shows them.
        for (int i = 0; i < 200 && topics.getTopicList().isEmpty(); i++) {
            idle(50);
        }
        idle(300);
        return topics;
    }

    /**
     * Searches depth first for the first CompoundButton that isShown. isShown needs the view and
     * all its ancestors to be visible, so options on hidden pager pages are passed over.
     */
    static CompoundButton firstOption(View root) {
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
    public void sitTodaysTestSubmitAndSeeTheScore() throws Exception {
        TestPaperActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.rc_everyday_list);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_join).performClick();
        Topic3Activity test = openTopics(shadowOf(activity).getNextStartedActivity());
        assertEquals(5, test.getTopicList().size());
        // One of the five questions is answered, so the confirm dialog reports four left.
        firstOption(test.findViewById(R.id.view_pager)).performClick();
        idle(300);

        test.findViewById(R.id.btn_submit).performClick();
        idle(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("还有4道题未答", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming submits despite the unanswered questions.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fragment score = null;
        // The score dialog appears only after the submit completes, so the loop polls for it by
        // its fragment tag.
        for (int i = 0; i < 200 && score == null; i++) {
            idle(50);
            score = test.getSupportFragmentManager().findFragmentByTag("TopicShowScoreDialogFragment");
        }
        assertTrue(score instanceof ScoreDialog);
        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未答 4 题", text(score.getView(), R.id.tv_score_not_answer));

        // back on the list, today's test now counts as joined
        TestPaperActivity again = openList();
        View today = ((RecyclerView) again.findViewById(R.id.rc_everyday_list)).getLayoutManager().findViewByPosition(0);
        // Once the test has been joined, the join label is empty.
        assertEquals("", text(today, R.id.iv_join_state));
    }

    /** Lets the countdown run, a second at a time, until it shows the given time. */
    private static void countDownTo(TextView countdown, String shown) {
        for (int s = 0; s < 1300 && !countdown.getText().toString().equals(shown); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals(shown, countdown.getText().toString());
    }

    @Test
    public void theCountdownWarnsAtThreeMinutesAndAtTimeUpTheDialogSubmits() throws Exception {
        TestPaperActivity activity = openList();
        ((RecyclerView) activity.findViewById(R.id.rc_everyday_list)).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.rl_join).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<Topic3Activity> screen =
                Robolectric.buildActivity(Topic3Activity.class, started).setup();
        Topic3Activity test = screen.get();
        ViewGroup top = test.findViewById(R.id.rl_topic_container);
        TextView countdown = null;
        for (int i = 0; i < 200 && countdown == null; i++) {
            idle(50);
            // The countdown is found as the Anticlockwise child of the question container, looked
            // for again on each round until it appears.
            for (int c = 0; c < top.getChildCount(); c++) {
                if (top.getChildAt(c) instanceof com.tellenix.ui.view.Anticlockwise) countdown = (TextView) top.getChildAt(c);
            }
        }
        // today's test lasts 20 minutes; it keeps counting after the user leaves the app and comes back
        assertEquals("20:00", countdown.getText().toString());
        countDownTo(countdown, "19:50");
        // A full pause, stop, restart, start and resume round trip, as when the user leaves the
        // app and comes back.
        screen.pause().stop().restart().start().resume();
        countDownTo(countdown, "03:00");
        // Reaching 03:00 shows the three-minute warning toast.
        assertEquals("距离考试结束，还有3分钟", ShadowToast.getTextOfLatestToast());

        countDownTo(countdown, "00:00");
        assertEquals("考试时间到", ShadowToast.getTextOfLatestToast());
        AlertDialog timeUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("时间到，考试结束。", ((TextView) timeUp.findViewById(android.R.id.message)).getText().toString());
        // it cannot be cancelled: back leaves it showing
        timeUp.onBackPressed();
        assertTrue(timeUp.isShowing());
        // The positive button submits with nothing answered, hence 未答 5 题.
        timeUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fragment score = null;
        for (int i = 0; i < 200 && score == null; i++) {
            idle(50);
            score = test.getSupportFragmentManager().findFragmentByTag("TopicShowScoreDialogFragment");
        }
        assertTrue(score instanceof ScoreDialog);
        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未答 5 题", text(score.getView(), R.id.tv_score_not_answer));
    }

    @Test
    public void pastTestsAreListedAndOpenForReviewAndTheWrongOnesToRedo() throws Exception {
        TestPaperActivity activity = openList();
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tab_test_paper)).getTabAt(1).select();
        RecyclerView past = waitForRows(activity.getWindow().getDecorView(), R.id.rv_join_competition);
        assertNotNull("the past tests are listed", past);
        assertEquals(1, past.getAdapter().getItemCount());
        View row = past.getLayoutManager().findViewByPosition(0);
        assertEquals("每日一测 第14期", text(row, R.id.tv_title));
        assertEquals("正确率60%", text(row, R.id.tv_right_rate));
        // Test 第14期 had 3 of 5 right, so it shows as 60%, with rank 二.
        assertEquals("排名 二", text(row, R.id.tv_join_rank));

        // review: the five questions with the answers given
        row.findViewById(R.id.rl_paper_test_over).performClick();
        Topic3Activity review = openTopics(shadowOf(activity).getNextStartedActivity());
        assertEquals(5, review.getTopicList().size());
        // The answers the user gave come back with the review; question 2 was answered B.
        assertEquals("B", review.getTopicList().get(1).getUserAnswer());

        // redo the wrong ones of recent tests: 10012 and 10014 were answered wrongly
        activity.findViewById(R.id.tv_wrong_answer).performClick();
        Topic3Activity wrongs = openTopics(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, wrongs.getTopicList().size());
    }

    /** The dialog fragment of this class the screen shows, or null. */
    private static android.support.v4.app.DialogFragment shown(TestPaperActivity activity, Class<?> type) {
        // Dialog fragments are looked up by a tag equal to their class name; null means the dialog
        // is not shown.
        return (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void theMedalOfTheLastTestIsShownOnceWithItsReward() throws Exception {
        // the user came second in test 2014: a rank within the first three earns one medal,
        // which reaches the one-medal prize (3天题库VIP)
        TestPaperActivity activity = openList();
        android.support.v4.app.DialogFragment got = shown(activity, com.tellenix.ui.dialog.MedalGetDialog.class);
        assertNotNull("the medal dialog", got);
        assertEquals("恭喜你获得1枚勋章", text(got.getView(), R.id.tv_medal_getCount));
        got.getView().findViewById(R.id.tv_close).performClick();
        idle(100);
        // Closing the medal dialog leads to the reward dialog.
        android.support.v4.app.DialogFragment reward = shown(activity, com.tellenix.ui.dialog.MedalRewardDialog.class);
        assertNotNull("the reward dialog", reward);
        assertTrue(text(reward.getView(), R.id.tv_congratulate), text(reward.getView(), R.id.tv_congratulate).contains("3天题库VIP"));

        // opened again, the same medal is not announced again
        assertEquals(null, shown(openList(), com.tellenix.ui.dialog.MedalGetDialog.class));
    }

    @Test
    public void theMedalWallListsThePrizes() throws Exception {
        TestPaperActivity activity = openList();
        // The medal dialog shown on opening has the button that leads to the wall.
        shown(activity, com.tellenix.ui.dialog.MedalGetDialog.class).getView().findViewById(R.id.iv_goto_wall).performClick();
        idle(100);
        android.support.v4.app.DialogFragment wall = shown(activity, com.tellenix.ui.dialog.MedalWallDialog.class);
        assertNotNull("the medal wall", wall);
        assertEquals("已获得1枚勋章", text(wall.getView(), R.id.tv_medal_count));
        // the two VIP prizes are rows; the medal prize is the rule text of each
        assertEquals(2, ((RecyclerView) wall.getView().findViewById(R.id.rv_medal_list)).getAdapter().getItemCount());
        // 去答题 starts today's test, not yet sat
        wall.getView().findViewById(R.id.tv_get_medal).performClick();
        idle(100);
        // The test starts as a new Topic3Activity launched from the list activity.
        assertEquals(Topic3Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
