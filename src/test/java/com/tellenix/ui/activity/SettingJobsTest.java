/*
 * Exercises the settings screen reached from the Mine tab's toolbar, with StandInServer as the
 * backend. Before each test, clicks are enabled, the server is reset, a fixed Android id is set
 * and any logged-in user is logged out, so every test begins as a guest. Tests that need an
 * account call logIn first. openSettings goes through the real menu item and builds the started
 * activity. MineJobsTest's idle and waitForDialog wait for asynchronous work, and clickText
 * presses dialog buttons by their text. After the class the databases are recreated, because the
 * reset test installs question data.
 */
package com.tellenix.ui.activity;

import static com.tellenix.ui.fragment.MineJobsTest.idle;
import static com.tellenix.ui.fragment.MineJobsTest.openMineTab;
import static com.tellenix.ui.fragment.MineJobsTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.database.DBAdapter;
import com.tellenix.database.DatabaseHelper;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.sync.ResourceManager;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.util.AppUtils;
import com.tellenix.util.FileUtils;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.fragment.MineJobsTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import server.SyncArea;

/**
 * The settings screen opened from the Mine tab's toolbar: the activation code (always refused by the
 * licence stand-in), the switches, clearing the cache, resetting the question data, about, the
 * feedback and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; each test resets it in guest.
        StandInServer.startAsProxy();
    }

    /** The reset installs question data: leave none behind for the next test class. */
    @org.junit.AfterClass
    public static void dropDatabases() throws Exception {
        // Shared helper from another test class, run once after every test here has finished.
        com.tellenix.mvp.presenter.activity.TopicPracticeJobsTest.freshDatabases();
    }

    @Before
    public void guest() throws Exception {
        MineJobsTest.enableClicks();
        StandInServer.reset();
        // Each test sees the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // logout runs only when someone is logged in; either way the test then starts as a guest.
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    /**
     * Fills the login form, clicks login and waits up to about ten seconds for the login screen to
     * finish. The assertion then checks that a user is actually logged in.
     */
    private static void logIn(String username, String password) throws InterruptedException {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && !login.isFinishing(); i++) idle(50);
        assertTrue(UserInfo.getInstance().hasLogin());
    }

    /** The Mine tab's toolbar menu opens the settings. */
    private static SettingActivity3 openSettings() throws InterruptedException {
        Main2Activity main = openMineTab();
        Toolbar toolbar = main.findViewById(R.id.toolbar_mime);
        // Uses the toolbar's menu item rather than building SettingActivity3 directly, so the test
        // covers the real entry and its intent.
        toolbar.getMenu().performIdentifierAction(R.id.menu_setting, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails early if the menu starts some other screen.
        assertEquals(SettingActivity3.class.getName(), next.getComponent().getClassName());
        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class, next).setup().get();
        idle(200);
        return settings;
    }

    /**
     * Depth-first search of the view tree that returns the first EditText in child order, or null
     * if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void activationCodeIsRefusedByTheLicenceServer() throws Exception {
        // Logs in because, as a guest, the confirm button opens the login screen instead (see the
        // next test).
        logIn("13800000001", "xiaoyu123");
        SettingActivity3 settings = openSettings();
        settings.findViewById(R.id.rl_register_topic_vip).performClick();
        AlertDialog dialog = (AlertDialog) waitForDialog("请输入激活码", 1000);
        // The code is typed with spaces around it; the server still refuses it.
        findEditText(dialog.getWindow().getDecorView()).setText(" ABCD-1234-EFGH ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls up to about ten seconds for the refusal toast; the assertion that follows reports
        // whatever toast came last if the wait ran out.
        for (int i = 0; i < 100 && !"注册码无效".equals(ShadowToast.getTextOfLatestToast()); i++) idle(100);
        assertEquals("注册码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().isVip());
        // A refused code keeps the user non-VIP and leaves the settings screen open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void activationByAGuestOpensTheLogin() throws Exception {
        SettingActivity3 settings = openSettings();
        // As a guest, the logout row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_login_out).getVisibility());
        settings.findViewById(R.id.rl_register_topic_vip).performClick();
        AlertDialog dialog = (AlertDialog) waitForDialog("请输入激活码", 1000);
        // Confirming with an empty field as a guest must start Login2Activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Login2Activity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesAreKeptForTheNextVisit() throws Exception {
        SettingActivity3 settings = openSettings();
        // The cloud-sync switch starts off; each row click below toggles its switch.
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_sync_cloud)).isChecked());
        settings.findViewById(R.id.rl_sync_cloud).performClick();
        idle(100);
        settings.findViewById(R.id.rl_user_mac_address).performClick();
        idle(100);
        // A second instance built with no intent reads the stored values, so both switches being
        // checked shows that the clicks were persisted, not just held by the first instance.
        SettingActivity3 again = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_sync_cloud)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_use_mac_address)).isChecked());
    }

    @Test
    public void clearingTheCacheReportsIt() throws Exception {
        SettingActivity3 settings = openSettings();
        settings.findViewById(R.id.rl_clear_cache).performClick();
        Dialog dialog = waitForDialog("将会删除网络缓存和图片", 1000);
        assertNotNull(dialog);
        // Checks that the dialog shows the clear action before clickText presses it.
        assertTrue(MineJobsTest.contains(dialog.getWindow().getDecorView(), "清除"));
        clickText(dialog.getWindow().getDecorView(), "清除");
        idle(300);
        // The success text is searched in the settings window, not in the dialog.
        assertTrue(MineJobsTest.contains(settings.getWindow().getDecorView(), "清除成功"));
    }

    @Test
    public void logoutSyncsAndLeavesAGuest() throws Exception {
        logIn("13800000001", "xiaoyu123");
        SettingActivity3 settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_login_out).getVisibility());
        settings.findViewById(R.id.btn_login_out).performClick();
        Dialog dialog = waitForDialog("确认退出", 1000);
        assertNotNull(dialog);
        clickText(dialog.getWindow().getDecorView(), "确认退出");
        // Waits up to about ten seconds, because logout talks to the server before the screen
        // finishes.
        for (int i = 0; i < 100 && !settings.isFinishing(); i++) idle(100);
        assertTrue(settings.isFinishing());
        assertFalse(UserInfo.getInstance().hasLogin());
    }

    @Test
    public void resettingTheQuestionResourcesReinstallsTheShippedDataAndKeepsTheAnswers() throws Exception {
        // Starts from fresh databases with the shipped resources, so zone 1002 has questions to
        // answer.
        com.tellenix.mvp.presenter.activity.TopicPracticeJobsTest.freshDatabases();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ResourceManager.installDefaultResource(app);
        List<TopicEntity> topics = TopicDataOperater.getTopicsForZone(app, 1002, TopicMode.Practice);
        // Answers the first question of zone 1002 with A and saves it under that chapter, giving
        // the reset something to preserve.
        topics.get(0).setUserAnswerAndMarkModify("A");
        TopicDataOperater.saveAnswers(app, topics,
                new HasChapterTopicDoorBell(1002, "血液", "生理学", PageSet.FreeTopic, TopicMode.Practice));
        // the data goes bad: its files and its question table are lost
        FileUtils.deletePath(AppProductManager.getCurrentProduct().getFolderInSd() + "Resource");
        DatabaseHelper.getInstance().getWritableDatabase().execSQL("DROP TABLE DataBaseTest");
        assertFalse(DBAdapter.hasQuestions(null));

        SettingActivity3 settings = openSettings();
        TextView version = settings.findViewById(R.id.tv_reset_topic_resource_detail);
        assertEquals("数据版本：0.0", version.getText().toString());
        settings.findViewById(R.id.rl_reset_topic_resource).performClick();
        AlertDialog warning = (AlertDialog) waitForDialog("此功能仅在软件出现数据问题情况下使用", 1000);
        // Confirming the warning starts the reinstall. The success dialog is given up to 20
        // seconds because the reinstall rebuilds the question data.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(waitForDialog("更新成功，数据版本号:1.0", 20000));

        assertEquals("数据版本：1.0", version.getText().toString());
        assertTrue(DBAdapter.hasQuestions(null));
        assertTrue(ResourceManager.hasResourceFiles());
        List<TopicEntity> again = TopicDataOperater.getTopicsForZone(app, 1002, TopicMode.Practice);
        // Same question count and the earlier answer still present: the reinstall restored the
        // questions while keeping the user's answers.
        assertEquals(topics.size(), again.size());
        assertEquals("A", again.get(0).getUserAnswer());
    }

    @Test
    public void aboutShowsTheProductAndTheFeedbackIsPostedButNotEmpty() throws Exception {
        logIn("13800000001", "xiaoyu123");
        SettingActivity3 settings = openSettings();
        settings.findViewById(R.id.rl_about_soft).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The about screen is compared with values read from the app itself rather than with fixed
        // strings.
        assertEquals("版本 " + AppUtils.getVersionName(), text(about, R.id.tv_version));
        assertEquals(AppProductManager.getCurrentProduct().getProductCnName(), text(about, R.id.tv_product));
        assertEquals("客服电话：" + UserInfo.getInstance().getServicePhoneNum(), text(about, R.id.tv_service_phone));
        assertEquals("客服QQ：" + UserInfo.getInstance().getServiceQQ(), text(about, R.id.tv_service_qq));

        idle(100); // ButterKnife takes one click per frame
        settings.findViewById(R.id.rl_soft_feedback).performClick();
        next = shadowOf(settings).getNextStartedActivity();
        SoftFeedbackActivity feedback = Robolectric.buildActivity(SoftFeedbackActivity.class, next).setup().get();
        // The contact field is filled in with the logged-in username.
        assertEquals("13800000001", text(feedback, R.id.et_contact));
        EditText advice = feedback.findViewById(R.id.et_advice);
        // Counts toasts before the empty submit; an unchanged count afterwards means no reply
        // toast was shown.
        int toasts = ShadowToast.shownToastCount();
        feedback.findViewById(R.id.btn_submit).performClick();
        idle(200);
        // String.valueOf turns a missing error into "null", so an empty field that sets no error
        // fails here.
        assertEquals("请输入反馈内容", String.valueOf(advice.getError()));
        assertEquals("nothing sent, nothing answered", toasts, ShadowToast.shownToastCount());
        // The empty submit posted nothing to the server.
        assertTrue(SyncArea.advices().isEmpty());

        advice.setText("希望增加错题导出");
        feedback.findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) idle(100);
        assertTrue(feedback.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The first advice the server received, with its form fields. A questionId of -1 is what
        // this screen sends.
        Map<String, String> posted = SyncArea.advices().get(0);
        assertEquals("希望增加错题导出", posted.get("advice"));
        assertEquals("13800000001", posted.get("username"));
        assertEquals("13800000001", posted.get("contactWay"));
        assertEquals("-1", posted.get("questionId"));
    }

    /**
     * Casts the view to TextView; an id whose view is not a TextView throws ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the clickable view (or the view inside a clickable parent) that shows exactly this text. */
    static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            View v = view;
            while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            // Returns false when nothing up the chain is clickable, so the search goes on to later
            // siblings.
            return v != null && v.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match in depth-first order that performs a click ends the search.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
