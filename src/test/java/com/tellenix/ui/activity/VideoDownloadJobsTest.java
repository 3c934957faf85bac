package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.api.ApiUrls;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoInfo;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.UserInfo;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.util.NetUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import server.VideoArea;

/**
 * Video downloads as a user reaches them: the selection screen from the course's chapters, the
 * download service running the download against the server stand-in, the download manager screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadJobsTest {

    static final String USER = "13800000001";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void setUp() {
        StandInServer.reset();
        // 4 GiB free on the device's storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
    }

    static void setNetwork(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Logs USER in and gives him course 101; returns its chapters as the course page gets them. */
    static ArrayList<VideoDetail.VideoCategory.ChaptersBean> ownedChapters() throws Exception {
        assertTrue(UserInfo.getUserInfoFromServer(USER, "xiaoyu123", false));
        VideoArea.grantCourse(USER, 101);
        String json = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly, ApiUrls.getPricesUrl("101", USER));
        VideoDetail detail = VideoDetail.objectFromData(json);
        return new ArrayList<>(detail.getVideos().get(0).getChapters());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static VideoSelectDownloadActivity openSelect(ArrayList<VideoDetail.VideoCategory.ChaptersBean> chapters) throws Exception {
        VideoDetail.VideoCategory.ChaptersBean.VideoItemBean first = chapters.get(0).getVideos().get(0);
        VideoInfo current = first.buildVideoInfo();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VideoSelectDownloadActivity.start(host, current, chapters, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoSelectDownloadActivity activity = Robolectric.buildActivity(VideoSelectDownloadActivity.class, intent)
                .setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        for (int i = 0; i < 100 && !(list.getExpandableListAdapter() != null && list.isGroupExpanded(0) && list.getChildCount() > 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        }
        System.out.println("J8 rows " + list.getChildCount() + " expanded " + list.isGroupExpanded(0));
        return activity;
    }

    /** Runs the service for every intent the app started for it, as the system would. */
    static ServiceController<VideoDownloadService> runServiceIntents(ServiceController<VideoDownloadService> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(VideoDownloadService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        return service;
    }

    static VideoDownloadInfo waitForRow(String videoId, DownloadStatus status) throws Exception {
        VideoDownloadInfo info = null;
        for (int i = 0; i < 200; i++) {
            idle();
            info = VideoDBManager.getInstance().getDownloadInfoMap("'" + videoId + "'").get(videoId);
            if (info != null && info.getDownloadStatus() == status) {
                return info;
            }
            Thread.sleep(50);
        }
        return info;
    }

    @Test
    public void choosingAVideoDownloadsItToAFinishedRow() throws Exception {
        VideoSelectDownloadActivity activity = openSelect(ownedChapters());
        TextView freeSpace = activity.findViewById(R.id.tv_free_space);
        assertTrue(freeSpace.getText().toString(), freeSpace.getText().toString().contains("GB"));

        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        // row 0 is the chapter, row 1 its first video
        list.getChildAt(1).findViewById(R.id.ll_video_list_item).performClick();
        idle();
        runServiceIntents(null);

        VideoDownloadInfo row = waitForRow("A1B2C3D4E5F60001", DownloadStatus.Finished);
        assertNotNull(row);
        assertEquals(DownloadStatus.Finished, row.getDownloadStatus());
        File file = VideoUtil.getVideoFileById("A1B2C3D4E5F60001");
        assertEquals(VideoUtil.MIN_VALID_FILE_SIZE, file.length());
        assertEquals(file.length(), row.getFileSize());
    }
}
