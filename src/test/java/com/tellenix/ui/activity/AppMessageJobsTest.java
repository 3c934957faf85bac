package com.tellenix.ui.activity;

import static com.tellenix.ui.fragment.MineJobsTest.idle;
import static com.tellenix.ui.fragment.MineJobsTest.openMineTab;
import static com.tellenix.ui.fragment.MineJobsTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * System messages opened from the Mine tab's toolbar: the list fetched from the stand-in, a message
 * without a link shown in a dialog and counted as read.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessageJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; each test clears it with reset.
        StandInServer.startAsProxy();
    }

    @Test
    public void messagesFromTheToolbarAreListedAndReadOneByOne() throws Exception {
        StandInServer.reset();
        // Both tests run logged out, so a session left by an earlier test is ended first.
        if (UserInfo.getInstance().hasLogin()) UserInfo.getInstance().logout(0);
        Main2Activity main = openMineTab();
        Toolbar toolbar = main.findViewById(R.id.toolbar_mime);
        View navigation = null;
        // The navigation icon is picked out as an ImageButton child of the toolbar; if there are
        // several, the last one wins.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) navigation = toolbar.getChildAt(i);
        }
        assertNotNull(navigation);
        navigation.performClick();
        // The click only records the intent; the message screen is built from it below.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppMessageActivity.class.getName(), next.getComponent().getClassName());

        AppMessageActivity messages = Robolectric.buildActivity(AppMessageActivity.class, next).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        // The list fills asynchronously. The loop waits up to 100 rounds of 100 ms for a first
        // row, then idles a little longer so the rest arrive.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) idle(100);
        idle(200);
        int count = list.getAdapter().getItemCount();
        assertTrue("messages: " + count, count > 0);
        assertEquals(View.GONE, messages.findViewById(R.id.tv_empty).getVisibility());
        int unread = AppMessageManager.getInstance().getUnreadCount();
        // Every listed message starts unread, so the list size equals the unread count.
        assertEquals(count, unread);

        // the first message without a link opens in a dialog and counts as read
        row(list, "【系统通知】").performClick();
        assertNotNull(waitForDialog("系统消息", 1000));
        idle(100);
        // Reading one message lowers the count by one and stores a readCount of 1 under that
        // message's key.
        assertEquals(unread - 1, AppMessageManager.getInstance().getUnreadCount());
        assertEquals(1, messages.getSharedPreferences("AppMessageList", 0).getInt("readCount:101", 0));
    }

    /** The row of the list whose text starts with the given words. */
    private static View row(RecyclerView list, String start) {
        // Measuring and laying out with a 10000 px height makes the RecyclerView bind its rows as
        // children. A row not among them fails the test with an AssertionError.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content.getText().toString().startsWith(start)) return list.getChildAt(i);
        }
        throw new AssertionError("no message " + start);
    }

    @Test
    public void linksOpenAsTheirKindSaysAndReadingAllClearsTheMineBadge() throws Exception {
        StandInServer.reset();
        if (UserInfo.getInstance().hasLogin()) UserInfo.getInstance().logout(0);
        Main2Activity main = openMineTab();
        Toolbar toolbar = main.findViewById(R.id.toolbar_mime);
        // The unread count arrives asynchronously after the tab opens, so the loop waits for it
        // before the badge icon is checked.
        for (int i = 0; i < 100 && AppMessageManager.getInstance().getUnreadCount() == 0; i++) idle(100);
        idle(100);
        assertEquals(R.drawable.ic_msg_center_no_read, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        // Built directly, without going through the toolbar; its list loads and is waited for as
        // in the first test.
        AppMessageActivity messages = Robolectric.buildActivity(AppMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) idle(100);
        idle(200);
        // a web address opens in the browser page
        row(list, "临床助理医师冲刺班").performClick();
        Intent browser = shadowOf(messages).getNextStartedActivity();
        assertEquals(Browser2Activity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://www.studyhub.example/xtk/prices/12.html",
                ((Browser2DoorBell) browser.getSerializableExtra("DATA1")).getUrl());
        // any other link goes to the banner links: INFO opens the article
        row(list, "每日一测").performClick();
        Intent article = null;
        // The article starts some time after the click, so the loop polls up to 100 times for the
        // started intent.
        for (int i = 0; i < 100 && (article = shadowOf(messages).getNextStartedActivity()) == null; i++) idle(100);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(115, ((com.tellenix.bean.doorbell.NewsDetailDoorBell) article.getSerializableExtra("NewsDetailDoorBell")).getNewsItem().getId());
        assertEquals(1, messages.getSharedPreferences("AppMessageList", 0).getInt("readCount:103", 0));
        // The 系统通知 message is still unread, so the badge keeps the unread icon.
        assertEquals(R.drawable.ic_msg_center_no_read, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        row(list, "【系统通知】").performClick();
        idle(200);
        // Reading the last unread message brings the count to 0 and swaps the icon to the read
        // drawable.
        assertEquals(0, AppMessageManager.getInstance().getUnreadCount());
        assertEquals(R.drawable.ic_msg_center_readed, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
    }
}
