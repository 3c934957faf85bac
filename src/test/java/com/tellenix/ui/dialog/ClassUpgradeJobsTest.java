/*
 * Shows a ClassUpgradeDialog built from two hand-written course lists in a bare FragmentActivity,
 * checks that each of its two RecyclerViews holds one row, and clicks the related course to
 * capture the intent for CourseShoppingGuideActivity. That intent then builds the guide, whose
 * ViewPager tabs are switched and searched for text the guide loads through the proxy that
 * StandInServer starts. Dialog and guide content arrive asynchronously, so the static helpers pump
 * the main looper in real time, lay views out at a fixed size and walk the view tree for text.
 */
package com.tellenix.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytatia.escode.R;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.ui.activity.CourseShoppingGuideActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.StandInServer;

/**
 * The class upgrade offers of the play page and the shopping guide a course of them opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassUpgradeJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The proxy is started once for the class, and its state is reset before each test.
        StandInServer.startAsProxy();
    }

    @Before
    public void reset() {
        StandInServer.reset();
        // A fixed ANDROID_ID is written before every test, so each run reads the same value from
        // Settings.Secure.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Sleeps in 50 ms steps and drains the main looper after each one, so results posted back from
     * background threads get to run. The do-while makes at least one pass even for 0 ms; idle(300)
     * makes about six passes.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its descendants, so hidden
        // pages and GONE rows add no text.
        if (view.getVisibility() != View.VISIBLE) return;
        // Every visible TextView, including buttons, adds its text followed by '|'; two labels A
        // and B give "A|B|".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Depth-first search in child order; returns the first match, or null when no view of that
     * type exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(View view) {
        // RecyclerView creates its row views only during layout, so without an exact 1080x1920
        // measure and layout pass, getChildAt(0) below would find nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Courses as the video home's answer carries them (the stand-in's sample 103 and 102). */
    private static ArrayList<VideoHomePageBean.PricesBean> prices(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PricesBean objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<VideoHomePageBean.PricesBean>>() { }.getType());
    }

    @Test
    public void upgradeOffersListBothKindsAndACourseOpensItsShoppingGuide() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the upgrade course carries relationCourseId and relationCoursePrice; the related
        // course is a plain course.
        ArrayList<VideoHomePageBean.PricesBean> upgrades = prices("[{\"id\":103,\"name\":\"全程班升级VIP签约班\",\"adpic\":\"video/103.jpg\",\"price\":1980.0,\"goumai\":true,\"relationCourseId\":101,\"relationCoursePrice\":1280}]");
        ArrayList<VideoHomePageBean.PricesBean> relations = prices("[{\"id\":102,\"name\":\"2018助理医师冲刺押题班\",\"adpic\":\"video/102.jpg\",\"price\":980.0,\"goumai\":true}]");
        // as the play page's button opens it
        ClassUpgradeDialog dialog = ClassUpgradeDialog.newInstance("http://www.studyhub.example/", upgrades, relations);
        dialog.show(page.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        // Runs the show transaction immediately so that getDialog() below is not null.
        page.getSupportFragmentManager().executePendingTransactions();
        idle(300);
        // The decor view covers the whole dialog window, so the texts from both lists are gathered
        // together.
        View content = dialog.getDialog().getWindow().getDecorView();
        layout(content);
        String shown = texts(content);
        System.out.println("UPGRADE: " + shown);
        RecyclerView upgradeList = content.findViewById(R.id.upgradeRecyclerView);
        RecyclerView relativeList = content.findViewById(R.id.relativeRecyclerView);
        assertEquals(1, upgradeList.getAdapter().getItemCount());
        assertEquals(1, relativeList.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("全程班升级VIP签约班") && shown.contains("2018助理医师冲刺押题班"));

        // Robolectric records the intent the click starts instead of launching it, so it is read
        // back from the activity's shadow.
        relativeList.getChildAt(0).performClick();
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertNotNull(guide);
        assertEquals(CourseShoppingGuideActivity.class.getName(), guide.getComponent().getClassName());

        // Building the guide with the captured intent hands it the same course the row carried.
        CourseShoppingGuideActivity shopping = Robolectric.buildActivity(CourseShoppingGuideActivity.class, guide).setup().get();
        // A longer wait, because the guide fills its tabs from network replies.
        idle(3000);
        View screen = shopping.getWindow().getDecorView();
        layout(screen);
        // the guide's tabs: introduction, teachers, trial list and reviews, filled from the course
        android.support.v4.view.ViewPager pager = find(screen, android.support.v4.view.ViewPager.class);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("介绍|名师|试听|评价", pager.getAdapter().getPageTitle(0) + "|" + pager.getAdapter().getPageTitle(1)
                + "|" + pager.getAdapter().getPageTitle(2) + "|" + pager.getAdapter().getPageTitle(3));
        // Passing false switches to the trial tab at index 2 without animation, so one looper pass
        // settles it.
        pager.setCurrentItem(2, false);
        idle(300);
        // The page is laid out again so the newly selected page is measured and its views become
        // visible to texts().
        layout(screen);
        String shown2 = texts(screen);
        assertTrue(shown2, shown2.contains("第一讲 高频考点"));
        pager.setCurrentItem(1, false);
        idle(300);
        layout(screen);
        shown2 = texts(screen);
        assertTrue(shown2, shown2.contains("陈晓光") && shown2.contains("冲刺串讲名师"));
    }
}
