package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;
import server.CourseArea;
import server.SyncArea;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Sharing the app from the Mine tab: the share sheet and a platform's share handed to Android's
 * own share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    private static Dialog openShareSheet() throws Exception {
        Main2Activity host = Robolectric.buildActivity(Main2Activity.class).setup().get();
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) host.findViewById(R.id.RadioGroup1);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle(500);
        host.findViewById(R.id.rl_share).performClick();
        idle(200);
        return shownSheet();
    }

    private static Dialog shownSheet() {
        Dialog sheet = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.ib_qq_share) != null) sheet = shown;
        }
        assertNotNull("the share sheet", sheet);
        return sheet;
    }

    @Test
    public void sharingTheAppToQQHandsTheProductsSharePageToTheSystemShare() throws Exception {
        Dialog sheet = openShareSheet();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_more).getVisibility());
        sheet.findViewById(R.id.ib_qq_share).performClick();
        idle(200);
        assertTrue(!sheet.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull("the system share", chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("/webq/share/ZHULIYISHI.html"));
    }

    @Test
    public void aShareFromTheLiveTabIsRecordedAndOpensTheLessonForSharers() throws Exception {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        Main2Activity host = Robolectric.buildActivity(Main2Activity.class).setup().get();
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) host.findViewById(R.id.RadioGroup1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("直播".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        idle(300);
        View live = host.getSupportFragmentManager().findFragmentByTag("2").getView();
        ((Toolbar) live.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_teachcast_share, 0);
        idle(200);
        shownSheet().findViewById(R.id.ib_wechat).performClick();
        String pt = AppProductManager.getCurrentProduct().getProductType();
        for (int i = 0; i < 100 && SyncArea.shareCount("13800000001", "0", pt) == 0; i++) idle(50);
        idle(200);
        assertEquals(1, SyncArea.shareCount("13800000001", "0", pt));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // the lesson for those who shared now takes the reservation
        TeachCastJobsTest.lessonPage(503, 3 * 86400000L, 0).findViewById(R.id.tv_make_appoint).performClick();
        for (int i = 0; i < 100 && CourseArea.reservations("13800000001").isEmpty(); i++) idle(50);
        assertEquals(java.util.Collections.singleton(503), CourseArea.reservations("13800000001"));
    }
}
