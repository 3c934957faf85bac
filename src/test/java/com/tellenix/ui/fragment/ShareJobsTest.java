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
import com.tellenix.mvp.presenter.activity.Main2Activity;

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
}
