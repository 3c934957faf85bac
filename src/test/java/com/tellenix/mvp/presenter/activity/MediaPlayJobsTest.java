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

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.mediaplayer.play.PlayerCtrlCore;
import com.oblelio.mediaplayer.view.CcChangeSizeTextureView;
import com.tellenix.ui.fragment.VideoHomeJobsTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;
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

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    /** The MediaPlayers the player made; Robolectric's shadow plays any video for 30 minutes. */
    private final List<MediaPlayer> players = new ArrayList<>();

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
                return new ShadowMediaPlayer.MediaInfo(30 * 60 * 1000, 0);
            }
        });
        StandInServer.reset();
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    /** Clicks the course's row on the Video tab and opens the page it starts. */
    static MediaPlayActivity openCourse(String title) throws Exception {
        return openCoursePage(title).get();
    }

    static ActivityController<MediaPlayActivity> openCoursePage(String title) throws Exception {
        Main2Activity main = openVideoTab();
        assertTrue(waitForText(main.getWindow().getDecorView(), title, 10000));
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
        boolean loaded = waitForText(root, "目录", 10000);
        assertTrue(loaded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_buy_btn).getVisibility());
    }

    @Test
    public void pickedChapterVideoPlays() throws Exception {
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "1.2 支气管哮喘", 10000));
        play(activity); // the first chapter starts by itself; the user accepts mobile data for it
        Thread.sleep(900); // the player ignores a second open within 800 ms
        int opened = players.size();
        assertTrue(clickRowShowing(root, "1.2 支气管哮喘"));
        for (int i = 0; i < 100 && players.size() == opened; i++) idlePlayer();
        play(activity);
        assertEquals("1.2 支气管哮喘", ((android.widget.TextView) activity.getVideoView()
                .findViewById(R.id.cc_tv_video_title)).getTag());
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void guestTrialStopsAfterItsMinutesAndOffersBuying() throws Exception {
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "1.1", 10000));
        play(activity);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // a trial lasts CCVideoInfo.getAudition() = 5 minutes
        for (int step = 0; step < (5 * 60 + 5) * 2; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            idlePlayer();
        }
        assertFalse(player.isPlaying());
        assertEquals("试看结束，购买后可观看完整课程", ((android.widget.TextView) activity.findViewById(R.id.cc_function_text)).getText().toString());
        activity.findViewById(R.id.cc_function_button2).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cc_fuction_layout).getVisibility());
    }

    @Test
    public void leavingSavesThePositionAndTheSameVideoResumesThere() throws Exception {
        Main2Activity main = openVideoTab();
        View home = main.getWindow().getDecorView();
        assertTrue(waitForText(home, "2018临床助理医师全程班", 10000));
        assertTrue(clickRowShowing(home, "2018临床助理医师全程班"));
        ActivityController<MediaPlayActivity> page = Robolectric.buildActivity(MediaPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(waitForText(page.get().getWindow().getDecorView(), "1.1", 10000));
        play(page.get());
        for (int step = 0; step < 2 * 60; step++) { // a minute of watching
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            idlePlayer();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        page.pause().stop().destroy();
        idlePlayer();

        VideoPlayInfoBean saved = VideoDBManager.getInstance().queryVideoPlayInfo("A1B2C3D4E5F60001");
        assertTrue(String.valueOf(saved.getPosition()), saved.getPosition() >= 50 * 1000);
        // the record's message reached the main screen, which has it sent to the server
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EverStarService.ServiceAction.UploadVideoPlayInfo,
                upload.getSerializableExtra(EverStarService.ServiceAction.class.getSimpleName()));

        Thread.sleep(900);
        assertTrue(clickRowShowing(home, "2018临床助理医师全程班"));
        MediaPlayActivity again = Robolectric.buildActivity(MediaPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(again.getWindow().getDecorView(), "1.1", 10000));
        play(again);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= saved.getPosition());
    }

    @Test
    public void teachersAndCommentsAreTabsOfThePlayPage() throws Exception {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        MediaPlayActivity activity = openCourse("2018临床助理医师全程班");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "目录", 10000));
        android.support.design.widget.TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("名师", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(0).select();
        assertTrue(waitForText(root, "王建华", 5000));

        tabs.getTabAt(2).select();
        idle(300);
        long now = android.os.SystemClock.uptimeMillis();
        activity.findViewById(R.id.comm_reply_comment).dispatchTouchEvent(
                android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(200);
        android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) box.findViewById(R.id.cet_reply_comment)).setText("老师讲得很清楚");
        box.findViewById(R.id.btn_send_comment).performClick();
        assertTrue(waitForText(activity.findViewById(R.id.rc_item_comment), "老师讲得很清楚", 5000));
        assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.tv_comments_count)).getText().toString());
    }

    @Test
    public void aVideoWatchedToTheEndIsSavedToStartOver() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(20 * 1000, 0);
            }
        });
        ActivityController<MediaPlayActivity> page = openCoursePage("2018临床助理医师全程班");
        assertTrue(waitForText(page.get().getWindow().getDecorView(), "1.1", 10000));
        play(page.get());
        for (int step = 0; step < 2 * 25; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            idlePlayer();
        }
        page.pause();
        VideoPlayInfoBean saved = VideoDBManager.getInstance().queryVideoPlayInfo("A1B2C3D4E5F60001");
        assertTrue(saved.isHasFinishWatch());
        assertEquals(0, saved.getPosition());
    }

    /** Accepts the mobile-data prompt when it shows, and lets the player open its video on the surface. */
    void play(MediaPlayActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && findTextureView(activity.getVideoView()) == null; i++) {
            if (VideoHomeJobsTest.shows(root, "继续播放")) {
                Thread.sleep(900); // a user reads the prompt; the player ignores a second open within 800 ms
                activity.findViewById(R.id.cc_function_button1).performClick();
            }
            idlePlayer();
        }
        findTextureView(activity.getVideoView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        for (int i = 0; i < 20; i++) idlePlayer();
    }

    static void idlePlayer() throws InterruptedException {
        Thread.sleep(50);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && PlayerCtrlCore.TAG.equals(thread.getName()) && thread.isAlive()) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
