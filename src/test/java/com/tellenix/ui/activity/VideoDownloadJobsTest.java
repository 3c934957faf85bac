/*
 * Exercises the video download flow end to end on Robolectric: choosing videos on the selection
 * screen, the download service that runs them, the database rows it writes, and the download
 * manager tabs that show them. setUp clears the download manager's and video database's static
 * singletons, gives the shadow storage 4 GiB free and a connected Wi-Fi network, so free space and
 * network state are set by the test. ownedChapters logs the user in and grants course 101,
 * openSelect opens the selection screen and waits until its list has rows, and chooseFirstVideo
 * clicks a video and then runServiceIntents passes the captured service intents to a
 * ServiceController. Because the download runs asynchronously, tests poll the database with
 * waitForRow and poll the lists, each round running the main looper and sleeping briefly.
 */
package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.tellenix.enumerate.JoinDownloadHubStatus;
import com.tellenix.global.UserInfo;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.util.NetUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoUtil;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellenix.ui.fragment.VideoDownloadedFragment;
import com.tellenix.ui.fragment.VideoDownloadingFragment;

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
import org.robolectric.shadows.ShadowToast;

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

    /**
     * The sample account used in every test; VideoArea grants it course 101.
     */
    static final String USER = "13800000001";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; reset in setUp restores the server's data before each test.
        StandInServer.startAsProxy();
    }

    @Before
    public void setUp() {
        StandInServer.reset();
        // the download manager and the video database are process-wide singletons: start each test afresh
        forgetSingletons(com.tellenix.video.download.VideoDownloadManager.class, VideoDBManager.class,
                com.tellenix.video.db.VideoDbOpenHelper.class, com.tellenix.video.util.VideoDownloadInfoProperty.class);
        // 4 GiB free on the device's storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // Each test starts on Wi-Fi so a click starts the download without asking first;
        // individual tests change this afterwards.
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
    }

    /**
     * Clears each static, non-final field whose declared type is exactly the class itself or
     * SQLiteOpenHelper. A field typed as a subclass of SQLiteOpenHelper is not matched, since the
     * comparison is by identity and not isAssignableFrom. A field that cannot be set ends the test
     * with an AssertionError.
     */
    static void forgetSingletons(Class<?>... classes) {
        for (Class<?> cls : classes) {
            for (java.lang.reflect.Field f : cls.getDeclaredFields()) {
                int m = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)
                        && (f.getType() == cls || f.getType() == android.database.sqlite.SQLiteOpenHelper.class)) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /**
     * With connected true the active network becomes a connected NetworkInfo of the given type
     * (subtype 0, available); with false there is no active network at all, so the type is then
     * ignored.
     */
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
        // NetOnly makes the request go to the server rather than a cache, so it sees the course
        // just granted.
        String json = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly, ApiUrls.getPricesUrl("101", USER));
        VideoDetail detail = VideoDetail.objectFromData(json);
        // Copied into an ArrayList because that is the type the selection screen's start method
        // takes; only the first video category's chapters are used.
        return new ArrayList<>(detail.getVideos().get(0).getChapters());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static VideoSelectDownloadActivity openSelect(ArrayList<VideoDetail.VideoCategory.ChaptersBean> chapters) throws Exception {
        // The first video of the first chapter is passed as the currently playing video, and 0 as
        // the last argument.
        VideoDetail.VideoCategory.ChaptersBean.VideoItemBean first = chapters.get(0).getVideos().get(0);
        VideoInfo current = first.buildVideoInfo();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VideoSelectDownloadActivity.start(host, current, chapters, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoSelectDownloadActivity activity = Robolectric.buildActivity(VideoSelectDownloadActivity.class, intent)
                .setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        // Polls up to 100 rounds, each sleeping 50 ms and then advancing the main looper clock by
        // 250 ms, until the adapter is set, group 0 is expanded and more than two rows exist: the
        // chapter row at 0 and videos at 1 and 2, which the tests click.
        for (int i = 0; i < 100 && !(list.getExpandableListAdapter() != null && list.isGroupExpanded(0) && list.getChildCount() > 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        }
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

    /**
     * Checks up to 200 times, about 10 seconds, idling the looper before each query. The id is
     * passed inside single quotes, matching how the map is queried here. If the status is never
     * reached it returns the last row seen, possibly null, so the caller's assertion reports the
     * actual status.
     */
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
        // With 4 GiB free the free-space label is shown in gigabytes; the actual text is passed as
        // the message so a failure shows it.
        assertTrue(freeSpace.getText().toString(), freeSpace.getText().toString().contains("GB"));

        // row 0 is the chapter, row 1 its first video
        chooseFirstVideo(activity);

        VideoDownloadInfo row = waitForRow("A1B2C3D4E5F60001", DownloadStatus.Finished);
        assertNotNull(row);
        assertEquals(DownloadStatus.Finished, row.getDownloadStatus());
        File file = VideoUtil.getVideoFileById("A1B2C3D4E5F60001");
        // The downloaded file is expected to be exactly VideoUtil.MIN_VALID_FILE_SIZE bytes, and
        // the row's recorded size must match the file on disk.
        assertEquals(VideoUtil.MIN_VALID_FILE_SIZE, file.length());
        assertEquals(file.length(), row.getFileSize());
    }

    /** Clicks the first video of the course on the selection screen and runs the service. */
    static ServiceController<VideoDownloadService> chooseFirstVideo(VideoSelectDownloadActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        // Child 1 is the first video row, because child 0 of the expanded list is the chapter
        // header.
        list.getChildAt(1).findViewById(R.id.ll_video_list_item).performClick();
        // Running the looper lets the click's handling start the service before its intents are
        // drained.
        idle();
        return runServiceIntents(null);
    }

    /**
     * Returns the view of the first attached fragment of the given class; if none is attached the
     * test fails with an AssertionError naming the class.
     */
    static View pageOf(VideoDownloadActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static RecyclerView listOf(View page) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Waits up to 100 rounds of 50 ms plus a looper run for the list to lay out at least one
        // row; an empty list after that is returned as it is.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        return list;
    }

    @Test
    public void downloadedVideoIsListedAndPlaysOfflineFromItsFile() throws Exception {
        VideoSelectDownloadActivity select = openSelect(ownedChapters());
        chooseFirstVideo(select);
        assertEquals(DownloadStatus.Finished, waitForRow("A1B2C3D4E5F60001", DownloadStatus.Finished).getDownloadStatus());

        select.findViewById(R.id.tv_download_manager).performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        // The manager button opens the manager with 1 in DATA1; the test replaces it with 0 so the
        // downloaded tab is shown, the same value the other tests give createIntent for that tab.
        assertEquals(1, intent.getIntExtra("DATA1", -1));
        VideoDownloadActivity manager = Robolectric.buildActivity(VideoDownloadActivity.class,
                intent.putExtra("DATA1", 0)).setup().get();
        RecyclerView list = listOf(pageOf(manager, VideoDownloadedFragment.class));
        assertEquals(1, list.getChildCount());
        // two play-info messages at once reload the list twice; it still lists the video once
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage());
        // The sleep gives both reloads time to finish before the count is checked, so a duplicate
        // row added by the second reload would be seen.
        Thread.sleep(1000);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("1.1 慢性阻塞性肺疾病", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        String desc = ((TextView) row.findViewById(R.id.tv_video_desc)).getText().toString();
        // Only the separator and the number 10 are required in the description, not its full text.
        assertTrue(desc, desc.contains("|") && desc.contains("10"));

        row.performClick();
        Intent play = shadowOf(manager).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), play.getComponent().getClassName());
        final java.util.List<android.media.MediaPlayer> players = new ArrayList<>();
        // The listener is static in ShadowMediaPlayer, so every player created is collected here
        // and the finally block clears it for later tests.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener(new org.robolectric.shadows.ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(android.media.MediaPlayer player, org.robolectric.shadows.ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        File file = VideoUtil.getVideoFileById("A1B2C3D4E5F60001");
        // The shadow player needs media info registered for the file's path before it can prepare
        // it; here the duration is 1,830,000 ms (30.5 minutes) and preparation takes no extra
        // time.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1830000, 0));
        try {
            org.robolectric.android.controller.ActivityController<FullScreenVideoActivity> player =
                    Robolectric.buildActivity(FullScreenVideoActivity.class, play).setup();
            // Waits up to about 10 seconds for the first player to exist and to have been given a
            // data source.
            for (int i = 0; i < 200 && (players.isEmpty() || shadowOf(players.get(0)).getDataSource() == null); i++) {
                Thread.sleep(50);
                idle();
            }
            // played from the downloaded file, its header restored before play
            assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()),
                    shadowOf(players.get(0)).getDataSource());
            // In the MP4 format bytes 4 to 7 hold the ftyp box type, so finding it there shows the
            // header was restored before playback.
            assertEquals("ftyp", header(file).substring(4, 8));

            player.get().finish();
            // The activity is driven through pause, stop and destroy so its teardown code runs
            // before the file is checked again.
            player.pause().stop().destroy();
            // and written back when the screen closes
            assertTrue(header(file).startsWith("everstar"));
        } finally {
            org.robolectric.shadows.ShadowMediaPlayer.setCreateListener(null);
        }
    }

    @Test
    public void deletingADownloadedVideoRemovesItsRowWhenAnotherFinishesWhileTheDialogIsOpen() throws Exception {
        VideoSelectDownloadActivity select = openSelect(ownedChapters());
        ServiceController<VideoDownloadService> service = chooseFirstVideo(select);
        waitForRow("A1B2C3D4E5F60001", DownloadStatus.Finished);
        VideoDownloadActivity manager = Robolectric.buildActivity(VideoDownloadActivity.class,
                VideoDownloadActivity.createIntent(select, 0)).setup().get();
        RecyclerView list = listOf(pageOf(manager, VideoDownloadedFragment.class));
        // The long click on the downloaded video opens the delete confirmation, which is kept open
        // while the second download runs.
        list.getChildAt(0).performLongClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();

        // the second video finishes and its row goes on top
        ((ExpandableListView) select.findViewById(R.id.expandablelistview)).getChildAt(2)
                .findViewById(R.id.ll_video_list_item).performClick();
        // The existing controller is reused so the second start goes to the same running service.
        runServiceIntents(service);
        waitForRow("A1B2C3D4E5F60002", DownloadStatus.Finished);
        // Waits until the finished second video appears in the list, so the rows have changed
        // while the dialog is open.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        // The dialog was opened for the first video; after confirming, the remaining row must be
        // the second video, so the delete has to remove the row that was long-clicked even though
        // the list changed in the meantime.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() > 1; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1.2 支气管哮喘", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Reads the first 32 bytes; readFully throws EOFException if the file is shorter. ISO-8859-1
     * maps each byte to one char, so string offsets match byte offsets.
     */
    static String header(File file) throws Exception {
        byte[] b = new byte[32];
        java.io.RandomAccessFile f = new java.io.RandomAccessFile(file, "r");
        try {
            f.readFully(b);
        } finally {
            f.close();
        }
        return new String(b, "ISO-8859-1");
    }

    @Test
    public void pauseAllAndStartAllInTheDownloadingTab() throws Exception {
        // 350 MB free: enough to queue a download (300 MB), too little to run one (200 MB a task, one kept back)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 89600, 89600, 89600);
        VideoSelectDownloadActivity select = openSelect(ownedChapters());
        ServiceController<VideoDownloadService> service = chooseFirstVideo(select);
        // The row exists but stays in Waiting, so pause-all acts on a queued task rather than a
        // running one.
        assertEquals(DownloadStatus.Waiting, waitForRow("A1B2C3D4E5F60001", DownloadStatus.Waiting).getDownloadStatus());
        VideoDownloadActivity manager = Robolectric.buildActivity(VideoDownloadActivity.class,
                VideoDownloadActivity.createIntent(select, 1)).setup().get();
        View page = pageOf(manager, VideoDownloadingFragment.class);
        // The pause-all button is added only after the tab has loaded, so the test waits for it
        // before clicking.
        for (int i = 0; i < 200 && page.findViewById(R.id.btn_pauseall) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        page.findViewById(R.id.btn_pauseall).performClick();
        // The button only sends intents to the service; draining them is what makes the row change
        // state.
        runServiceIntents(service);
        assertEquals(DownloadStatus.Paused, waitForRow("A1B2C3D4E5F60001", DownloadStatus.Paused).getDownloadStatus());

        // Restoring 4 GiB before start-all leaves enough space for the task to run through to
        // Finished.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        page.findViewById(R.id.btn_startall).performClick();
        runServiceIntents(service);
        VideoDownloadInfo row = waitForRow("A1B2C3D4E5F60001", DownloadStatus.Finished);
        assertEquals(DownloadStatus.Finished, row.getDownloadStatus());
        assertEquals(VideoUtil.MIN_VALID_FILE_SIZE, VideoUtil.getVideoFileById("A1B2C3D4E5F60001").length());
    }

    @Test
    public void aRowPausesResumesAndIsDeletedInTheDownloadingTab() throws Exception {
        // 350 MB free: the download is queued but held in Waiting by the free-space task limit
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 89600, 89600, 89600);
        VideoSelectDownloadActivity select = openSelect(ownedChapters());
        ServiceController<VideoDownloadService> service = chooseFirstVideo(select);
        assertEquals(DownloadStatus.Waiting, waitForRow("A1B2C3D4E5F60001", DownloadStatus.Waiting).getDownloadStatus());
        VideoDownloadActivity manager = Robolectric.buildActivity(VideoDownloadActivity.class,
                VideoDownloadActivity.createIntent(select, 1)).setup().get();
        RecyclerView list = listOf(pageOf(manager, VideoDownloadingFragment.class));

        // Clicking a waiting row pauses it, and clicking the paused row queues it again; with only
        // 350 MiB free it goes back to Waiting, not Downloading.
        list.getChildAt(0).performClick();
        runServiceIntents(service);
        assertEquals(DownloadStatus.Paused, waitForRow("A1B2C3D4E5F60001", DownloadStatus.Paused).getDownloadStatus());
        list.getChildAt(0).performClick();
        runServiceIntents(service);
        assertEquals(DownloadStatus.Waiting, waitForRow("A1B2C3D4E5F60001", DownloadStatus.Waiting).getDownloadStatus());

        list.getChildAt(0).performLongClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is finished only when both the list is empty and the database row is gone; each
        // round also drains service intents, in case the delete is carried out through the
        // service.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() > 0
                || VideoDBManager.getInstance().getDownloadInfoMap("'A1B2C3D4E5F60001'").get("A1B2C3D4E5F60001") != null); i++) {
            Thread.sleep(50);
            idle();
            runServiceIntents(service);
        }
        assertNull(VideoDBManager.getInstance().getDownloadInfoMap("'A1B2C3D4E5F60001'").get("A1B2C3D4E5F60001"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void losingWifiWhileDownloadingPausesAllAndSaysSo() throws Exception {
        VideoSelectDownloadActivity select = openSelect(ownedChapters());
        Application app = RuntimeEnvironment.getApplication();
        // while the test holds the stand-in's routes it answers nothing, so the download keeps running
        synchronized (server.StandInServer.class) {
            chooseFirstVideo(select);
            assertEquals(DownloadStatus.Downloading, waitForRow("A1B2C3D4E5F60001", DownloadStatus.Downloading).getDownloadStatus());
            // Marks the Wi-Fi network as disconnected and then broadcasts the connectivity change
            // so the app's receiver reacts while the download is still running.
            shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals(DownloadStatus.Paused, waitForRow("A1B2C3D4E5F60001", DownloadStatus.Paused).getDownloadStatus());
        }
        // Checked after the lock is released; the toast tells the user the downloads were paused
        // because the network was lost.
        assertEquals(app.getString(R.string.net_not_connect_download_pause), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkOrWifiTheUserIsAskedFirst() throws Exception {
        VideoSelectDownloadActivity select = openSelect(ownedChapters());
        ExpandableListView list = select.findViewById(R.id.expandablelistview);
        Application app = RuntimeEnvironment.getApplication();

        // With no active network, clicking a video must show a dialog and must not start the
        // service.
        setNetwork(0, false);
        list.getChildAt(1).findViewById(R.id.ll_video_list_item).performClick();
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // getNextStartedService removes the intent it returns, so each check here sees only
        // intents started since the previous one.
        assertNull(shadowOf(app).getNextStartedService());
        dialog.dismiss();

        // On mobile data the app asks for confirmation first, and the service intent appears only
        // after the positive button is clicked.
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        list.getChildAt(1).findViewById(R.id.ll_video_list_item).performClick();
        idle();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNull(shadowOf(app).getNextStartedService());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tooLittleFreeSpaceRefusesTheDownload() throws Exception {
        // 200 MB free, under the 300 MB the manager keeps
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 51200, 51200);
        VideoSelectDownloadActivity select = openSelect(ownedChapters());
        chooseFirstVideo(select);
        // There is no row status to wait for here, so a fixed pause with a looper run gives the
        // refusal time to happen before checking.
        Thread.sleep(500);
        idle();
        assertNull(VideoDBManager.getInstance().getDownloadInfoMap("'A1B2C3D4E5F60001'").get("A1B2C3D4E5F60001"));
        // The refusal is shown as a toast with NotEnoughMemory's text, and no database row is
        // written for the video.
        assertEquals(JoinDownloadHubStatus.NotEnoughMemory.getStr(), ShadowToast.getTextOfLatestToast());
    }
}
