/*
 * The tests register fake media for a temp file, open it through createCore and openVideo, then
 * move time by idling the main looper in 500 ms slices while draining the controller's worker
 * looper. They check the players, the bean's flags and the on-screen texts. The create listener
 * collects every MediaPlayer in creation order, so players.get(0) is the first open and the list's
 * size counts the reopens.
 */
package com.oblelio.mediaplayer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.imp.SamplePlayStateObserver;
import com.oblelio.mediaplayer.interfaces.OnAuditionFinishListener;
import com.oblelio.mediaplayer.interfaces.PreparePlayInBackGroundCallBack;
import com.oblelio.mediaplayer.view.CcChangeSizeTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A CCVideoView in an activity plays a downloaded file through PlayerCtrlCore and
 * MediaPlayerWrapper; Robolectric's ShadowMediaPlayer stands in for the device's player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CCVideoViewPlayTest {

    /**
     * A screen hosting the player the way the app's screens do: inside a RelativeLayout.
     */
    public static class HostActivity extends AppCompatActivity {
        CCVideoView videoView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme; setting it before super.onCreate makes
            // the window get built with it.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            RelativeLayout root = new RelativeLayout(this);
            videoView = new CCVideoView(this);
            // Full width, height from its content.
            root.addView(videoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(root);
        }
    }

    static class Video extends CCVideoInfo {
        Video(String id, String title, VideoPlayRole role) {
            videoId = id;
            this.title = title;
            videoPlayRole = role;
        }
    }

    /**
     * Hands the downloaded file to the player, as the app's callback does for finished downloads.
     */
    static class LocalFileCallback implements PreparePlayInBackGroundCallBack {
        final String path;
        final List<CCVideoInfo> playList;

        LocalFileCallback(String path, List<CCVideoInfo> playList) {
            this.path = path;
            this.playList = playList;
        }

        @Override
        public void parparePlayInfo(CCVideoInfo videoInfo) {
        }

        @Override
        public String getVideoFilePath(CCVideoInfo videoInfo) {
            // The path is stored on the bean as well as returned, so the bean carries the file it
            // plays.
            videoInfo.setFileAbsPath(path);
            return path;
        }

        @Override
        public List<? extends CCVideoInfo> getVideoInfos(CCVideoInfo videoInfo) {
            return playList;
        }

        @Override
        public void errorTry(CCVideoInfo videoInfo) {
        }
    }

    private HostActivity activity;
    private String path;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A real, empty file is created so the path exists on disk; addMediaInfo in each test
        // tells the shadow player the duration behind that path.
        File file = File.createTempFile("video", ".mp4");
        file.deleteOnExit();
        path = file.getAbsolutePath();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // setup() brings the activity to a resumed, visible state before any test touches the
        // view.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The wall clock of a device is far past the player's 800 ms guard against repeated opens.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    @After
    public void tearDown() {
        activity.videoView.onDestory();
        // The create listener is static on ShadowMediaPlayer, so it is cleared here; otherwise
        // later tests' players would land in this list.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void playsLocalFileWithProgressPauseAndCompletion() {
        // MediaInfo(10000, 0) is a 10000 ms video that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Video video = new Video("v1", "第一节 绪论", VideoPlayRole.PlayAndDownload);
        final List<CCVideoInfo> completed = new ArrayList<>();
        PlayerCtrlCore core = activity.videoView.createCore(activity, VideoViewSizeConfig.Both,
                new LocalFileCallback(path, Collections.<CCVideoInfo>singletonList(video)));
        core.addPlayStateObserver(new SamplePlayStateObserver() {
            @Override
            public void onComplete(CCVideoInfo videoInfo) {
                completed.add(videoInfo);
            }
        });

        assertTrue(core.openVideo(video, true));
        waitForPlayer();
        // The surface is handed over after the open, as the system would do once the view is
        // drawn.
        makeSurfaceAvailable();

        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertTrue(video.isLocalPlay());
        assertTrue(view(R.id.ib_play_or_pause).isSelected());

        // 3000 ms passes in six 500 ms slices; the clock shows 00:03 of the 00:10 that the 10000
        // ms duration gives.
        advance(3000);
        assertEquals("00:03", text(R.id.tv_current_time));
        assertEquals("00:10", text(R.id.tv_total_time));

        // Pause and resume happen without the clock moving, so playback stays at 3000 ms.
        view(R.id.ib_play_or_pause).performClick();
        assertFalse(player.isPlaying());
        assertFalse(view(R.id.ib_play_or_pause).isSelected());
        view(R.id.ib_play_or_pause).performClick();
        assertTrue(player.isPlaying());

        // 3000 + 8000 = 11000 ms is past the 10000 ms end, so completion fires, and the observer
        // must see it exactly once.
        advance(8000);
        waitForPlayer();
        assertEquals(Collections.<CCVideoInfo>singletonList(video), completed);
        assertTrue(video.isHasFinish());
        assertTrue(video.getCurrentPosition() >= video.getDuration());
        // After completion the function overlay stays shown with the chapter-finished message.
        assertEquals(View.VISIBLE, view(R.id.cc_fuction_layout).getVisibility());
        assertEquals("本章节课程学习完", text(R.id.cc_function_text));
    }

    @Test
    public void auditionStopsAfterItsMinutesAndOffersBuying() {
        // With ten minutes of media, the audition limit, not the end of the file, stops playback
        // as long as getAudition() is under 10.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10 * 60 * 1000, 0));
        Video video = new Video("v2", "试看课", VideoPlayRole.Audition);
        final boolean[] buyClicked = new boolean[1];
        activity.videoView.setOnAuditionFinishListener(new OnAuditionFinishListener() {
            @Override
            public boolean onBuyclick() {
                buyClicked[0] = true;
                return true;
            }
        });
        PlayerCtrlCore core = activity.videoView.createCore(activity, VideoViewSizeConfig.Both,
                new LocalFileCallback(path, Collections.<CCVideoInfo>singletonList(video)));

        core.openVideo(video, true);
        waitForPlayer();
        // Audition minutes are turned into ms with a 2 s margin added; an audition of 2 minutes
        // gives 122000 ms, which is 244 slices of 500 ms.
        advance(video.getAudition() * 60 * 1000 + 2000);

        assertFalse(players.get(0).isPlaying());
        assertTrue(video.isHasAuditionFinish());
        assertEquals("试看结束，购买后可观看完整课程", text(R.id.cc_function_text));
        // The second button is the buy action; with onBuyclick answering true, the test expects
        // the overlay hidden.
        view(R.id.cc_function_button2).performClick();
        assertTrue(buyClicked[0]);
        assertEquals(View.GONE, view(R.id.cc_fuction_layout).getVisibility());
    }

    @Test
    public void playerErrorShowsRetryWhichReopensTheVideo() throws InterruptedException {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        // The fake player raises MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO 2000 ms into
        // playback, and advance(3000) carries playback past that point.
        info.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        Video video = new Video("v3", "第三节", VideoPlayRole.Play);
        PlayerCtrlCore core = activity.videoView.createCore(activity, VideoViewSizeConfig.Both,
                new LocalFileCallback(path, Collections.<CCVideoInfo>singletonList(video)));

        core.openVideo(video, true);
        waitForPlayer();
        advance(3000);
        // A further drain lets the error report reach the main thread and the overlay.
        waitForPlayer();

        assertEquals(View.VISIBLE, view(R.id.cc_fuction_layout).getVisibility());
        assertTrue(text(R.id.cc_function_text).startsWith("播放出错了"));

        // PlayerCtrlCore drops a second open within 800 ms of wall-clock time; a user reads the
        // error first.
        Thread.sleep(800);
        // The first button retries; the reopen builds a second MediaPlayer, so there are two
        // players and the second one is playing.
        view(R.id.cc_function_button1).performClick();
        waitForPlayer();
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
        assertEquals(View.GONE, view(R.id.cc_fuction_layout).getVisibility());
    }

    /**
     * Lets the controller's worker thread and the main thread run what they have queued.
     */
    private void waitForPlayer() {
        // Five rounds, each draining the worker and then the main thread, so work that hops back
        // and forth between the two threads a few times all gets run; the worker is skipped until
        // the controller has created its thread.
        for (int i = 0; i < 5; i++) {
            Looper worker = workerLooper();
            if (worker != null) {
                shadowOf(worker).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void advance(long millis) {
        // The loop rounds up to whole 500 ms slices: 3000 gives six, while 1200 would give three
        // (1500 ms). A full drain follows each slice, so work posted during a slice runs before
        // the next one.
        for (long step = 0; step < millis; step += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            waitForPlayer();
        }
    }

    /**
     * The system hands the TextureView its SurfaceTexture once it is drawn.
     */
    private void makeSurfaceAvailable() {
        CcChangeSizeTextureView textureView = findTextureView(activity.videoView);
        // Robolectric draws nothing, so the listener is called by hand with texture name 0 and a
        // 640x360 size; the view must already have set that listener.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
    }

    private static CcChangeSizeTextureView findTextureView(View view) {
        // The search is depth-first, children in order, and the first match wins; it returns null
        // when the tree has none, which makes makeSurfaceAvailable fail.
        if (view instanceof CcChangeSizeTextureView) {
            return (CcChangeSizeTextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CcChangeSizeTextureView found = findTextureView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Looper workerLooper() {
        // The controller's HandlerThread is found by its name, PlayerCtrlCore.TAG, and only a live
        // one counts; null means none has started or all have ended, and if several share the
        // name, the first the map yields is used.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && PlayerCtrlCore.TAG.equals(thread.getName()) && thread.isAlive()) {
                return ((HandlerThread) thread).getLooper();
            }
        }
        return null;
    }

    private View view(int id) {
        return activity.videoView.findViewById(id);
    }

    private String text(int id) {
        // Assumes the id names a TextView; any other view throws ClassCastException.
        return ((TextView) view(id)).getText().toString();
    }
}
