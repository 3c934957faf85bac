/*
 * Opens Main2Activity, taps the last RadioGroup tab and checks the Mine tab's account, VIP icon
 * and product rows, first for a guest and then after logging in through the Login2Activity that
 * the name row starts. A second test taps the update row and waits for both the version dialog and
 * the row's own loading dialog to be dismissed. Each test starts as a guest with the server reset,
 * a fixed ANDROID_ID and ButterKnife clicks re-enabled. The public static helpers are shared with
 * CommentJobsTest.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.activity.Login2Activity;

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
 * The Mine tab as a user reaches it: the main screen opened, its last tab tapped; the login from the
 * name row and the update check from its row, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void guest() throws Exception {
        // Runs before any click, so a flag left disabled by an earlier test cannot swallow the
        // first tap.
        enableClicks();
        StandInServer.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // UserInfo is a singleton that outlives each test, so a login from an earlier test is
        // undone here.
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    public static void idle(long millis) throws InterruptedException {
        // Counts fixed 50 ms steps rather than reading the clock: idle(300) sleeps and drains six
        // times, and idle(0) does nothing.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the main screen and taps its last tab, the Mine tab. */
    public static Main2Activity openMineTab() throws InterruptedException {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.RadioGroup1);
        // The last child of the group is taken to be the Mine tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle(300);
        return main;
    }

    @Test
    public void guestSeesTheLoginPromptAndLogsInFromTheTab() throws Exception {
        Main2Activity main = openMineTab();
        TextView account = main.findViewById(R.id.tv_account);
        assertEquals("点击登录", account.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iv_vip_icon).getVisibility());
        String product = AppProductManager.getCurrentProduct().getProductCnName();
        // The expected product name is read from AppProductManager, so the assertion follows
        // whichever product is current.
        assertEquals(product, ((TextView) main.findViewById(R.id.tv_profession)).getText().toString());

        account.performClick();
        // The click is recorded rather than launched; building Login2Activity from the captured
        // intent stands in for the launch.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("xiaoyu123");
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            idle(50);
        }
        // Fails if 200 polls, roughly 10 seconds, pass without the login screen finishing.
        assertTrue(login.isFinishing());
        // The extra wait lets the tab refresh itself with the logged-in user.
        idle(200);

        assertEquals("张晓雨", account.getText().toString());
        // After login, the row shows the phone number and product name joined by '|'.
        assertEquals("13800000001|" + product,
                ((TextView) main.findViewById(R.id.tv_profession)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iv_vip_icon).getVisibility());
        // logged in, the name row opens the profile
        account.performClick();
        assertEquals("com.tellenix.ui.activity.UserInfoActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateRowShowsTheNewerVersion() throws Exception {
        Main2Activity main = openMineTab();
        main.findViewById(R.id.rl_product_update).performClick();
        // Waits up to 10 seconds for a dialog whose text contains the newer version.
        Dialog dialog = waitForDialog("星题库: 3.6.30", 10000);
        assertNotNull(dialog);
        // the row's own check answers too: its loading dialog goes away
        Dialog loading = null;
        // Scans every dialog shown so far and keeps the last one that contains the loading text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (contains(d.getWindow().getDecorView(), "正在检查更新")) loading = d;
        }
        assertNotNull(loading);
        // Waits up to 100 polls of 100 ms for the loading dialog to close.
        for (int i = 0; i < 100 && loading.isShowing(); i++) idle(100);
        assertFalse(loading.isShowing());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_update_tips).getVisibility());
    }

    /** Waits until a shown dialog carries the given title (or message) text. */
    /**
     * ButterKnife lets one click through, then re-enables clicks with a post to the main looper;
     * Robolectric drops what a finished test left queued, so the next test starts with the flag
     * re-enabled as the device would have it.
     */
    public static void enableClicks() throws Exception {
        // The field is static, so set(null, true) changes it for every listener; setAccessible is
        // needed because the field is not public.
        java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
    }

    public static Dialog waitForDialog(String text, long millis) throws InterruptedException {
        // Each pass checks every dialog that is still showing and then idles 100 ms. waited counts
        // steps rather than clock time, so the real wait runs longer by the time spent scanning;
        // the method returns null when time runs out.
        for (long waited = 0; waited < millis; waited += 100) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && contains(d.getWindow().getDecorView(), text)) return d;
            }
            idle(100);
        }
        return null;
    }

    public static boolean contains(View view, String text) {
        // Visibility is not checked, so text inside hidden views also matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

}
