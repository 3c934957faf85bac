/*
 * Starts the app from its launcher intent and follows the splash into Main2Activity. It checks the
 * first-start guide, a deep link to the video tab, and the launcher image fetched by the
 * background service. Each step builds the next activity or service by hand from the intent the
 * previous one recorded on its shadow. Waiting is done by a local idle that sleeps and drains the
 * main looper until a given time has passed. The server starts once for the class, and no test
 * resets it.
 */
package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sytatia.escode.R;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.util.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Opening the app as the launcher does: the splash installs the question data, the guide leads to the
 * main screen, whose tabs switch their fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Test
    public void theFirstStartGoesThroughTheGuideToTheMainScreensTabs() throws Exception {
        // a device has an id; the main screen's silent re-login reads it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry must resolve to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ViewPager guide = splash.findViewById(R.id.vp_guide);
        // The guide becomes visible only after the splash's asynchronous work, so this polls up to
        // about ten seconds.
        for (int i = 0; i < 200 && guide.getVisibility() != View.VISIBLE; i++) {
            idle(50);
        }
        // One start has been counted under this key.
        assertEquals(1, SpUtil.getInt("StartCount:versionCode:3621", 0));
        // Jumps to the last guide page without animation, where the start button sits.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        idle(100);
        splash.findViewById(R.id.iv_start_life).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        idle(1000);
        RadioGroup tabs = main.findViewById(R.id.RadioGroup1);
        // Five tabs, the first with its expected label; the chapter-practice view shows that the
        // first tab's content is loaded.
        assertEquals(5, tabs.getChildCount());
        assertEquals("题库", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertNotNull(main.findViewById(R.id.rl_chapter_practice));

        ((RadioButton) tabs.getChildAt(3)).performClick();
        idle(500);
        assertTrue(fragmentShown(main, "3"));
    }

    @Test
    public void aLinkToTheVideoPageOpensTheMainScreenOnTheVideoTab() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .setData(Uri.parse("everstar://app?page=MAIN_VIDEO"));
        // With firstRun false the guide is skipped, so the splash moves on by itself and the test
        // only polls for the started activity.
        SpUtil.putBoolean2("firstRun", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        idle(500);

        // The link's page parameter selects the tab at index 1 and shows its fragment.
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.RadioGroup1)).getChildAt(1)).isChecked());
        assertTrue(fragmentShown(main, "1"));
    }

    @Test
    public void theLauncherImageTheServiceFetchedShowsUnderItsCountdown() throws Exception {
        SpUtil.putBoolean2("firstRun", false);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent service = null;
        // The splash starts a service; the test waits until its intent is recorded.
        for (int i = 0; i < 200 && service == null; i++) {
            idle(50);
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric does not run started services, so the service is built here and its start
        // command is run.
        Robolectric.buildService(com.tellenix.service.EverStarService.class, service).create().startCommand(0, 1);
        // Polls until the service has stored a non-empty launcher_ad value, then checks that the
        // image file was written.
        for (int i = 0; i < 200 && SpUtil.getString("launcher_ad", "").isEmpty(); i++) {
            idle(50);
        }
        assertTrue("the service fetched the launcher image", new java.io.File(
                com.tellenix.global.AppProductManager.getCurrentProduct().getFolderInSd(), "launcher.jpg").length() > 0);
        // The first splash still goes on to the main screen.
        assertEquals(Main2Activity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // the next start shows it under the skip countdown, which ends on the main screen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = null;
        // The main-screen intent appears only after the countdown ends, so this polls for it
        // before checking the views that were shown.
        for (int i = 0; i < 200 && next == null; i++) {
            idle(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_image_splash).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_timer_launcher).getVisibility());
        assertTrue(((android.widget.TextView) splash.findViewById(R.id.tv_timer_launcher)).getText().toString().endsWith("跳过"));
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * True only when a fragment with this tag exists, is added and is not hidden, so a tab kept in
     * place but hidden does not count as shown.
     */
    private static boolean fragmentShown(Activity activity, String tag) {
        android.support.v4.app.Fragment fragment =
                ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /**
     * Sleeps 20 ms and then runs the due main-looper tasks, repeating until the clock passes
     * millis. The do-while drains the looper at least once even for 0. Sleeping in real time gives
     * background threads time to post their results back.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }
}
