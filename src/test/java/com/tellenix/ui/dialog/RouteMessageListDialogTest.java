/*
 * Fetches a route with ServiceUrls.fetchLogisticInfo from a carrier code and waybill number
 * through the proxy StandInServer starts, prepares it with processOrderHandle, and shows it in
 * RouteMessageListDialog as an AlertDialog list. A second test checks the fields a waybill the
 * server does not know comes back with.
 */
package com.tellenix.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.api.ServiceUrls;
import com.tellenix.bean.EbusinessOrderHandleBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * A book order's shipping: the route is fetched from the logistics service (through the server
 * stand-in), put newest first, and listed in RouteMessageListDialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteMessageListDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
        // Reset runs once for the whole class, so both tests read the same server state.
        StandInServer.reset();
    }

    @Test
    public void routeOfAShippedBookIsListedNewestFirst() {
        // Called directly on the test thread; it returns the parsed bean, with no callback.
        EbusinessOrderHandleBean route = ServiceUrls.fetchLogisticInfo("SF", "SF1002003004");
        // Runs before the dialog is built, because the dialog lists the route in the order this
        // call leaves it.
        ServiceUrls.processOrderHandle(route);
        assertTrue(route.hasReceiveSuccess());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before show so the AlertDialog inflates with the app's style
        // attributes.
        host.setTheme(R.style.AppTheme);
        RouteMessageListDialog.newInstance(route).show(host.getSupportFragmentManager(), "RouteMessageListDialog");
        // Draining the main looper commits the show transaction and creates the dialog.
        ShadowLooper.idleMainLooper();

        RouteMessageListDialog dialog = (RouteMessageListDialog) host.getSupportFragmentManager().findFragmentByTag("RouteMessageListDialog");
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // This waybill's route has five trace entries, one list row each.
        assertEquals(5, list.getAdapter().getCount());
        // Row 0 is inflated straight from the adapter with no convertView, so it can be read
        // without any layout pass.
        TextView newest = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_desc);
        assertEquals("已签收，签收人：本人", newest.getText().toString());
    }

    @Test
    public void unknownWaybillHasNoRoute() {
        EbusinessOrderHandleBean route = ServiceUrls.fetchLogisticInfo("SF", "NOPE");
        assertFalse(route.hasReceiveSuccess());
        // An unknown waybill leaves traces null rather than an empty list.
        assertNull(route.getTraces());
        assertEquals("暂无此运单的物流信息", route.getReason());
        assertEquals("暂无轨迹信息", route.getStateDesc());
    }
}
