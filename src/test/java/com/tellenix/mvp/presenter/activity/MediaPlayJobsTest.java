/*
 * Plays courses end to end under Robolectric. Each test opens the Video tab through
 * VideoHomeJobsTest's helpers, clicks a course row, builds MediaPlayActivity from the intent that
 * the click started, and then drives the player. ShadowMediaPlayer reports every source as having
 * a fixed length, and its create listener collects each MediaPlayer so a test can check the newest
 * one. The player works on a HandlerThread named PlayerCtrlCore.TAG, so idlePlayer drains that
 * looper as well as the main one, and play() hands the texture view a surface before the video can
 * start. UserInfo and the server are shared across tests, so reset() logs out and resets the
 * server before each test.
 */
package com.tellenix.mvp.presenter.activity;

import static com.tellenix.ui.fragment.VideoHomeJobsTest.clickRowShowing;
import static com.tellenix.ui.fragment.VideoHomeJobsTest.idle;
import static com.tellenix.ui.fragment.VideoHomeJobsTest.openVideoTab;
import static com.tellenix.ui.fragment.VideoHomeJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.mediaplayer.play.CCVideoView;
import com.oblelio.mediaplayer.play.PlayerCtrlCore;
import com.oblelio.mediaplayer.view.CcChangeSizeTextureView;
import com.tellenix.ui.fragment.VideoHomeJobsTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.tellenix.service.EverStarService;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import server.StandInServer;

/**
 * The course play page as a user reaches it: a course row clicked on the Video tab, the page
 * loaded from /xtk/prices/{id}.do, a chapter video picked and played.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1024dp")
public class MediaPlayJobsTest {

    /**
     * Runs once for the class, before any test builds an activity, because every test loads its
     * pages over the network.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    /** The MediaPlayers the player made; Robolectric's shadow plays any video for 30 minutes. */
    private final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Runs before each test. The create listener and the media info provider are static on
     * ShadowMediaPlayer, so each test sets them again; this also undoes the shorter length that
     * some tests set for themselves.
     */
    @Before
    public void reset() {
        players.clear();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes. That is long enough that no
                // test reaches a video's end unless it sets a shorter length.
                return new ShadowMediaPlayer.MediaInfo(30 * 60 * 1000, 0);
            }
        });
        StandInServer.reset();
        // Tests that log in leave the shared UserInfo logged in. Logging out here makes each test
        // start as a guest, which the trial and buy-bar checks rely on.
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    /** Clicks the course's row on the Video tab and opens the page it starts. */
    static MediaPlayActivity openCourse(String title) throws Exception {
        // Returns only the activity, for tests that never move the page through its lifecycle.
        return openCoursePage(title).get();
    }

    /**
     * Waits up to 30 s for the title on the Video tab, clicks its row and checks that the started
     * intent targets MediaPlayActivity. It then builds the page from that same intent through
     * setup and idles 300 ms so the page's first load can begin. It returns the controller so a
     * caller can later pause or destroy the page.
     */
    static ActivityController<MediaPlayActivity> openCoursePage(String title) throws Exception {
        Main2Activity main = openVideoTab();
        assertTrue(waitForText(main.getWindow().getDecorView(), title, 30000));
        assertTrue(clickRowShowing(main.getWindow().getDecorView(), title));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MediaPlayActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MediaPlayActivity> page = Robolectric.buildActivity(MediaPlayActivity.class, next).setup();
        idle(300);
        return page;
    }

    @Test
    public void courseRowOpensPlayPageWithChaptersAndBuyBar() throws Exception {
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        View root = activity.getWindow().getDecorView();
        // The catalog heading 目录 appears once the course detail has loaded. Only then is the buy
        // bar checked, and for a guest it must be visible.
        boolean loaded = waitForText(root, "目录", 30000);
        assertTrue(loaded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_buy_btn).getVisibility());
    }

    @Test
    public void pickedChapterVideoPlays() throws Exception {
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "1.2 支气管哮喘", 30000));
        play(activity); // the first chapter starts by itself; the user accepts mobile data for it
        Thread.sleep(900); // the player ignores a second open within 800 ms
        // Counting the players before the click lets the loop below wait for exactly one new
        // MediaPlayer, the one made for the picked chapter.
        int opened = players.size();
        assertTrue(clickRowShowing(root, "1.2 支气管哮喘"));
        // The loop runs at most 100 rounds, and each idlePlayer sleeps 50 ms, so it waits about
        // five seconds before giving up.
        for (int i = 0; i < 100 && players.size() == opened; i++) idlePlayer();
        play(activity);
        // The title view's tag carries the name of the chapter being played, and that tag is what
        // the check compares.
        assertEquals("1.2 支气管哮喘", ((android.widget.TextView) activity.getVideoView()
                .findViewById(R.id.cc_tv_video_title)).getTag());
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void guestTrialStopsAfterItsMinutesAndOffersBuying() throws Exception {
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "1.1", 30000));
        play(activity);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // a trial lasts CCVideoInfo.getAudition() = 5 minutes
        for (int step = 0; step < (5 * 60 + 5) * 2; step++) {
            // There are (5 * 60 + 5) * 2 = 610 half-second steps, which is 305 s of main-looper
            // time. That is five seconds past the trial, so the cut-off has surely fired.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            idlePlayer();
        }
        assertFalse(player.isPlaying());
        // The panel text says the trial has ended and that buying unlocks the full course. Its
        // second button closes the panel, which hides the whole function layout.
        assertEquals("试看结束，购买后可观看完整课程", ((android.widget.TextView) activity.findViewById(R.id.cc_function_text)).getText().toString());
        activity.findViewById(R.id.cc_function_button2).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cc_fuction_layout).getVisibility());
    }

    @Test
    public void aPaidCourseIsTheUsersOnThePlayPageAndInTheCourseMap() throws Exception {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        OrderJobsTest.login("13800000001", "xiaoyu123");
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "目录", 30000));
        activity.findViewById(R.id.ll_buy_btn).performClick();
        // The buy bar's click started OrderActivity, and the order page is built from that started
        // intent.
        final OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waits until the order page shows the course price as its total, which means the order
        // has loaded.
        OrderJobsTest.waitUntil(new OrderJobsTest.Check() {
            public boolean done() {
                return ((TextView) order.findViewById(R.id.tv_pay_count)).getText().toString().equals("￥1260.0");
            }
        });
        // The pay switch is static, so it is turned on only around the pay click and is always
        // turned back off in the finally block; otherwise it would carry into later tests.
        com.alipay.sdk.app.PayTask.setUserPays(true);
        try {
            order.findViewById(R.id.btn_pay).performClick();
            final View buy = activity.findViewById(R.id.ll_buy_btn);
            // The play page is not reopened. The test waits until the page's own buy bar stops
            // being shown after the payment.
            OrderJobsTest.waitUntil(new OrderJobsTest.Check() {
                public boolean done() {
                    return !buy.isShown();
                }
            });
        } finally {
            com.alipay.sdk.app.PayTask.setUserPays(false);
        }
        assertFalse("the buy bar is gone", activity.findViewById(R.id.ll_buy_btn).isShown());
        // The presenter's video detail must now mark the course as owned.
        assertTrue(activity.getPresenter().getVideoDetail().isVip());
        // the course map, as MapActivity asks for it, has the course's classes as the user's
        com.tellenix.bean.ClassMapBean map = com.tellenix.api.ServiceFactory.createDownloadService()
                .getClassMap(UserInfo.getInstance().getPhoneNum(), com.tellenix.global.AppProductManager.getInstance().getProduct().getProductType())
                .toBlocking().first();
        // The course map is requested with the user's phone number and the product type. After the
        // purchase the first video is owned, while the third still is not.
        assertTrue(map.getVideos().get(0).isVip());
        assertFalse(map.getVideos().get(2).isVip());
    }

    @Test
    public void leavingSavesThePositionAndTheSameVideoResumesThere() throws Exception {
        Main2Activity main = openVideoTab();
        View home = main.getWindow().getDecorView();
        assertTrue(waitForText(home, "2018临床助理医师全程班", 30000));
        assertTrue(clickRowShowing(home, "2018临床助理医师全程班"));
        ActivityController<MediaPlayActivity> page = Robolectric.buildActivity(MediaPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(waitForText(page.get().getWindow().getDecorView(), "1.1", 30000));
        play(page.get());
        // 2 * 60 half-second steps make one minute of playback time.
        for (int step = 0; step < 2 * 60; step++) { // a minute of watching
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            idlePlayer();
        }
        // Clears the services started so far, so the next started service read below is the one
        // triggered by leaving the page.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Pausing, stopping and destroying the page is what saves the play position. The extra
        // idlePlayer lets the player thread finish its part.
        page.pause().stop().destroy();
        idlePlayer();

        VideoPlayInfoBean saved = VideoDBManager.getInstance().queryVideoPlayInfo("A1B2C3D4E5F60001");
        // After 60 s of playback the saved position must be at least 50 s, which leaves room for
        // the time the player took to start.
        assertTrue(String.valueOf(saved.getPosition()), saved.getPosition() >= 50 * 1000);
        // the record's message reached the main screen, which has it sent to the server
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EverStarService.ServiceAction.UploadVideoPlayInfo,
                upload.getSerializableExtra(EverStarService.ServiceAction.class.getSimpleName()));

        // Waits past the player's 800 ms guard against a second open before clicking the same row
        // again.
        Thread.sleep(900);
        assertTrue(clickRowShowing(home, "2018临床助理医师全程班"));
        MediaPlayActivity again = Robolectric.buildActivity(MediaPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(again.getWindow().getDecorView(), "1.1", 30000));
        play(again);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // Resuming means the new player starts at or after the saved position, not at zero.
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= saved.getPosition());
    }

    @Test
    public void teachersAndCommentsAreTabsOfThePlayPage() throws Exception {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "目录", 30000));
        android.support.design.widget.TabLayout tabs = activity.findViewById(R.id.tablayout);
        // The page has three tabs. Selecting the first, 名师 (teachers), must show a teacher's name
        // within five seconds.
        assertEquals(3, tabs.getTabCount());
        assertEquals("名师", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(0).select();
        assertTrue(waitForText(root, "王建华", 5000));

        tabs.getTabAt(2).select();
        idle(300);
        long now = android.os.SystemClock.uptimeMillis();
        // The reply field is reached with a raw ACTION_DOWN at (1, 1). The dialog it opens is then
        // the latest dialog, which is where the comment is typed and sent.
        activity.findViewById(R.id.comm_reply_comment).dispatchTouchEvent(
                android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(200);
        android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) box.findViewById(R.id.cet_reply_comment)).setText("老师讲得很清楚");
        box.findViewById(R.id.btn_send_comment).performClick();
        assertTrue(waitForText(activity.findViewById(R.id.rc_item_comment), "老师讲得很清楚", 5000));
        // After the send, the comment list shows the new text and the count reads 1.
        assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.tv_comments_count)).getText().toString());
    }

    @Test
    public void aVideoWatchedToTheEndIsSavedToStartOver() throws Exception {
        // A 20 s video (20 * 1000 ms) replaces the 30-minute default, so 25 s of watching runs
        // past its end.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(20 * 1000, 0);
            }
        });
        ActivityController<MediaPlayActivity> page = openCoursePage("2018临床助理医师全程班");
        assertTrue(waitForText(page.get().getWindow().getDecorView(), "1.1", 30000));
        play(page.get());
        // 2 * 25 = 50 half-second steps make 25 s of playback, five seconds more than the video
        // lasts.
        for (int step = 0; step < 2 * 25; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            idlePlayer();
        }
        page.pause();
        VideoPlayInfoBean saved = VideoDBManager.getInstance().queryVideoPlayInfo("A1B2C3D4E5F60001");
        // Pausing the page is enough to write the record. A video watched to its end is saved as
        // finished with position 0, so the next open starts it over.
        assertTrue(saved.isHasFinishWatch());
        assertEquals(0, saved.getPosition());
    }

    @Test
    public void fullScreenControlsSetSpeedVolumeBrightnessLockAndPickVideos() throws Exception {
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "1.1", 30000));
        play(activity);
        CCVideoView video = activity.getVideoView();
        video.findViewById(R.id.ib_switchfullscreen).performClick();
        // Full screen requests sensor landscape and hides the catalog area below the video.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.changingfaces_mediaplay).getVisibility());

        video.findViewById(R.id.cc_btn_speed).performClick();
        // The speed choice is made in a dialog. The 1.5x option is found by its text inside the
        // dialog's speed group, and the speed button then shows that value.
        VideoHomeJobsTest.find(ShadowDialog.getLatestDialog().findViewById(R.id.cc_speed_group), "1.5x").performClick();
        assertEquals("1.5x", ((TextView) video.findViewById(R.id.cc_btn_speed)).getText().toString());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        swipeUp(video, video.getWidth() * 0.8f); // right half: volume
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        swipeUp(video, video.getWidth() * 0.3f); // left half: brightness
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);

        video.findViewById(R.id.cc_lock).performClick(); // locked: bars hidden, gestures ignored
        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        swipeUp(video, video.getWidth() * 0.8f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.GONE, video.findViewById(R.id.cc_ll_bottom).getVisibility());
        video.findViewById(R.id.cc_lock).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.cc_ll_bottom).getVisibility());

        Thread.sleep(900); // the player ignores a second open within 800 ms
        video.findViewById(R.id.cc_ib_video_list).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.cc_video_list);
        // Builds the list row for position 2, the third video, through the adapter and clicks it
        // with that same position and id.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("1.3 肺炎", ((TextView) row.findViewById(R.id.cc_video_list_title)).getText().toString());
        list.performItemClick(row, 2, 2);
        playNext(activity, "1.3 肺炎");
        Thread.sleep(900);
        video.findViewById(R.id.cc_ib_next).performClick();
        // The next video after 1.3 is 2.1, the first video of chapter two.
        playNext(activity, "2.1 心力衰竭");

        activity.onBackPressed(); // back leaves full screen first
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changingfaces_mediaplay).getVisibility());
        assertFalse(activity.isFinishing());
        idle(200); // the catalog below marks the chapter the player went on to
        // The heading of the chapter that is now playing is drawn in colorPrimary.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), VideoHomeJobsTest.find(
                activity.findViewById(R.id.changingfaces_mediaplay), "第二章 循环系统").getCurrentTextColor());
    }

    @Test
    public void onMobileDataThePlayerAsksFirstOnWifiItPlays() throws Exception {
        String prompt = "当前为移动网络，继续播放将消耗流量";
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        // Under Robolectric's default mobile network, the prompt says the connection is mobile and
        // that playing will use data. No MediaPlayer exists until the user accepts.
        assertTrue(waitForText(activity.getWindow().getDecorView(), prompt, 30000));
        assertTrue(players.isEmpty());
        play(activity); // 继续播放
        assertTrue(players.get(0).isPlaying());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes connected Wi-Fi the active network, so the page opened next must start without the
        // prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        players.clear();
        activity = openCourse("2018临床助理医师全程班");
        // Waits up to about five seconds for the first player to appear by itself.
        for (int i = 0; i < 100 && players.isEmpty(); i++) idlePlayer();
        assertFalse(VideoHomeJobsTest.shows(activity.getWindow().getDecorView(), prompt));
        play(activity);
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void aFinishedVideoReplaysOrGoesOnToTheNext() throws Exception {
        // A 20 s length again, so that each watch(25) call runs past the end.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(20 * 1000, 0);
            }
        });
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "1.1", 30000));
        play(activity);
        watch(25);
        TextView done = activity.findViewById(R.id.cc_function_text);
        // The finish panel names the video followed by 播放完成 (playback complete). Its first button
        // replays the video and its second goes on to the next one.
        assertEquals("1.1 慢性阻塞性肺疾病 : 播放完成", done.getText().toString());
        activity.findViewById(R.id.cc_function_button1).performClick(); // 重新播放
        playNext(activity, "1.1 慢性阻塞性肺疾病");
        // A replay starts near zero: the position must be under 5 s, not at the 20 s end.
        assertTrue(players.get(players.size() - 1).getCurrentPosition() < 5000);
        watch(25);
        activity.findViewById(R.id.cc_function_button2).performClick(); // 播放下一节
        playNext(activity, "1.2 支气管哮喘");
    }

    /** Waits for the player to open another video, plays it and checks it is the one titled. */
    void playNext(MediaPlayActivity activity, String title) throws Exception {
        // Waits for one more MediaPlayer than before. If about five seconds pass without one, the
        // checks below run against the older player.
        int opened = players.size();
        for (int i = 0; i < 100 && players.size() == opened; i++) idlePlayer();
        play(activity);
        // The title view's tag names the video now playing.
        assertEquals(title, activity.getVideoView().findViewById(R.id.cc_tv_video_title).getTag());
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    static void watch(int seconds) throws InterruptedException {
        // Each step moves the main looper's clock forward 500 ms and then drains the player
        // thread, so 2 * seconds steps cover that many seconds of playback.
        for (int step = 0; step < 2 * seconds; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            idlePlayer();
        }
    }

    /** A finger drawn up over the video at x. */
    static void swipeUp(View view, float x) throws InterruptedException {
        // Presses at y = 300 and moves up 40 px every 20 ms, five times, to y = 100, then lifts at
        // t + 120. This makes a 200 px upward drag at a single x, and x picks the side of the
        // video.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 300 - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 100, 0));
        idlePlayer();
    }

    /** Accepts the mobile-data prompt when it shows, and lets the player open its video on the surface. */
    void play(MediaPlayActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Loops until the player has placed its texture view inside the video view, for at most
        // 100 rounds. Each round accepts the data prompt if it shows and then drains both loopers.
        for (int i = 0; i < 100 && findTextureView(activity.getVideoView()) == null; i++) {
            if (VideoHomeJobsTest.shows(root, "继续播放")) {
                Thread.sleep(900); // a user reads the prompt; the player ignores a second open within 800 ms
                activity.findViewById(R.id.cc_function_button1).performClick();
            }
            idlePlayer();
        }
        // Robolectric creates no real surface, so the listener is called by hand with a 640 x 360
        // SurfaceTexture, giving the player the surface it opens the video on.
        findTextureView(activity.getVideoView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Twenty more rounds, about one second, let preparing and starting finish.
        for (int i = 0; i < 20; i++) idlePlayer();
    }

    static void idlePlayer() throws InterruptedException {
        // Sleeps 50 ms so the player thread can post its work. It then idles the looper of each
        // live HandlerThread named PlayerCtrlCore.TAG, and the main looper last, so anything the
        // player thread posted to the main looper runs in the same call.
        Thread.sleep(50);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && PlayerCtrlCore.TAG.equals(thread.getName()) && thread.isAlive()) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first and returns the first CcChangeSizeTextureView found, or
     * null while the video view holds none. play() uses that null as its wait condition.
     */
    static CcChangeSizeTextureView findTextureView(View view) {
        if (view instanceof CcChangeSizeTextureView) return (CcChangeSizeTextureView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CcChangeSizeTextureView found = findTextureView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
