package com.tellenix.mvp.presenter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellenix.global.AppProductManager;
import com.sytatia.escode.R;
import com.tellenix.ui.dialog.QQJoinDialog;
import com.tellenix.ui.dialog.RemindLiveDialog;
import com.tellenix.util.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The reminders the main screen shows at start: the live-class reminder, once; the QQ group invite. */
@RunWith(RobolectricTestRunner.class)
public class StartRemindersJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    /**
     * Unlike OrderJobsTest.idle, this also moves the looper clock 100 ms per 50 ms of real time,
     * so posts delayed on the main looper get run.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            // the start checks run after a delay on the main looper: let its clock pass too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        } while (System.currentTimeMillis() < end);
    }

    @Test
    public void theLiveReminderShowsOnTheFirstStartOnlyAndIsRemembered() throws Exception {
        // the user is kept in a static singleton: start as a guest on a device with an id
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        if (com.tellenix.global.UserInfo.getInstance().hasLogin()) {
            com.tellenix.global.UserInfo.getInstance().logout(0);
        }
        // Preconditions: without the live feature, or with the flag already set, the reminder
        // could not show and the test would prove nothing.
        assertTrue(AppProductManager.getCurrentProduct().isTeachcastEnable());
        assertFalse(SpUtil.getBoolean("remind_live_dialog_has_show", false));
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle(1500);
        assertNotNull("the live reminder", findReminder(main));
        // The flag is written when the reminder shows; it is what keeps it from showing again.
        assertTrue(SpUtil.getBoolean("remind_live_dialog_has_show", false));

        // the next start of the app (a new process: the main screen counter starts from 0 again)
        com.tellenix.global.EverStarApplication.getInstance().counter = 0;
        Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle(1500);
        // Second start: the stored flag suppresses the reminder.
        assertNull(findReminder(again));
    }

    @Test
    public void theQqGroupInviteShowsAfterFourStartsOnANewDayAndPushIsRegistered() throws Exception {
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // a user whose account names a study group, on a device the splash screen counted four starts on
        assertTrue(com.tellenix.global.UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        // The start count the invite check reads, set directly instead of opening the splash
        // screen four times.
        SpUtil.putInt2("StartCount:versionCode:3621", 4);
        // No channel id yet, so the later assertion shows that this start made one.
        assertTrue(SpUtil.getString("PushChannelId", "").isEmpty());
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle(1500);
        // The invite is added under its class name as its tag.
        QQJoinDialog invite = (QQJoinDialog) main.getSupportFragmentManager().findFragmentByTag(QQJoinDialog.class.getName());
        assertNotNull("the QQ group invite", invite);
        String text = ((android.widget.TextView) invite.getView().findViewById(R.id.tv_congratulate)).getText().toString();
        // The group number comes from the account's data on the server.
        assertTrue(text, text.contains("300100200"));
        // push registered at the same start: a channel id made on the device
        assertFalse(SpUtil.getString("PushChannelId", "").isEmpty());

        // started again the same day: no invite
        com.tellenix.global.EverStarApplication.getInstance().counter = 0;
        Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle(1500);
        // The invite shows at most once a day.
        assertNull(again.getSupportFragmentManager().findFragmentByTag(QQJoinDialog.class.getName()));
    }

    private static RemindLiveDialog findReminder(Main2Activity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RemindLiveDialog) return (RemindLiveDialog) f;
        }
        return null;
    }
}
