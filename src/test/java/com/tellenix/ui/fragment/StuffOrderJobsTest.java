/*
 * Robolectric tests of the book order list. open starts OrderListActivity from a bare activity,
 * builds it from the started intent and idles. Each test then logs a user in and polls either the
 * list or the page's status view until the server's answer shows. StandInServer is started and
 * reset once for the class, and logout after each test keeps one test's login out of the next.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.OrderListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * My book orders: OrderListActivity (Mine's order row, or the book success dialog) hosting
 * StuffOrderFragment, with each order's shipping from the logistics service.
 */
@RunWith(RobolectricTestRunner.class)
public class StuffOrderJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
        StandInServer.reset();
    }

    @After
    public void logout() {
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    /**
     * Runs millis / 20 rounds, so any value under 20 does nothing; idle(300) drains the looper 15
     * times with 20 ms sleeps in between.
     */
    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static OrderListActivity open() throws InterruptedException {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // OrderListActivity.start only records a started intent under Robolectric; building the
        // activity from that intent runs it.
        OrderListActivity.start(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        idle(300);
        return screen;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersAreListedWithTheirShippingAndRoute() throws Exception {
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        OrderListActivity screen = open();
        ExpandableListView list = screen.findViewById(R.id.expandablelistview);
        // Polls up to 100 rounds of about 100 ms until both orders are present.
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getGroupCount() < 2; i++) {
            idle(100);
        }
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Measuring and laying out gives the list a size before its adapter builds row views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // A new group view is asked for with no view to reuse, instead of reading a child of the
        // list.
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("临床助理医师资格考试应试指南（上下册）", text(first, R.id.tv_title));
        assertEquals("运单编号：SF1002003004", text(first, R.id.tv_logistics_number));
        assertEquals("承运来源：顺丰速运", text(first, R.id.tv_logistics_name));
        // the delivered parcel's five route messages are its children
        assertEquals(5, list.getExpandableListAdapter().getChildrenCount(0));
        // The second order has two route messages.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyFace() throws Exception {
        assertTrue(UserInfo.getUserInfoFromServer("13800000002", "liming456", false));
        OrderListActivity screen = open();
        com.oblelio.views.ChangingFaces faces = screen.findViewById(R.id.changingfaces_stufforder);
        // The status is compared as a string, EmptyView's toString against getCurrentViewStatus,
        // polling up to 100 rounds.
        for (int i = 0; i < 100 && !com.oblelio.views.ViewStatus.EmptyView.toString().equals(faces.getCurrentViewStatus()); i++) {
            idle(100);
        }
        // the list is not shown at all
        assertEquals(com.oblelio.views.ViewStatus.EmptyView.toString(), faces.getCurrentViewStatus());
    }
}
