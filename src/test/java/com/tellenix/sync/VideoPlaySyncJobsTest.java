package com.tellenix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tellenix.api.ServiceFactory;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.service.EverStarService;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StandInServer;
import server.VideoArea;

/**
 * Play records synced with the server by the background service's AppStart, as the app starts it:
 * the records another device sent come down into the VideoPlayInfo table, a record made here goes up.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaySyncJobsTest {

    /**
     * The account is used for the login and as the key under which the server's records are posted
     * and later read back.
     */
    static final String USER = "13800000001";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; each test clears the server's data with reset.
        StandInServer.startAsProxy();
    }

    /** Starts the service's AppStart as the launcher does and waits until done says it is. */
    static void appStart(java.util.concurrent.Callable<Boolean> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EverStarService.startWithAction(app, EverStarService.ServiceAction.AppStart);
        // startWithAction only queues the intent under Robolectric. So the intent is taken back
        // here and run by building the service and calling create and startCommand directly.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(EverStarService.class, start).create().startCommand(0, 1);
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, idling the main looper
        // each time so posted results are delivered. On timeout it returns quietly, and the
        // caller's assertions report the failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void appStartBringsDownTheServersRecordsAndSendsUpOnesMadeHere() throws Exception {
        StandInServer.reset();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Login comes first, so the product type read next and the AppStart sync run for this
        // user.
        assertTrue(UserInfo.getUserInfoFromServer(USER, "xiaoyu123", false));
        final String productType = AppProductManager.getInstance().getProduct().getProductType();
        // another phone watched 1.2 for two minutes
        String record = "[{\"chapterId\":\"10111\",\"videoId\":\"A1B2C3D4E5F60002\",\"title\":\"1.2 支气管哮喘\","
                + "\"priceId\":\"101\",\"position\":120000,\"duration\":1800000,\"updataTime\":" + System.currentTimeMillis() + "}]";
        // Posted under a different device name, so AppStart here has a record from elsewhere to
        // bring down. The server answers with code 1 when it accepts the record.
        assertEquals("1", ServiceFactory.createServiceWithoutCache()
                .postTimeCode(USER, "another-phone", productType, record).execute().body().getCode());

        appStart(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VideoDBManager.getInstance().queryVideoPlayInfo("A1B2C3D4E5F60002") != null;
            }
        });
        VideoPlayInfoBean down = VideoDBManager.getInstance().queryVideoPlayInfo("A1B2C3D4E5F60002");
        assertNotNull(down);
        assertEquals(120000, down.getPosition());

        // here 1.1 is watched for a minute and the page left
        VideoPlayInfoBean local = new VideoPlayInfoBean("10111", "A1B2C3D4E5F60001", "1.1 慢性阻塞性肺疾病");
        local.setPriceId("101").setPosition(60000).setDuration(1830000).setUpdataTime(System.currentTimeMillis());
        // Stored as not yet synced, which is what the second wait tracks: it ends once
        // queryHasnotSyncVideoPlayInfos comes back empty.
        VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(local, false, false);
        appStart(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VideoDBManager.getInstance().queryHasnotSyncVideoPlayInfos().isEmpty();
            }
        });
        List<String> onServer = VideoArea.playRecordsOf(USER, productType);
        // There are two records: the one posted from the other device and the one sent up from
        // here. The one from here comes second and carries its 60000 ms position.
        assertEquals(2, onServer.size());
        assertTrue(onServer.get(1), onServer.get(1).contains("A1B2C3D4E5F60001") && onServer.get(1).contains("60000"));
    }
}
