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
        TopicPracticeJobsTest.freshDatabases();
    }

    @org.junit.AfterClass
    public static void dropDatabases() throws Exception {
        TopicPracticeJobsTest.freshDatabases();
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
    }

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
        topics.get(0).setUserAnswerAndMarkModify("A");
        topics.get(1).setUserAnswerAndMarkModify("C");
        TopicDataOperater.saveAnswers(app, topics, bell);
        PracticeInfo info = TopicDataHelper.loadPracticeInfo(app, bell);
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
        idleUntil(main, R.id.tv_join_test_count, "人");

        assertEquals("生理学 > 血液", ((TextView) main.findViewById(R.id.tv_chapter_progress)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_topic_progress)).getText().toString().endsWith("2/6"));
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
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(topic);
    }
}
