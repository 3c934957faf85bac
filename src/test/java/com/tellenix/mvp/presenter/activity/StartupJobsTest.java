/*
 * Opens Main2Activity on Robolectric and moves the main looper's clock past the delay of its start
 * checks. It then follows what those checks put on screen: the warning that sends a user back to
 * login, the app update offer and its ignored version, the question data update, and a forced
 * update whose download ends in an install intent. Each test starts as a guest, with a reset
 * server and a fixed device id. Dialogs are found by their text through
 * MineJobsTest.waitForDialog. The server package sets server data for each test before the screen
 * opens.
 */
package com.tellenix.mvp.presenter.activity;

import static com.tellenix.ui.fragment.MineJobsTest.idle;
import static com.tellenix.ui.fragment.MineJobsTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.bean.VersionBean;
import com.tellenix.global.UserInfo;
import com.tellenix.task.AppUpdater;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.fragment.MineJobsTest;
import com.tellenix.util.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import server.StandInServer;

/** What the main screen checks 800 ms after it opens: the silent re-login, the app's update and the question data's. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void guest() throws Exception {
        MineJobsTest.enableClicks();
        StandInServer.reset();
        // Set before any login or check reads it; the re-login test depends on this id differing
        // from the meId the other login sends.
        setDevice("9774d56d682e549c");
        // UserInfo is static, so a login left over from an earlier test is dropped here.
        if (UserInfo.getInstance().hasLogin()) UserInfo.getInstance().logout(0);
    }

    private static void setDevice(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    private static Main2Activity openMainAndWaitForChecks() throws InterruptedException {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // idleFor moves the looper's clock 900 ms ahead, past the 800 ms delay, and runs the tasks
        // that fall due. Network answers on other threads still need idle or waitForDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        return main;
    }

    @Test
    public void accountTakenOnAnotherPhoneAsksToLogInAgain() throws Exception {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("xiaoyu123");
        login.findViewById(R.id.btn_login).performClick();
        // Up to 200 × idle(50), until the login page finishes after a successful login.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) idle(50);
        assertTrue(UserInfo.getInstance().hasLogin());
        // the server forgets the binding; another phone logs in with the same account first
        StandInServer.reset();
        // A raw POST shaped like the app's login, carrying a different meId. The 200 response
        // shows the server took this second login.
        HttpURLConnection other = (HttpURLConnection) new URL("http://mobile.studyhub.example/mobileUser/login.do").openConnection();
        other.setDoOutput(true);
        OutputStream out = other.getOutputStream();
        out.write("username=13800000001&password=xiaoyu123&meId=860000000000099&productType=ZHULIYISHI".getBytes("UTF-8"));
        out.close();
        assertEquals(200, other.getResponseCode());

        Main2Activity main = openMainAndWaitForChecks();
        // Waits up to 10 s for the dialog whose text is the app's string for an account in use on
        // another device.
        AlertDialog warning = (AlertDialog) waitForDialog(main.getString(R.string.yourAccountHasLoginOnOthersDevice), 10000);
        assertNotNull(warning);
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Confirming starts Login2Activity, which is read from the intents the main screen
        // recorded.
        assertEquals(Login2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void silentUpdateCheckOffersTheVersionOnceIgnored() throws Exception {
        Main2Activity main = openMainAndWaitForChecks();
        AlertDialog offer = (AlertDialog) waitForDialog("星题库: 3.6.30", 10000);
        assertNotNull(offer);
        // The neutral button ignores this version, and its code is stored: 3.6.30 becomes 3630.
        offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(100);
        assertEquals(3630, SpUtil.getInt("new_ignore_version", 0));

        // Forgets dialogs already shown, so the earlier offer cannot satisfy the next wait.
        ShadowDialog.reset();
        // Runs the check again directly. With 3630 on record as ignored, no offer with that text
        // may appear within 2 s.
        AppUpdater.checkUpdate(main, true);
        assertNull(waitForDialog("星题库: 3.6.30", 2000));
    }

    @Test
    public void aNewerQuestionDataVersionIsInstalledWhenAcceptedAndNotOfferedAgain() throws Exception {
        try {
            // Installs the bundled question data so there is a local version to compare; the
            // server then advertises 1.1 as an optional update.
            com.tellenix.sync.ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
            server.QuestionArea.setDataVersion("ZHULIYISHI", "1.1", com.tellenix.sync.ResourceManager.UPDATE_OPTIONAL);
            openMainAndWaitForChecks();
            AlertDialog offer = (AlertDialog) waitForDialog("一大波新的题目已经更新，请查收", 10000);
            assertNotNull(offer);
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Accepting downloads and installs the data; the wait allows up to 20 s for the dialog
            // that reports version 1.1.
            assertNotNull(waitForDialog("更新成功，数据版本号:1.1", 20000));

            // the app's next start checks again and finds its data up to date
            ShadowDialog.reset();
            // Zeroing the counter makes the main screen run its start checks as on a fresh start.
            com.tellenix.global.EverStarApplication.getInstance().counter = 0;
            openMainAndWaitForChecks();
            assertNull(waitForDialog("一大波新的题目已经更新，请查收", 3000));
            // Once the installed data matches the server's, the stored server update type reads
            // NOT_FOUND.
            assertEquals(com.tellenix.sync.ResourceManager.NOT_FOUND, com.tellenix.sync.ResourceManager.getServerUpdateType());
        } finally {
            // Removes the installed data even when an assertion fails, so later tests do not start
            // with 1.1 installed.
            com.tellenix.database.InstalledData.remove();
        }
    }

    /**
     * The app targets SDK 28, which keeps legacy external storage on newer devices: its own public
     * folder is made as such. Robolectric's request checks the folder as for SDK 29+ targets.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The Request being shadowed; returning it keeps the builder-style chain working.
         */
        @RealObject DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The public folder for the type is created if it is absent, and the destination is
            // then recorded from that folder and the sub path.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void aForcedUpdateCannotBeDismissedAndItsDownloadedApkIsOpened() throws Exception {
        // The server offers 3.7.0, version code 3700, as a forced update.
        server.AppArea.setVersion("ZHULIYISHI", "3.7.0", 3700, VersionBean.VERSION_UPDATE_FORCE);
        Main2Activity main = openMainAndWaitForChecks();
        AlertDialog offer = (AlertDialog) waitForDialog("星题库: 3.7.0", 10000);
        assertNotNull(offer);
        // neither cancel nor ignore, and back leaves it showing
        assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        offer.onBackPressed();
        assertTrue(offer.isShowing());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // Pressing update enqueues a download whose id the app stores under downloadId; the
        // default -1 means no id was stored.
        long id = SpUtil.getLong("downloadId", -1L);
        DownloadManager.Request request = downloads.getRequest(id);
        // The request points at the 3.7.0 apk for this product.
        assertEquals("http://download.studyhub.example/apk/ZHULIYISHI-3.7.0.apk", shadowOf(request).getUri().toString());
        // the system's download finishes: the app opens the apk to install it
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The same broadcast the system sends when a download ends. It carries the stored id so
        // the app can match it to its own download.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(100);
        // The install intent is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
