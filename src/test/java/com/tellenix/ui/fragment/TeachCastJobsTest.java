/*
 * Robolectric tests of the live timetable and of reserving a lesson from its page. The first test
 * reaches the list through the main screen's tab labelled 直播, forces a tall layout and reads every
 * row text with texts and findText, then opens one row and reserves it. lessonPage builds a lesson
 * page directly from a JSON item, without the list, and is package-visible; ShareJobsTest calls it
 * too. Reservations are read back from CourseArea, and each test starts from a reset server.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.google.gson.Gson;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CourseArea;
import server.StandInServer;

/**
 * The live timetable as a user reaches it: the Live tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachCastJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; reset clears its state before each test.
        StandInServer.startAsProxy();
    }

    @Before
    public void reset() {
        StandInServer.reset();
        // a device always has an ANDROID_ID, from which the app derives its device id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Same loop as in ShareJobsTest: at least one 50 ms sleep and looper drain, however small
     * millis is.
     */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Polls up to 200 rounds, checking both that the fragment's view exists and that the adapter
     * is set. It returns what it last found, possibly null or without an adapter, and leaves the
     * assertion to the caller.
     */
    private static RecyclerView waitForList(Fragment fragment) throws InterruptedException {
        RecyclerView list = null;
        for (int i = 0; i < 200; i++) {
            idle(50);
            list = fragment.getView() == null ? null : (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
            if (list != null && list.getAdapter() != null) break;
        }
        return list;
    }

    /**
     * Depth-first; each TextView's text is appended followed by '|', so all rows read as one
     * string whose order follows the views.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Matches the whole text exactly and returns the first match in depth-first order, or null.
     */
    private static View findText(View view, String text) {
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
     * A RecyclerView only binds rows that fit its height, so an exact 1080 by 5000 size binds more
     * rows than a screen's worth.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    @Test
    public void liveTabShowsTheTimetableByMonthAndALessonIsReserved() throws Exception {
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Lets the main screen settle before its tabs are read.
        idle(300);
        RadioGroup tabs = main.findViewById(R.id.RadioGroup1);
        View live = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The tab is found by its label; if several match, the last one wins.
            if ("直播".contentEquals(((TextView) tabs.getChildAt(i)).getText())) live = tabs.getChildAt(i);
        }
        assertNotNull(live);
        live.performClick();
        idle(200);
        // The live tab's fragment is added under the tag "2".
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(fragment instanceof TeachCastListFragment);
        RecyclerView list = waitForList(fragment);
        assertNotNull(list.getAdapter());
        layout(list);
        StringBuilder shown = new StringBuilder();
        texts(list, shown);
        String all = shown.toString();
        // five lessons, earliest first, each with its state; month headers between them
        assertTrue(all, all.indexOf("开班导学") < all.indexOf("呼吸系统高频考点串讲"));
        assertTrue(all, all.contains("已结束") && all.contains("直播中") && all.contains("156人已预约"));
        // More items than lessons, since the month headers are items in the adapter too.
        assertTrue(all, list.getAdapter().getItemCount() > 5);

        // the lesson of tomorrow: open it and reserve a seat
        View row = findText(list, "心血管系统易错题精讲");
        while (row.getId() != R.id.ll_teach_container) row = (View) row.getParent();
        // The click is made on the enclosing ll_teach_container found by walking up from the
        // title.
        row.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Browser2Activity.class.getName(), page.getComponent().getClassName());
        Browser2Activity browser = Robolectric.buildActivity(Browser2Activity.class, page).setup().get();
        idle(300);
        browser.findViewById(R.id.tv_make_appoint).performClick();
        // Polls up to 100 rounds for the server to hold a reservation.
        for (int i = 0; i < 100 && CourseArea.reservations("13800000001").isEmpty(); i++) idle(50);
        idle(300);
        // Only lesson 502 is reserved.
        assertEquals(Collections.singleton(502), CourseArea.reservations("13800000001"));
        // After the reservation the page sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
    }

    /** A lesson's page as its timetable row opens it (Browser2Activity with the row's door bell). */
    static Browser2Activity lessonPage(int id, long startOffset, int signin) {
        // The start is now plus startOffset and the end one hour later; 3 * 86400000 gives a
        // lesson three days out, and -60000 one that began a minute ago. signin is written into
        // the JSON as given.
        long start = System.currentTimeMillis() + startOffset;
        TeachCastListBean.TeachCastItemBean item = new Gson().fromJson("{\"id\":" + id + ",\"title\":\"直播\",\"startTime\":"
                + start + ",\"endTime\":" + (start + 3600000L) + ",\"signin\":" + signin + "}", TeachCastListBean.TeachCastItemBean.class);
        // Called on the parsed item before it goes into the door bell.
        item.ensureTeachcastStatus("");
        Browser2DoorBell doorBell = new Browser2DoorBell(item.getTitle(), "http://www.studyhub.example/live/" + id + ".htm", null, Browser2DoorBell.LIVE);
        doorBell.setItemBean(item);
        // A bare activity acts as the timetable that starts the page; its started intent builds
        // the Browser2Activity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Browser2Activity.start(list, doorBell);
        return Robolectric.buildActivity(Browser2Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void reservationIsRefusedToGuestsAndWhereTheServerOrTheStateSaysSo() throws Exception {
        // a guest is sent to log in
        if (UserInfo.getInstance().hasLogin()) UserInfo.getInstance().logout(0);
        // With no login, clicking reserve starts Login2Activity.
        Browser2Activity page = lessonPage(503, 3 * 86400000L, 0);
        page.findViewById(R.id.tv_make_appoint).performClick();
        assertEquals(Login2Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        // a lesson for those who shared: the server refuses, the page says why
        page = lessonPage(503, 3 * 86400000L, 0);
        page.findViewById(R.id.tv_make_appoint).performClick();
        // Polls up to 100 rounds for any toast, which appears once the server has answered.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) idle(50);
        assertEquals("分享后才能预约该直播", ShadowToast.getTextOfLatestToast());
        // A refused reservation is not stored.
        assertTrue(CourseArea.reservations("13800000001").isEmpty());

        // a lesson already reserved or running: no request, only the message
        page = lessonPage(502, 86400000L, 1);
        // With signin 1 the page shows its message at once, so the toast is read with no idling.
        page.findViewById(R.id.tv_make_appoint).performClick();
        assertEquals("您已预约该直播，开始前会提醒您", ShadowToast.getTextOfLatestToast());
        // A lesson that started a minute ago gets the live_doing message.
        page = lessonPage(501, -60000L, 0);
        page.findViewById(R.id.tv_make_appoint).performClick();
        assertEquals(page.getString(R.string.live_doing), ShadowToast.getTextOfLatestToast());
        // Idles so that any request the two clicks did send would reach the server before the
        // check.
        idle(200);
        assertTrue(CourseArea.reservations("13800000001").isEmpty());
    }
}
