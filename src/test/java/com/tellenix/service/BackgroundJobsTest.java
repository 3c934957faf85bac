/*
 * Checks jobs that run away from the main screen's own code paths. EverStarService's AppStart
 * uploads the stored reading log and the push registration, and leaves the local log empty. A
 * connectivity broadcast reaches Main2Activity, which shows a toast and posts a
 * NetworkChangeReceiver.NetworkState on EventBus. An uncaught exception on a worker thread leaves
 * a file in the product's CRASH folder, which the settings upload sends once and deletes. Results
 * are read back from SyncArea, the server's record per user, after polling with idle.
 */
package com.tellenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.baidupush.BaiduPushHelper;
import com.tellenix.bean.eslog.UserInfomation;
import com.tellenix.global.UserInfo;
import com.tellenix.topic.db.UseTimeStore;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.util.SpUtil;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.receiver.NetworkChangeReceiver;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.ui.fragment.MineJobsTest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.StandInServer;
import server.SyncArea;

/**
 * The background service's AppStart run as the launcher starts it: the reading log uploaded
 * and cleared, the push channel made at start registered with the device's details; the
 * connectivity state the main screen hears; a crash log kept and sent from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    /**
     * At least one pass of sleeping 50 ms in real time, so network threads can answer, and then
     * running what the main looper has queued. 500 ms is about ten passes.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The fixed device id is set before logging in through the login page. The method then waits
     * up to 200 × idle(50) for the page to finish.
     */
    private static void login() throws InterruptedException {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("xiaoyu123");
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && !login.isFinishing(); i++) idle(50);
        assertTrue(UserInfo.getInstance().hasLogin());
    }

    @Test
    public void appStartUploadsTheReadingLogAndRegistersThePushChannel() throws Exception {
        // Clears logs and devices from earlier tests so that counts of exactly one hold.
        StandInServer.reset();
        login();
        Application app = RuntimeEnvironment.getApplication();
        // at start the main screen registers for push: a channel id made on the device
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is enough context here; the channel id it creates is saved under
        // PushChannelId.
        BaiduPushHelper.initPush(main);
        String channel = SpUtil.getString("PushChannelId", "");
        assertFalse(channel.isEmpty());
        // an article was read
        UserInfomation read = new UserInfomation();
        read.setInfoId("101");
        read.setLogTime(System.currentTimeMillis());
        // Stored locally with info id 101, the value later looked for in the uploaded log.
        UseTimeStore.save(app, read);

        EverStarService.startWithAction(app, EverStarService.ServiceAction.AppStart);
        // The helper only asks for the service to start. Robolectric records the intent, which is
        // read back to check the target class.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(EverStarService.class.getName(), start.getComponent().getClassName());
        // Creates the service from that intent and delivers it with flags 0 and start id 1, which
        // runs AppStart.
        Robolectric.buildService(EverStarService.class, start).create().startCommand(0, 1);
        // Polls up to 300 × idle(50), about 15 s, until both the device record and a log have
        // reached the server.
        for (int i = 0; i < 300 && (SyncArea.device("13800000001") == null || SyncArea.logs("13800000001").isEmpty()); i++) {
            idle(50);
        }

        assertEquals(1, SyncArea.logs("13800000001").size());
        assertTrue(SyncArea.logs("13800000001").get(0).contains("101"));
        Map<String, String> device = SyncArea.device("13800000001");
        assertNotNull("the push registration", device);
        // The server received the same channel id the device saved.
        assertEquals(channel, device.get("channel"));
        assertEquals("Android", device.get("os"));
        idle(500);
        // The extra wait lets the local clearing finish after the upload; an empty string means no
        // log is left.
        assertEquals("", UseTimeStore.getLogBeans(app));
    }

    /** What the app's event bus carried. */
    public static class Heard {
        /**
         * Every state heard, in arrival order.
         */
        final java.util.List<Object> states = new java.util.ArrayList<Object>();

        @org.greenrobot.eventbus.Subscribe
        public void on(NetworkChangeReceiver.NetworkState state) {
            states.add(state);
        }
    }

    @Test
    public void theMainScreenHearsTheConnectionGoAndComeBack() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Heard heard = new Heard();
        org.greenrobot.eventbus.EventBus.getDefault().register(heard);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, which the receiver reports as unavailable.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // Only the newest state is checked, so any state posted before this broadcast does not
        // matter.
        assertEquals(NetworkChangeReceiver.NetworkState.UnAvailable, heard.states.get(heard.states.size() - 1));

        // A connected Wi-Fi network, which is expected to read as WifiAvailable.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(NetworkChangeReceiver.NetworkState.WifiAvailable, heard.states.get(heard.states.size() - 1));
        // Unregistered so later broadcasts do not reach this listener.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(heard);
    }

    @Test
    public void aCrashIsLoggedAndTheSettingsUploadSendsItOnce() throws Exception {
        StandInServer.reset();
        login();
        // a worker thread dies: the app's handler keeps the crash in a log file
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing catches this, so it reaches the uncaught-exception handler; its message
                // is later looked for in the upload.
                throw new IllegalStateException("题库解压失败");
            }
        });
        worker.start();
        // Waits up to 10 s for the thread to die and the handler to write its file.
        worker.join(10000);
        File crashFolder = new File(AppProductManager.getProductFolder(), "CRASH");
        assertEquals(1, crashFolder.listFiles().length);

        Main2Activity main = MineJobsTest.openMineTab();
        ((Toolbar) main.findViewById(R.id.toolbar_mime)).getMenu().performIdentifierAction(R.id.menu_setting, 0);
        // The settings page is built from the intent that the menu action started.
        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.rl_upload_log).performClick();
        // Polls up to 100 × idle(50) until the server has an advice, then waits 300 ms more for
        // the page to show the outcome.
        for (int i = 0; i < 100 && SyncArea.advices().isEmpty(); i++) idle(50);
        idle(300);
        assertTrue(MineJobsTest.contains(settings.getWindow().getDecorView(), "上传成功"));
        assertEquals(1, SyncArea.advices().size());
        assertTrue(SyncArea.advices().get(0).get("advice").contains("题库解压失败"));
        assertEquals("13800000001", SyncArea.advices().get(0).get("username"));
        // The sent crash files are deleted, so the folder is now empty.
        assertEquals(0, crashFolder.listFiles().length);

        // nothing left to send
        settings.findViewById(R.id.rl_upload_log).performClick();
        idle(500);
        // With no files left, the page reports nothing to upload and the server gets no second
        // advice.
        assertTrue(MineJobsTest.contains(settings.getWindow().getDecorView(), "暂无日志"));
        assertEquals(1, SyncArea.advices().size());
    }
}
