package com.tellenix.business.topic.topicModePerformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.sync.ResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import server.StandInServer;

/**
 * 抽题: a chapter of the course map draws its questions from the server and shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractModeJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @After
    public void removeData() throws Exception {
        com.tellenix.database.InstalledData.remove();
    }

    @Before
    public void login() throws Exception {
        StandInServer.reset();
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        ExamJobsTest.idle(100);
    }

    @Test
    public void aChapterDrawsItsQuestions() throws Exception {
        Activity map = Robolectric.buildActivity(Activity.class).setup().get();
        // as BaseMapViewHolder starts it for a chapter of a class
        Topic3Activity.start(map, new ExtractModeDoorBell(null, "1001", "细胞的基本功能", "1", null));
        Intent started = shadowOf(map).getNextStartedActivity();
        Topic3Activity test = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        ExamJobsTest.waitForTopics(test);
        assertEquals(6, test.getTopicList().size());
    }
}
