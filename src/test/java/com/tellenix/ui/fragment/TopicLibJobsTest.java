/*
 * Robolectric tests of the question-bank tab on the main screen, run against the default resource
 * installed before each test. Practice state is either written straight through TopicDataOperater
 * and TopicDataHelper or produced by driving Topic3Activity, and the tab is then read back with
 * idleUntil, which polls a TextView for a substring. freshDatabases from TopicPracticeJobsTest
 * runs before and after the class so saved answers stay within it. opened turns each entry's click
 * into the started activity's simple name plus the PageSet it carries.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.FavoriteShow;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.PracticeInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.sync.ResourceManager;
import com.tellenix.topic.db.TopicDataOperater;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.tellenix.mvp.presenter.activity.TopicPracticeJobsTest;

import server.StandInServer;

/**
 * The question-bank tab as a user meets it on the main screen, on the shipped sample questions.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicLibJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
        // Databases are reset once for the class, not per test, so each test writes its own state
        // on top.
        TopicPracticeJobsTest.freshDatabases();
    }

    @org.junit.AfterClass
    public static void dropDatabases() throws Exception {
        // Resets them again so answers saved here do not reach other test classes.
        TopicPracticeJobsTest.freshDatabases();
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts with a reset server, no login and the default resource installed.
        StandInServer.reset();
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives up silently after 200 rounds, about ten seconds, without failing, so the assertions
     * that follow report the timeout. A missing view counts as not matched yet.
     */
    static void idleUntil(Activity activity, int id, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView view = activity.findViewById(id);
            if (view != null && view.getText().toString().contains(text)) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Returns the first MainTopicLibFragment the activity holds, or null.
     */
    private static MainTopicLibFragment topicTab(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainTopicLibFragment) {
                return (MainTopicLibFragment) fragment;
            }
        }
        return null;
    }

    /** Two answers of chapter 1002 saved with position 1: the tab shows 2/6 of 生理学 > 血液. */
    private static void practiseTwoOfBlood() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        HasChapterTopicDoorBell bell = new HasChapterTopicDoorBell(1002, "血液", "生理学", PageSet.FreeTopic, TopicMode.Practice);
        List<TopicEntity> topics = TopicDataOperater.getTopicsForZone(app, 1002, TopicMode.Practice);
        // Only the first two questions get answers; the rest stay unanswered.
        topics.get(0).setUserAnswerAndMarkModify("A");
        topics.get(1).setUserAnswerAndMarkModify("C");
        // The answers are saved before the practice info is loaded and counted.
        TopicDataOperater.saveAnswers(app, topics, bell);
        PracticeInfo info = TopicDataHelper.loadPracticeInfo(app, bell);
        // Counts are computed from the list holding the two answers, then the position is stored.
        info.calclateTopicCountInfo(topics);
        info.setPosition(1);
        TopicDataOperater.saveDoTopicInfo(app, info, TopicMode.Practice);
    }

    @Test
    public void theTabShowsTheLastPracticeAndTheDailyTestCount() throws Exception {
        practiseTwoOfBlood();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertNotNull(topicTab(main));
        idleUntil(main, R.id.tv_chapter_progress, "血液");
        // Both the chapter row and the join count must arrive, since they come separately.
        idleUntil(main, R.id.tv_join_test_count, "人");

        assertEquals("生理学 > 血液", ((TextView) main.findViewById(R.id.tv_chapter_progress)).getText().toString());
        // endsWith, since the progress text has a prefix before the counts.
        assertTrue(((TextView) main.findViewById(R.id.tv_topic_progress)).getText().toString().endsWith("2/6"));
        // With no login the collect label has no count.
        assertEquals("收藏", ((TextView) main.findViewById(R.id.tv_collect)).getText().toString());
        String join = ((TextView) main.findViewById(R.id.tv_join_test_count)).getText().toString();
        assertTrue(join, join.contains("人"));
    }

    @Test
    public void theLastPracticeRowResumesItsChapter() throws Exception {
        practiseTwoOfBlood();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idleUntil(main, R.id.tv_chapter_progress, "血液");
        main.findViewById(R.id.rl_last_dotopicinfo).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Topic3Activity.class.getName(), started.getComponent().getClassName());

        Topic3Activity topic = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        // One drain of the looper is enough for setup to run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(topic);
    }

    /** The activity a click on the tab's view starts, and the PageSet it carries. */
    private static String opened(Main2Activity main, int id) {
        // Clicks, drains the looper and takes the next started intent. The PageSet usually rides
        // under the key named after its simple class name; when DATA1 holds a FavoriteShow, that
        // object's page set value is converted instead. The greedy pattern keeps only what follows
        // the last dot, so "a.b.FavoriteShowList" becomes "FavoriteShowList", and any PageSet is
        // appended after a space.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        Object extra = started.getExtras() == null ? null : started.getExtras().get(PageSet.class.getSimpleName());
        if (started.getSerializableExtra("DATA1") instanceof FavoriteShow) {
            extra = PageSet.convert(((FavoriteShow) started.getSerializableExtra("DATA1")).getPageSetValue());
        }
        return started.getComponent().getShortClassName().replaceAll(".*\\.", "") + (extra == null ? "" : " " + extra);
    }

    @Test
    public void theTabCountsWhatTheUserKeptShowsTheLastRingAndOpensItsEntries() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID and a login are set before the main screen is built.
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        org.robolectric.android.controller.ActivityController<Main2Activity> shown =
                Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity main = shown.get();
        // The logged-in tab shows a count, zero at first.
        idleUntil(main, R.id.tv_collect, "0");
        assertEquals("收藏 0", ((TextView) main.findViewById(R.id.tv_collect)).getText().toString());
        // Pausing the main screen now lets the later resume act as a return to the tab.
        shown.pause();

        // practise 细胞的基本功能: answer and collect two, go on to the third and write a note on it
        Topic3Activity topic = TopicPracticeJobsTest.open(new HasChapterTopicDoorBell(1001, "细胞的基本功能", "生理学",
                PageSet.FreeTopic, TopicMode.Practice));
        // Starts from the first question so the two rounds cover questions one and two.
        topic.goToPosition(0, false);
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            ((android.view.ViewGroup) TopicPracticeJobsTest.page(topic).findViewById(R.id.ll_topic_main)).getChildAt(0).performClick();
            // Each round picks the first option, collects the question and moves right, so after
            // two rounds the page is on the third question.
            TopicPracticeJobsTest.bottom(topic, R.id.tv_collect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TopicPracticeJobsTest.bottom(topic, R.id.ib_right).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The note is written on that third question.
        TopicPracticeJobsTest.page(topic).findViewById(R.id.tv_addnote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The note editor is the latest dialog shown.
        android.support.v7.app.AlertDialog note = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) note.findViewById(R.id.edit_text)).setText("钠泵");
        note.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button's click
        // Runs the question screen's onPause through the instrumentation, as leaving the screen
        // would.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(topic);
        // The total question count of the chapter, used in the progress checks.
        int count = topic.getTopics().size();
        // three questions of a test answered wrongly go into the wrong set as a submitted test records them
        java.util.ArrayList<TopicEntity> wrong = new java.util.ArrayList<>(topic.getTopics().subList(0, 3));
        // Appending "X" to the right answer makes each answer differ from it.
        for (TopicEntity question : wrong) {
            question.setUserAnswerAndMarkModify(question.getRightAnswer() + "X");
        }
        TopicDataOperater.recordAnswerResults(app, wrong, false);

        // back on the tab
        shown.resume();
        // Waits for both refreshed values after the resume.
        idleUntil(main, R.id.tv_collect, "2");
        idleUntil(main, R.id.tv_topic_progress, "3/");
        assertEquals("收藏 2", ((TextView) main.findViewById(R.id.tv_collect)).getText().toString());
        assertEquals("错题 3", ((TextView) main.findViewById(R.id.tv_wrong)).getText().toString());
        assertEquals("笔记 1", ((TextView) main.findViewById(R.id.tv_notes)).getText().toString());
        assertEquals("生理学 > 细胞的基本功能", ((TextView) main.findViewById(R.id.tv_chapter_progress)).getText().toString());
        // Three of count questions, as in "3/" followed by the count.
        assertTrue(((TextView) main.findViewById(R.id.tv_topic_progress)).getText().toString().endsWith("3/" + count));
        // Advances the main looper clock by one second before the circle's progress is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The progress is three of count as a rounded percentage; 20 questions give 300 / 20 = 15.
        assertEquals(Math.round(300f / count),
                ((com.dinuscxj.progressbar.CircleProgressBar) main.findViewById(R.id.cp_circle_progress)).getProgress());

        // Each call consumes the next started intent, so the entries are checked one click at a
        // time in this order.
        assertEquals("FavoriteShowList MyCollection", opened(main, R.id.tv_collect));
        assertEquals("FavoriteShowList MyWrongTopic", opened(main, R.id.tv_wrong));
        assertEquals("FavoriteShowList MyNote", opened(main, R.id.tv_notes));
        // No PageSet extra is found on this intent, so only the activity name is compared.
        assertEquals("TopicPayActivity", opened(main, R.id.tv_pay));
        assertEquals("PapersActivity FreeTopic", opened(main, R.id.rl_chapter_practice));
        assertEquals("PapersRankActivity", opened(main, R.id.rl_high_exams));
        assertEquals("TestPaperActivity", opened(main, R.id.rl_paper_test));
        assertEquals("PapersActivity HistoryTopic", opened(main, R.id.rl_calendar_year_exams));
        assertEquals("PapersActivity ForecastTopic", opened(main, R.id.rl_forecast_exams));
        assertEquals("PapersActivity MockExam", opened(main, R.id.rl_practice_exam));
    }
}
