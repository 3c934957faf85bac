/*
 * Drives OrderActivity through whole purchases on Robolectric, with the test thread pumping the
 * main looper while the order's network work finishes in real time. Each test logs in through
 * UserInfo, opens the page through OrderActivity.start, waits for the price to settle and clicks
 * pay. Success is read from the OrderMessage events that EventBus delivers into posted, and from
 * the dialogs left on screen. PayTask.setUserPays decides how the payment comes back. setUp and
 * tearDown put it back to unpaid, unregister the test and log out, because the bus, the user and
 * the pay flag are static and outlive a single test.
 */
package com.tellenix.mvp.presenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.InputMailAddressActivity;
import com.tellenix.ui.activity.Login2Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * Paying for an item as a user does: the order page started by OrderActivity.start, the mail row
 * filled through InputMailAddressActivity, the pay button clicked; Alipay's stand-in answers
 * unpaid unless the test lets the user pay.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Collects every OrderMessage the bus delivers while this instance is registered, and tests
     * treat an empty list as no order having completed. JUnit makes a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<OrderMessage> posted = new ArrayList<OrderMessage>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void setUp() {
        // Puts StandInServer back to its starting data, so each test sees the same account state
        // whatever ran before it.
        StandInServer.reset();
        // Unpaid is the default for every test; only a test that calls setUserPays(true) gets a
        // paid order.
        PayTask.setUserPays(false);
        // Registering lets onOrder receive OrderMessage posts. EventBus refuses a second register
        // of the same object, so this pairs with the unregister in tearDown.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        PayTask.setUserPays(false);
        EventBus.getDefault().unregister(this);
        // UserInfo is a process-wide singleton, so without this logout the next test would start
        // already logged in.
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    @Subscribe
    public void onOrder(OrderMessage message) {
        // A plain @Subscribe runs on whichever thread posts, which may be a worker rather than the
        // test thread. The tests only read the list after waitUntil has seen it change.
        posted.add(message);
    }

    /** Logs in as the login task does once the password is accepted. */
    static void login(String phone, String password) {
        // Fails the test at once if the server refuses the phone and password.
        assertTrue(UserInfo.getUserInfoFromServer(phone, password, false));
        // Lets main-looper work queued by the login run before the test goes on.
        idle(200);
    }

    /**
     * Each pass runs what the main looper has queued and then sleeps 20 ms until the wall-clock
     * time is up. The do-while always makes at least one pass, even for zero. Sleeping in real
     * time gives worker threads time to answer; 200 ms is about ten passes.
     */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The condition waitUntil polls, written as anonymous classes that read the test's final page.
     */
    interface Check {
        boolean done();
    }

    /**
     * Polls up to 200 times with idle(50) in between, which is at least about ten seconds. It
     * returns quietly when time runs out, so the assertion after each call is what fails the test.
     */
    static void waitUntil(Check check) {
        for (int i = 0; i < 200 && !check.done(); i++) {
            idle(50);
        }
    }

    /** Opens the order page as the app does, through its own start(...). */
    static OrderActivity openOrder(OrderDoorBell bell) {
        // A bare Activity serves as the caller, so OrderActivity.start builds its intent exactly
        // as the app would.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderActivity.start(from, bell);
        // Robolectric only records the start, so the intent is taken back and the page is created
        // from it by hand.
        Intent intent = shadowOf(from).getNextStartedActivity();
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // Gives the page's first requests time to come back before the test reads it.
        idle(300);
        return page;
    }

    private static OrderDoorBell book() {
        // A book priced 168; the last test shows that a book needs a mailing address before it can
        // be paid.
        return new OrderDoorBell(OrderType.Book, "21", "临床助理医师资格考试应试指南（上下册）", 168, false, true);
    }

    private static String text(Activity a, int id) {
        // Reads a view's shown text by id. The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The mail row opens the address page; its answer comes back to the order page. */
    private static void enterAddress(OrderActivity page) {
        page.findViewById(R.id.rl_mail_info).performClick();
        // The row starts the address page for a result, so the intent is taken from Robolectric's
        // for-result record.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        InputMailAddressActivity mail = Robolectric.buildActivity(InputMailAddressActivity.class, intent).setup().get();
        ((EditText) mail.findViewById(R.id.et_name)).setText("张晓雨");
        ((EditText) mail.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) mail.findViewById(R.id.et_area)).setText("北京市 海淀区");
        ((EditText) mail.findViewById(R.id.et_address)).setText("学院路38号");
        mail.findViewById(R.id.btn_submit).performClick();
        // Finishing shows that the form accepted all four fields and set its result.
        assertTrue(mail.isFinishing());
        // Handing back the same intent lets Robolectric match the request code the page used, so
        // the page's result handling fills the mail row.
        shadowOf(page).receiveResult(intent, shadowOf(mail).getResultCode(), shadowOf(mail).getResultIntent());
    }

    private static android.app.Dialog latestDialog() {
        // The most recent dialog shown anywhere in the process, not only on this page.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unpaidBookOrderOffersARetryAndPaidOneShowsSuccess() {
        login("13800000001", "xiaoyu123");
        final OrderActivity page = openOrder(book());
        waitUntil(new Check() {
            public boolean done() {
                // The price arrives after the page opens: 168 less the user's 20 gives ￥148.0.
                return text(page, R.id.tv_pay_count).equals("￥148.0");
            }
        });
        // 20 coupons of the sample user are taken off the price
        assertEquals("￥148.0", text(page, R.id.tv_pay_count));

        enterAddress(page);
        assertEquals("张晓雨", text(page, R.id.tv_mail_username));
        assertEquals("北京市 海淀区 学院路38号", text(page, R.id.tv_mail_address));

        // Alipay's stand-in: the user leaves the cashier without paying
        page.findViewById(R.id.btn_pay).performClick();
        waitUntil(new Check() {
            public boolean done() {
                // Polling on the type skips any dialog of another kind that is shown in the
                // meantime.
                return latestDialog() instanceof android.support.v7.app.AlertDialog;
            }
        });
        android.support.v7.app.AlertDialog retry = (android.support.v7.app.AlertDialog) latestDialog();
        TextView message = retry.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("订单支付取消"));
        // No OrderMessage yet, because an unpaid answer must not report the order.
        assertTrue(posted.isEmpty());

        // this time the user pays: "再试一次"
        PayTask.setUserPays(true);
        // The positive button retries, and with the flag now true the second attempt is paid.
        retry.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Check() {
            public boolean done() {
                return !posted.isEmpty();
            }
        });
        // Exactly one message, since the cancelled first attempt posted none.
        assertEquals(1, posted.size());
        assertEquals(OrderType.Book, posted.get(0).getOrderType());
        assertEquals(OrderMessage.Status.Success, posted.get(0).getStatus());
        // The success dialog is added as a fragment after the message is posted; this wait lets
        // that transaction run.
        idle(200);
        DialogFragment success = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("OrderSuccessDialogFgt");
        assertNotNull(success);
        TextView button = success.getView().findViewById(R.id.tv_finish);
        assertEquals("查看订单", button.getText().toString());
    }

    private static boolean shows(View root, String text) {
        // A depth-first search of the view tree for a TextView whose whole text equals the given
        // string; it returns true on the first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void paidCourseIsConfirmedByTheVipCheck() {
        login("13800000001", "xiaoyu123");
        // A video course at 980; the same 20 comes off, so the page shows 960.
        final OrderActivity page = openOrder(new OrderDoorBell(OrderType.VideoCourse, "101", "临床助理医师精讲班", 980, false, false));
        waitUntil(new Check() {
            public boolean done() {
                return text(page, R.id.tv_pay_count).equals("￥960.0");
            }
        });
        // Paid on the first attempt, so no retry dialog is involved.
        PayTask.setUserPays(true);
        page.findViewById(R.id.btn_pay).performClick();
        waitUntil(new Check() {
            public boolean done() {
                return !posted.isEmpty();
            }
        });
        assertEquals(1, posted.size());
        assertEquals(OrderType.VideoCourse, posted.get(0).getOrderType());
        // The message carries the product id given to the order, "101".
        assertEquals("101", posted.get(0).getProduceId());
    }

    @Test
    public void bookWithoutAddressIsRefusedBeforeAnyOrder() {
        login("13800000001", "xiaoyu123");
        // Paying is allowed, so an empty posted list can only come from the missing address.
        PayTask.setUserPays(true);
        OrderActivity page = openOrder(book());
        // Waits a fixed second, because nothing on screen signals that loading has finished.
        idle(1000);
        page.findViewById(R.id.btn_pay).performClick();
        idle(1000);
        // The whole window is searched, so the message is found whichever view shows it.
        assertTrue(shows(page.getWindow().getDecorView(), page.getString(R.string.please_input_ur_address)));
        assertTrue(posted.isEmpty());
    }
}
