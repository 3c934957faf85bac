/*
 * Covers ProductSelectActivity, the subject switcher opened from Main2Activity. openSubjects
 * starts it, waits for the RecyclerView adapter to fill, then measures and lays out the list so
 * that row views exist for findText to search by text. The tests check the grouped list with the
 * current subject marked, a successful switch that keeps the user logged in and installs the new
 * subject's data, and a failed switch with the server stopped. Each test starts as a guest on the
 * default ANDROID_ID, and the successful switch restores the default product in finally.
 */
package com.tellenix.ui.activity;

import static com.tellenix.ui.fragment.MineJobsTest.contains;
import static com.tellenix.ui.fragment.MineJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.fragment.MineJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Switching the exam subject: the subject list from the stand-in, grouped, the chosen one marked;
 * another subject picked, its settings and questions downloaded and installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSelectJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @org.junit.Before
    public void guest() throws Exception {
        MineJobsTest.enableClicks();
        StandInServer.reset();
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        if (com.tellenix.global.UserInfo.getInstance().hasLogin()) com.tellenix.global.UserInfo.getInstance().logout(0);
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given text
     * exactly; returns null when no view matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the subject list from the main screen as the app does; lays out its rows once loaded. */
    private static ProductSelectActivity openSubjects(Main2Activity main) throws InterruptedException {
        ProductSelectActivity.start(main, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductSelectActivity.class.getName(), next.getComponent().getClassName());
        ProductSelectActivity select = Robolectric.buildActivity(ProductSelectActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerview);
        // Waits up to 100 rounds of idle(100) for the rows to arrive.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) idle(100);
        // A RecyclerView binds row views only during layout; the 1080 x 20000 box is tall, so rows
        // below the first screenful are bound too and findText can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        idle(100);
        return select;
    }

    @Test
    public void subjectsAreListedGroupedWithTheChosenOneMarked() throws Exception {
        ProductSelectActivity select = openSubjects(Robolectric.buildActivity(Main2Activity.class).setup().get());
        View shown = select.getWindow().getDecorView();
        assertTrue(contains(shown, "热门科目"));
        assertTrue(contains(shown, "医师类"));

        // the subject currently chosen is marked
        assertTrue(findText(shown, AppProductManager.getCurrentProduct().getProductCnName()).isSelected());
    }

    @Test
    public void pickingAnotherSubjectDownloadsInstallsItAndLogsInAgain() throws Exception {
        // Logs in first, so the test can check that the user is still logged in after the switch.
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("xiaoyu123");
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 100 && !login.isFinishing(); i++) idle(100);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ProductSelectActivity select = openSubjects(main);
        // Clicking a subject's name starts the switch; the screen finishes when the switch is
        // done, which is polled up to 100 times.
        findText(select.getWindow().getDecorView(), "临床执业医师").performClick();
        for (int i = 0; i < 100 && !select.isFinishing(); i++) idle(100);

        com.tellenix.global.AppProduct current = AppProductManager.getCurrentProduct();
        try {
            assertTrue(select.isFinishing());
            assertTrue(com.tellenix.global.UserInfo.getInstance().hasLogin());
            // The current product is now the clicked subject, with its own type and server port.
            assertEquals("LINCHUANGYISHI", current.getProductType());
            assertEquals(10030, current.getProductServerPort());
            assertTrue(AppProductManager.getInstance().isProductDataReady(current));
            // the shipped sample questions, now under the new subject
            assertEquals(6, com.tellenix.topic.db.TopicDataOperater.getTopicsForZone(select, 1002,
                    com.tellenix.enumerate.TopicMode.Practice).size());
            // The Main2Activity that is already open retitles its toolbar to the new subject.
            android.support.v7.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
            assertEquals("临床执业医师", toolbar.getTitle().toString());
        } finally {
            // Always switches back to the default product, even when an assertion failed, so tests
            // that follow keep the original subject.
            AppProductManager.getInstance().setCurrentProduct(AppProductManager.createZhuliProduct(main));
            idle(100);
        }
    }

    /** Without the servers the switch fails: a toast, the retry dialog, and the subject stays. */
    @Test
    public void aSwitchWithoutTheServersFailsAndKeepsTheSubject() throws Exception {
        ProductSelectActivity select = openSubjects(Robolectric.buildActivity(Main2Activity.class).setup().get());
        // With the server stopped the switch fails; the server is restarted in finally, so later
        // tests still have it.
        StandInServer.stop();
        try {
            findText(select.getWindow().getDecorView(), "护士资格").performClick();
            // Waits up to 10000 ms for a dialog that shows the retry text.
            android.app.Dialog retry = MineJobsTest.waitForDialog("重试", 10000);
            assertTrue(contains(retry.getWindow().getDecorView(), "失败"));
        } finally {
            StandInServer.startAsProxy();
        }
        assertEquals("切换失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the failure the current product is still the default one.
        assertEquals(AppProductManager.ZHULI_PRODUCT_TYPE, AppProductManager.getCurrentProduct().getProductType());
        org.junit.Assert.assertFalse(select.isFinishing());
    }
}
