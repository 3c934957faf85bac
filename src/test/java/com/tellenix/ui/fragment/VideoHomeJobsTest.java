package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The Video tab's home as a user reaches it: the main screen started, the Video tab clicked,
 * the page loaded from the server stand-in's /xtk/pricesAndAds.do.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1024dp")
public class VideoHomeJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void reset() {
        StandInServer.reset();
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    public static boolean waitForText(View root, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (shows(root, text)) return true;
            idle(100);
        }
        return false;
    }

    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first visible TextView showing text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row showing text as a finger would: the nearest view up the tree that listens for clicks. */
    public static boolean clickRowShowing(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    /** Opens the main screen and clicks the Video tab (the second button). */
    public static Main2Activity openVideoTab() throws InterruptedException {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle(300);
        RadioGroup tabs = activity.findViewById(R.id.RadioGroup1);
        tabs.getChildAt(1).performClick();
        idle(300);
        return activity;
    }

    @Test
    public void videoTabShowsCoursesToChooseAndBooks() throws Exception {
        Main2Activity activity = openVideoTab();
        View root = activity.getWindow().getDecorView();
        boolean shown = waitForText(root, "2018临床助理医师全程班", 10000);
        assertTrue(shown);
    }

    @Test
    public void freeTrialRowPlaysTheProductsFreeVideoFullScreen() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        final java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener(new org.robolectric.shadows.ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(android.media.MediaPlayer player, org.robolectric.shadows.ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(new org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public org.robolectric.shadows.ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
                return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10 * 60 * 1000, 0);
            }
        });
        Main2Activity activity = openVideoTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "2018助理医师导学课", 10000));
        assertTrue(clickRowShowing(root, "2018助理医师导学课"));
        android.content.Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.tellenix.ui.activity.FullScreenVideoActivity.class.getName(), play.getComponent().getClassName());

        Robolectric.buildActivity(com.tellenix.ui.activity.FullScreenVideoActivity.class, play).setup();
        for (int i = 0; i < 200 && (players.isEmpty() || shadowOf(players.get(0)).getDataSource() == null); i++) {
            idle(50);
        }
        // the product's free video, from the address CC's play info gives for it
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(
                com.tellenix.video.download.VideoDownloader.requestPlayUrl("A1B2C3D4E5F60001")),
                shadowOf(players.get(0)).getDataSource());
    }
}
