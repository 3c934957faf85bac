/*
 * Follows a user from the Video tab of Main2Activity to the rows, the players, the play page and
 * the order screen, under Robolectric, on a screen 1024dp high and against StandInServer. Before
 * each test the server is reset and any logged-in user is logged out, so purchases and sessions do
 * not carry from one test to the next. Helpers search the visible TextViews for a substring, click
 * the nearest clickable ancestor of a match or the AdapterView item holding it, and pump the main
 * looper between real sleeps while responses arrive. Assertions check the shown text, the row
 * order on screen, and the intents and extras that each click queues.
 */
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

import java.util.concurrent.TimeUnit;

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
        // Logging out here keeps a login made by logIn in one test from reaching the next.
        StandInServer.reset();
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    /**
     * Unlike a plain idle, idleFor also moves the looper's clock 50 ms per step, so tasks posted
     * with a delay come due as well as ready ones.
     */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Checks first and then idles 100 ms between checks; with 10000 it gives up after about ten
     * seconds and returns false instead of failing.
     */
    public static boolean waitForText(View root, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (shows(root, text)) return true;
            idle(100);
        }
        return false;
    }

    public static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so text inside it never counts as shown.
        if (view.getVisibility() != View.VISIBLE) return false;
        // Substring match, so a longer text containing the wanted one also counts.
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
        // Follows the same rules as shows, but returns the first match met depth-first in child
        // order.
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
        // Climbs from the matched text toward the root and stops at the first view with a click
        // listener. A view whose parent is an AdapterView is clicked as that list's item instead,
        // at its own position and item id.
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                // Returns whether performItemClick found an item listener to call.
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            // At the root, whose parent is not a View, the loop ends with null, so the method
            // returns false.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    /** Opens the main screen and clicks the Video tab (the second button). */
    public static Main2Activity openVideoTab() throws InterruptedException {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle(300);
        // The Video tab is taken by position, child 1 of RadioGroup1, not by its label.
        RadioGroup tabs = activity.findViewById(R.id.RadioGroup1);
        tabs.getChildAt(1).performClick();
        idle(300);
        return activity;
    }

    @Test
    public void aVipCourseRowBoundToACourseWithoutCatalogsShowsNoneOfTheLastOnes() {
        // A bare Activity hosts the row, so the holder is checked apart from the video page.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.tellenix.ui.viewholder.VipVideoFgtViewHolder2 row =
                com.tellenix.ui.viewholder.VipVideoFgtViewHolder2.create(new android.widget.FrameLayout(host));
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The first binding has one catalog entry, with a parentId and a parentName, and refresh
        // draws it as one child.
        row.bind(gson.fromJson("{\"price\":{},\"catalogs\":[{\"parentId\":1,\"parentName\":\"第一章\"}]}",
                com.tellenix.bean.VideoHomePageBean.VipsBean.class), "", 0);
        row.refresh();
        ViewGroup catalogs = row.itemView.findViewById(R.id.ll_childernview_container);
        assertEquals(1, catalogs.getChildCount());
        // Rebinding the same holder with no catalogs key must clear the child left from the first
        // binding; the container is the same view both times.
        row.bind(gson.fromJson("{\"price\":{}}", com.tellenix.bean.VideoHomePageBean.VipsBean.class), "", 0);
        row.refresh();
        assertEquals(0, catalogs.getChildCount());
    }

    @Test
    public void videoTabShowsCoursesToChooseAndBooks() throws Exception {
        Main2Activity activity = openVideoTab();
        View root = activity.getWindow().getDecorView();
        // Allows ten seconds for this course title from the server's page to appear.
        boolean shown = waitForText(root, "2018临床助理医师全程班", 10000);
        assertTrue(shown);
    }

    @Test
    public void freeTrialRowPlaysTheProductsFreeVideoFullScreen() throws Exception {
        // Sets an active, connected Wi-Fi network in the shadow connectivity manager before the
        // player starts.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // Every MediaPlayer created is collected through the shadow's create listener, so its data
        // source can be read afterwards.
        final java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener(new org.robolectric.shadows.ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(android.media.MediaPlayer player, org.robolectric.shadows.ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // Every data source gets a duration of 10 * 60 * 1000 = 600000 ms, ten minutes, and a
        // preparation delay of 0.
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
        // The row click only queues the intent for FullScreenVideoActivity, which is then built
        // from it.
        android.content.Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.tellenix.ui.activity.FullScreenVideoActivity.class.getName(), play.getComponent().getClassName());

        Robolectric.buildActivity(com.tellenix.ui.activity.FullScreenVideoActivity.class, play).setup();
        // Waits until a player exists and has its data source set.
        for (int i = 0; i < 200 && (players.isEmpty() || shadowOf(players.get(0)).getDataSource() == null); i++) {
            idle(50);
        }
        // the product's free video, from the address CC's play info gives for it
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(
                com.tellenix.video.download.VideoDownloader.requestPlayUrl("A1B2C3D4E5F60001")),
                shadowOf(players.get(0)).getDataSource());
    }

    /**
     * Account used by logIn and the one that VideoArea grants courses to.
     */
    static final String USER = "13800000001";

    static void logIn() {
        // Sets ANDROID_ID in secure settings before logging in, and the login call must return
        // true.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(UserInfo.getUserInfoFromServer(USER, "xiaoyu123", false));
    }

    /**
     * A finger drawn down the layout. Robolectric draws nothing, so the spinner's end of animation, which starts the
     * refresh, is handed to it as drawing would.
     */
    static void pullToRefresh(android.support.v4.widget.SwipeRefreshLayout layout) throws Exception {
        // All events share the down time t. Ten moves 20 ms apart go from y 200 to y 800 in steps
        // of 60 px, and the up event comes at t + 240, also at y 800, 600 px below the start.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 200, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, 200 + i * 60, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 240, android.view.MotionEvent.ACTION_UP, x, 800, 0));
        // Lets the release animation run on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Reads the private mCircleView and calls its onAnimationEnd by reflection; this throws if
        // either one is absent.
        java.lang.reflect.Field circle = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        java.lang.reflect.Method end = circle.getType().getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(layout));
    }

    /** Whether the row showing upper is drawn above the one showing lower. */
    static boolean above(View root, String upper, String lower) {
        // Compares the screen y of the two texts; it also returns false when either is missing or
        // hidden, so callers can poll on it.
        TextView a = find(root, upper), b = find(root, lower);
        if (a == null || b == null) return false;
        int[] at = new int[2], bt = new int[2];
        a.getLocationOnScreen(at);
        b.getLocationOnScreen(bt);
        return at[1] < bt[1];
    }

    @Test
    public void pullShowsBoughtCoursesLatestPlayedFirstAndTheirUpgrade() throws Exception {
        // Logs in before the tab opens, so the page loads for this user.
        logIn();
        Main2Activity activity = openVideoTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "选购课程", 10000));
        // bought meanwhile; pulling the page down reloads it
        server.VideoArea.grantCourse(USER, 101);
        server.VideoArea.grantCourse(USER, 102);
        pullToRefresh((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout_video));
        assertTrue(waitForText(root, "我的课程", 10000));
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewpager);
        assertTrue(above(pager, "2018临床助理医师全程班", "2018助理医师冲刺押题班")); // nothing played: the server's order

        // the second course opened (its first video is loaded) and left: the play record saved on leaving puts it first, with 继续学习
        assertTrue(clickRowShowing(pager, "2018助理医师冲刺押题班"));
        org.robolectric.android.controller.ActivityController<com.tellenix.mvp.presenter.activity.MediaPlayActivity> page =
                Robolectric.buildActivity(com.tellenix.mvp.presenter.activity.MediaPlayActivity.class,
                        shadowOf(activity).getNextStartedActivity()).setup();
        assertTrue(waitForText(page.get().getWindow().getDecorView(), "目录", 10000));
        idle(300);
        page.pause().stop().destroy();
        // Polls for up to about ten seconds until the reorder shows.
        for (int i = 0; i < 100 && !above(pager, "2018助理医师冲刺押题班", "2018临床助理医师全程班"); i++) idle(100);
        assertTrue(above(pager, "2018助理医师冲刺押题班", "2018临床助理医师全程班"));
        assertTrue(above(pager, "继续学习", "2018临床助理医师全程班"));

        // the owner of 101 is offered its upgrade, whose row opens the upgrade's play page
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) find(pager, "我的课程").getParent().getParent();
        // Three scrolls of 600 px each, with settling in between, bring the upgrade rows into
        // layout.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 600);
            idle(200);
        }
        assertTrue(above(list, "课程升级", "全程班升级VIP签约班"));
        assertTrue(clickRowShowing(list, "全程班升级VIP签约班"));
        com.tellenix.mvp.presenter.activity.MediaPlayActivity upgrade = Robolectric.buildActivity(
                com.tellenix.mvp.presenter.activity.MediaPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(upgrade.getWindow().getDecorView(), "签约班导学", 10000));
        assertTrue(shows(upgrade.findViewById(R.id.ll_buy_btn), "立即购买"));
        // bought as the upgrade of 101, at the upgrade's price
        upgrade.findViewById(R.id.ll_buy_btn).performClick();
        com.tellenix.bean.doorbell.OrderDoorBell order = (com.tellenix.bean.doorbell.OrderDoorBell)
                shadowOf(upgrade).getNextStartedActivity().getSerializableExtra("DATA1");
        assertEquals(com.tellenix.enumerate.OrderType.CourseUpdate, order.getOrderType());
        // A delta of 0 means the price must be exactly 1280.
        assertEquals(1280, order.getPrice(), 0);
        // The original course id, 101, is carried under the UPDATE_CLASS_AND_Relted_ORIGINAL_ID
        // key.
        assertEquals("101", order.getData().get(com.tellenix.bean.doorbell.OrderDoorBell.Params.UPDATE_CLASS_AND_Relted_ORIGINAL_ID));
    }

    @Test
    public void playPageConsultsByPhoneOrQqAndBuysAfterLogin() throws Exception {
        Main2Activity main = openVideoTab();
        assertTrue(waitForText(main.getWindow().getDecorView(), "2018临床助理医师全程班", 10000));
        assertTrue(clickRowShowing(main.getWindow().getDecorView(), "2018临床助理医师全程班"));
        com.tellenix.mvp.presenter.activity.MediaPlayActivity page = Robolectric.buildActivity(
                com.tellenix.mvp.presenter.activity.MediaPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(waitForText(root, "目录", 10000));

        // The positive button of the latest dialog confirms the call, which must queue an
        // ACTION_CALL intent with a tel URI.
        page.findViewById(R.id.ll_tel_consult).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 拨打
        idle(100);
        android.content.Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());

        // The same dialog flow for the chat button, whose intent must carry the chat URI.
        page.findViewById(R.id.ll_qq_consult).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 咨询
        idle(100);
        android.content.Intent qq = shadowOf(page).getNextStartedActivity();
        assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin="));

        // a guest is asked to log in first
        page.findViewById(R.id.ll_buy_btn).performClick();
        idle(300);
        // A guest's buy click starts no activity; the snackbar offers a login instead.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // The snackbar's action must open Login2Activity.
        page.findViewById(R.id.snackbar_action).performClick();
        assertEquals(com.tellenix.ui.activity.Login2Activity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Once logged in, the same button goes straight to OrderActivity with an order for course
        // 101 as a video course.
        logIn();
        page.findViewById(R.id.ll_buy_btn).performClick();
        android.content.Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(com.tellenix.mvp.presenter.activity.OrderActivity.class.getName(), order.getComponent().getClassName());
        com.tellenix.bean.doorbell.OrderDoorBell bell = (com.tellenix.bean.doorbell.OrderDoorBell) order.getSerializableExtra("DATA1");
        assertEquals("101", bell.getId());
        assertEquals(com.tellenix.enumerate.OrderType.VideoCourse, bell.getOrderType());
    }
}
