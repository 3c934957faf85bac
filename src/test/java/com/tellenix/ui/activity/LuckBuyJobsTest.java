/*
 * Drives the one-yuan draw screens end to end on Robolectric against StandInServer, logged in as a
 * sample user. Each test opens a bare host Activity, asks a screen's static start method to launch
 * from it, then uses open to build the started Activity from the captured intent. Because loading
 * is asynchronous, tests poll with waitUntil, which repeatedly runs the main looper and sleeps
 * until a condition on the screen holds, and only then assert. The test instance is registered
 * with the default EventBus for each test, so the order flow's OrderMessage posts land in posted.
 * PayTask.setUserPays decides whether a payment succeeds; it is reset to false before and after
 * every test so one test's paid state cannot carry into the next.
 */
package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.LuckyBuyDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.OrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The one-yuan 'luck buy' draw as a user reaches it: the home screen, one stage, joining and its
 * result, the past winners and my bonds, on the stand-in's draw.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckBuyJobsTest {

    /**
     * Order messages received during the current test; a new instance, and so an empty list, is
     * created for each test.
     */
    private final List<OrderMessage> posted = new ArrayList<OrderMessage>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The proxy is started once for the class, while reset in setUp restores the server's data
        // before each test.
        StandInServer.startAsProxy();
    }

    @Before
    public void setUp() {
        StandInServer.reset();
        PayTask.setUserPays(false);
        // Registered before the test runs so any OrderMessage posted during the flow is captured
        // by onOrder.
        EventBus.getDefault().register(this);
        // Every screen here shows per-user data, so the login must succeed before any test starts.
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
    }

    @After
    public void tearDown() {
        PayTask.setUserPays(false);
        EventBus.getDefault().unregister(this);
        // Logging out only when logged in keeps a test that failed before login from failing again
        // in teardown.
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    @Subscribe
    public void onOrder(OrderMessage message) {
        posted.add(message);
    }

    /**
     * A condition polled by waitUntil; done returns true once the screen has reached the state a
     * test waits for.
     */
    interface Check {
        boolean done();
    }

    /**
     * Runs the main looper, then sleeps 20 ms, millis / 20 times, so background work has real time
     * to post results back; idle(300) makes 15 rounds, and a value under 20 makes none.
     */
    private static void idle(int millis) {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Polls at most 100 times, each round calling idle(100) (five looper runs and about 100 ms of
     * sleep), so it gives up after roughly ten seconds. It does not fail by itself; the assertion
     * after it reports a timeout.
     */
    private static void waitUntil(Check check) {
        for (int i = 0; i < 100 && !check.done(); i++) {
            idle(100);
        }
    }

    /**
     * A plain set-up Activity whose started intents can be read back, used as the launcher for the
     * screen under test.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the next intent started from `from`, checks it targets the expected class, builds and
     * sets up that Activity with the intent so it sees the same extras, then idles 300 ms so its
     * first loading step can start.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        return screen;
    }

    /**
     * The id must name a TextView on that screen, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** How many views under root have the id. */
    private static int count(View root, int id) {
        // A depth-first count that includes root itself, so a card whose title view appears twice
        // returns 2.
        int n = root.getId() == id ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                n += count(((ViewGroup) root).getChildAt(i), id);
            }
        }
        return n;
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // Depth-first, returning the first view of the type in child order, or null if there is
        // none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheCurrentDrawAndMyJoinsAndTheRules() {
        Activity from = host();
        LuckyBuyActivity.start(from);
        final LuckyBuyActivity home = open(from, LuckyBuyActivity.class);
        // The expected text is built from the app's own format string with a count of 1, so the
        // test follows any change to its wording.
        final String joined = String.format(home.getString(R.string.lucky_buy_joined_tip), 1);
        waitUntil(new Check() {
            public boolean done() {
                return text(home, R.id.tv_lucky_join_desc).equals(joined);
            }
        });
        // the sample user joined the current stage once
        assertEquals(joined, text(home, R.id.tv_lucky_join_desc));

        home.findViewById(R.id.tv_lucky_rules).performClick();
        // Clicking the rules link must leave a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payingToJoinShowsMyNewCode() {
        Activity from = host();
        LuckyBuyActivity.start(from);
        final LuckyBuyActivity home = open(from, LuckyBuyActivity.class);
        // The join button is clicked only after the current stage has loaded and shows one join.
        final String joined = String.format(home.getString(R.string.lucky_buy_joined_tip), 1);
        waitUntil(new Check() {
            public boolean done() {
                return text(home, R.id.tv_lucky_join_desc).equals(joined);
            }
        });
        home.findViewById(R.id.tv_lucky_join_text).performClick();
        final OrderActivity order = open(home, OrderActivity.class);
        waitUntil(new Check() {
            public boolean done() {
                // The order screen must show the one-yuan price before paying, otherwise the click
                // could act on an order that has not finished loading.
                return text(order, R.id.tv_pay_count).equals("￥1.0");
            }
        });
        // From here on the payment is treated as successful.
        PayTask.setUserPays(true);
        order.findViewById(R.id.btn_pay).performClick();
        waitUntil(new Check() {
            public boolean done() {
                return order.isFinishing();
            }
        });
        assertTrue(order.isFinishing());
        // After a successful payment the order screen finishes and starts the join result screen,
        // which must be opened from the order screen's intents and not from the home screen's.
        final LuckBuyJoinStateActivity result = open(order, LuckBuyJoinStateActivity.class);
        waitUntil(new Check() {
            public boolean done() {
                // The result screen is checked only after the order message arrives.
                return !posted.isEmpty();
            }
        });
        assertEquals(OrderType.LuckBuy, posted.get(0).getOrderType());
        // The first argument carries the actual text so a failure shows what was displayed; only
        // the stage prefix is fixed, because the code number comes from the server.
        assertTrue(text(result, R.id.tv_join_num), text(result, R.id.tv_join_num).startsWith("参与期号：3,奖券号:"));
    }

    @Test
    public void aStageShowsMyCodesOrInvitesToJoin() {
        Activity from = host();
        // The doorbell's arguments are the event and the stage, here stage 3 of event 3, which the
        // sample user joined once.
        LuckBuyDetailActivity.start(from, new LuckyBuyDoorBell(3, 3));
        final LuckBuyDetailActivity stage = open(from, LuckBuyDetailActivity.class);
        waitUntil(new Check() {
            public boolean done() {
                // The description view may not exist until the stage has loaded, so it is checked
                // for null before its text is read.
                return stage.findViewById(R.id.tv_desc) != null && text(stage, R.id.tv_desc).length() > 0;
            }
        });
        assertTrue(text(stage, R.id.tv_desc), text(stage, R.id.tv_desc).startsWith("您已参与1次，抽奖号码："));
        View card = find(stage.getWindow().getDecorView(), com.tellenix.ui.view.LuckyBuyView.class);
        // The stage card is found by type under the window's decor view, and its title must appear
        // exactly once.
        assertEquals("the stage's card shows its title once", 1, count(card, R.id.lucky_buy_title));

        // Stage 1 of event 4 is one the sample user has not joined, so the screen shows the
        // invitation text instead of codes.
        LuckBuyDetailActivity.start(from, new LuckyBuyDoorBell(4, 1));
        final LuckBuyDetailActivity other = open(from, LuckBuyDetailActivity.class);
        waitUntil(new Check() {
            public boolean done() {
                return other.findViewById(R.id.tv_desc) != null && text(other, R.id.tv_desc).length() > 0;
            }
        });
        assertEquals("您没有参加本次活动,立即参与课程吧", text(other, R.id.tv_desc));
    }

    @Test
    public void aDrawnStageIJoinedButLostInvitesToJoinAgain() {
        Activity from = host();
        // the sample user joined stage 2 of event 3 and another user won it
        LuckBuyDetailActivity.start(from, new LuckyBuyDoorBell(3, 2));
        final LuckBuyDetailActivity stage = open(from, LuckBuyDetailActivity.class);
        waitUntil(new Check() {
            public boolean done() {
                return stage.findViewById(R.id.tv_desc) != null && text(stage, R.id.tv_desc).length() > 0;
            }
        });
        assertTrue(text(stage, R.id.tv_desc), text(stage, R.id.tv_desc).startsWith("您已参与"));
        // Even for a joined stage, once another user has won it the join bar stays visible and
        // offers to join again.
        assertEquals(View.VISIBLE, stage.findViewById(R.id.lucky_buy_join_layout).getVisibility());
        assertEquals("立即参与", text(stage, R.id.tv_lucky_join_text));
    }

    @Test
    public void pastWinnersAreListed() {
        Activity from = host();
        LuckBuyHistoryActivity.start(from);
        final LuckBuyHistoryActivity history = open(from, LuckBuyHistoryActivity.class);
        waitUntil(new Check() {
            public boolean done() {
                // The list is searched for again on each poll because its adapter may be set later
                // than the screen is created.
                RecyclerView list = find(history.getWindow().getDecorView(), RecyclerView.class);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView list = find(history.getWindow().getDecorView(), RecyclerView.class);
        // stages 1 and 2 of event 3 are drawn
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void myBondsShowJoinedAndWonPages() {
        Activity from = host();
        MyBondActivity.start(from);
        final MyBondActivity bonds = open(from, MyBondActivity.class);
        waitUntil(new Check() {
            public boolean done() {
                // The state view is hidden once loading completes, which is the signal that the
                // pager is ready.
                return bonds.findViewById(R.id.tv_state).getVisibility() == View.GONE;
            }
        });
        ViewPager pager = bonds.findViewById(R.id.view_pager);
        assertNotNull(pager.getAdapter());
        // Two pages are expected, first the joined page and then the won page, in that order.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("我参与的", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("中奖记录", pager.getAdapter().getPageTitle(1).toString());
        assertTrue(text(bonds, R.id.tv_remain_money).startsWith("我的现金券："));
    }
}
