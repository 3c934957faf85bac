package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.presenter.activity.OrderActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The course screens of the video home: the class map and the courseware, as a user opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void reset() {
        StandInServer.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Sleeps 50 ms and drains the main looper until the time is spent. The loop runs at least
     * once, so idle(0) still idles one round.
     */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    /**
     * Appends the text of each visible TextView in depth-first order, each followed by '|', and
     * skips a hidden view's whole subtree. For example, tabs 基础班 and 习题班 side by side give
     * 基础班|习题班|.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Searches depth first, the root itself included, and returns the first view of that type, or
     * null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View findText(View view, String text) {
        // Matches the whole text exactly, not a prefix.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Fixed exact sizes, so the lists lay out enough rows for the text checks that follow.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    @Test
    public void coursewareListOpensThePagesAndThePrintedVersionIsOrdered() throws Exception {
        // the video home's button starts it from its activity
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CourseWareActivity.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        CourseWareActivity activity = Robolectric.buildActivity(CourseWareActivity.class, intent).setup().get();
        ExpandableListView list = null;
        // The chapter list arrives asynchronously, so the loop retries up to 100 times with 50 ms
        // idles.
        for (int i = 0; i < 100 && list == null; i++) {
            idle(50);
            list = find(activity.findViewById(R.id.ppt_container), ExpandableListView.class);
        }
        assertNotNull(list);
        View screen = activity.getWindow().getDecorView();
        layout(screen);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("第一章 呼吸系统") && shown.contains("第二章 心血管系统"));
        assertTrue(shown, shown.contains("购买纸质版 ￥128.00"));

        // open a chapter and tap its second page: the browser pages through the chapter
        list.expandGroup(0);
        layout(screen);
        // With group 0 expanded, flat position 0 is the chapter header, 1 its first page and 2 its
        // second page.
        View child = list.getChildAt(2);
        assertTrue(texts(child).contains("支气管哮喘"));
        list.performItemClick(child, 2, list.getItemIdAtPosition(2));
        Intent pages = shadowOf(activity).getNextStartedActivity();
        assertEquals(Browser2Activity.class.getName(), pages.getComponent().getClassName());

        // The printed-version button shown with the ￥128.00 price starts OrderActivity.
        activity.findViewById(R.id.btn_ppt_pay).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
    }

    @Test
    public void classMapShowsOnePagePerClassWithItsChapters() throws Exception {
        // The class map is opened by a logged-in user.
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ViewPager pages = map.findViewById(R.id.mapViewPager);
        // Waits until the pager is found and has an adapter, up to 100 rounds of 50 ms.
        for (int i = 0; i < 100 && (pages == null || pages.getAdapter() == null); i++) {
            idle(50);
            pages = map.findViewById(R.id.mapViewPager);
        }
        assertNotNull(pages.getAdapter());
        View screen = map.getWindow().getDecorView();
        layout(screen);
        String shown = texts(screen);
        // There is one page per class: 基础班, 习题班 and 预测班.
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(shown, shown.contains("基础班|习题班|预测班"));
        assertTrue(shown, shown.contains("超过62的学员") && shown.contains("已听章节 0/3"));
        assertTrue(shown, shown.contains("第一章 呼吸系统|0%|第二章 心血管系统"));

        // a base-class chapter row plays its video
        View row = findText(screen, "第一章 呼吸系统");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent play = shadowOf(map).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
    }
}
