package com.tellenix.mvp.presenter.activity;

import static com.tellenix.ui.fragment.VideoHomeJobsTest.clickRowShowing;
import static com.tellenix.ui.fragment.VideoHomeJobsTest.dump;
import static com.tellenix.ui.fragment.VideoHomeJobsTest.idle;
import static com.tellenix.ui.fragment.VideoHomeJobsTest.openVideoTab;
import static com.tellenix.ui.fragment.VideoHomeJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The course play page as a user reaches it: a course row clicked on the Video tab, the page
 * loaded from /xtk/prices/{id}.do, a chapter video picked and played.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void reset() {
        StandInServer.reset();
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    /** Clicks the course's row on the Video tab and opens the page it starts. */
    static MediaPlayActivity openCourse(String title) throws Exception {
        Main2Activity main = openVideoTab();
        assertTrue(waitForText(main.getWindow().getDecorView(), title, 10000));
        assertTrue(clickRowShowing(main.getWindow().getDecorView(), title));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MediaPlayActivity.class.getName(), next.getComponent().getClassName());
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, next).setup().get();
        idle(300);
        return activity;
    }

    @Test
    public void courseRowOpensPlayPageWithChaptersAndBuyBar() throws Exception {
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        View root = activity.getWindow().getDecorView();
        boolean loaded = waitForText(root, "目录", 10000);
        dump(root, "");
        assertTrue(loaded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_buy_btn).getVisibility());
    }
}
