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

import com.sytatia.escode.R;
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

import server.StandInServer;

/**
 * The settings screen opened from the Mine tab's toolbar: the activation code (always refused by the
 * licence stand-in), the switches, clearing the cache and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void guest() throws Exception {
        MineJobsTest.enableClicks();
        StandInServer.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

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
        toolbar.getMenu().performIdentifierAction(R.id.menu_setting, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity3.class.getName(), next.getComponent().getClassName());
        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class, next).setup().get();
        idle(200);
        return settings;
    }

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
        logIn("13800000001", "xiaoyu123");
        SettingActivity3 settings = openSettings();
        settings.findViewById(R.id.rl_register_topic_vip).performClick();
        AlertDialog dialog = (AlertDialog) waitForDialog("请输入激活码", 1000);
        findEditText(dialog.getWindow().getDecorView()).setText(" ABCD-1234-EFGH ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !"注册码无效".equals(ShadowToast.getTextOfLatestToast()); i++) idle(100);
        assertEquals("注册码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().isVip());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void activationByAGuestOpensTheLogin() throws Exception {
        SettingActivity3 settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_login_out).getVisibility());
        settings.findViewById(R.id.rl_register_topic_vip).performClick();
        AlertDialog dialog = (AlertDialog) waitForDialog("请输入激活码", 1000);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Login2Activity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesAreKeptForTheNextVisit() throws Exception {
        SettingActivity3 settings = openSettings();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_sync_cloud)).isChecked());
        settings.findViewById(R.id.rl_sync_cloud).performClick();
        idle(100);
        settings.findViewById(R.id.rl_user_mac_address).performClick();
        idle(100);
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
        assertTrue(MineJobsTest.contains(dialog.getWindow().getDecorView(), "清除"));
        clickText(dialog.getWindow().getDecorView(), "清除");
        idle(300);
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
        for (int i = 0; i < 100 && !settings.isFinishing(); i++) idle(100);
        assertTrue(settings.isFinishing());
        assertFalse(UserInfo.getInstance().hasLogin());
    }

    /** Clicks the clickable view (or the view inside a clickable parent) that shows exactly this text. */
    static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            View v = view;
            while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return v != null && v.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
