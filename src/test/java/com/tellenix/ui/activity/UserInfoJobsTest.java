/*
 * Checks the profile screen opened from the Mine tab's account row. It covers a new nickname, the
 * refusal of short or spaced ones, and a gender change that reaches both the server and the Mine
 * tab's icon. Before each test, the server is reset, a fixed Android id is set, and the account is
 * logged in through Login2Activity, so every test begins logged in with the server's default
 * profile. Changes show on the profile screen first; btn_submit sends them, and after that the
 * screen finishes. Waiting uses MineJobsTest's idle and waitForDialog.
 */
package com.tellenix.ui.activity;

import static com.tellenix.ui.fragment.MineJobsTest.idle;
import static com.tellenix.ui.fragment.MineJobsTest.openMineTab;
import static com.tellenix.ui.fragment.MineJobsTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.api.ApiUrls;
import com.tellenix.util.NetUtil;
import com.tellenix.global.AppProductManager;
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

/** The profile opened from the Mine tab's name row: a new nickname submitted to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void loggedIn() throws Exception {
        MineJobsTest.enableClicks();
        StandInServer.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Logging out first means the login below always runs through the form.
        if (UserInfo.getInstance().hasLogin()) UserInfo.getInstance().logout(0);
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("xiaoyu123");
        login.findViewById(R.id.btn_login).performClick();
        // Waits up to about ten seconds for the login screen to finish, then asserts that the
        // login succeeded.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) idle(50);
        assertTrue(UserInfo.getInstance().hasLogin());
    }

    private static UserInfoActivity openProfile(Main2Activity main) throws Exception {
        // Clicking the account row records a UserInfoActivity intent, which is checked and then
        // built.
        main.findViewById(R.id.tv_account).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        idle(100);
        return profile;
    }

    private static AlertDialog typeNickname(UserInfoActivity profile, String name) throws Exception {
        profile.findViewById(R.id.rl_nickname).performClick();
        idle(100);
        AlertDialog dialog = (AlertDialog) waitForDialog("请输入新的昵称", 1000);
        // Types into the dialog's first EditText found depth-first.
        findEditText(dialog.getWindow().getDecorView()).setText(name);
        // The dialog stays open when the name is refused, which the short-name test relies on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        return dialog;
    }

    @Test
    public void newNicknameIsSubmittedAndShown() throws Exception {
        UserInfoActivity profile = openProfile(openMineTab());
        typeNickname(profile, "晓雨学霸");
        assertEquals("晓雨学霸", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        // The submit button is visible once there is a change to send.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_submit).getVisibility());
        profile.findViewById(R.id.btn_submit).performClick();
        // Submitting talks to the server, so this waits up to about ten seconds for the screen to
        // finish.
        for (int i = 0; i < 100 && !profile.isFinishing(); i++) idle(100);
        assertTrue(profile.isFinishing());
        assertEquals("晓雨学霸", UserInfo.getInstance().getNickName());
    }

    @Test
    public void genderChangeIsPostedAndTheMineTabFollows() throws Exception {
        Main2Activity main = openMineTab();
        TextView account = main.findViewById(R.id.tv_account);
        // Index 2 of getCompoundDrawables is the right-hand drawable; the default profile shows
        // the female icon there.
        assertEquals(R.drawable.ic_female, shadowOf(account.getCompoundDrawables()[2]).getCreatedFromResId());
        UserInfoActivity profile = openProfile(main);
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_gender)).getText().toString());
        profile.findViewById(R.id.rl_gender).performClick();
        AlertDialog dialog = (AlertDialog) waitForDialog("性别", 1000);
        ListView items = dialog.getListView();
        // Clicks the first item of the gender list, which the next assertion shows as the male
        // choice.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        idle(100);
        assertEquals("男", ((TextView) profile.findViewById(R.id.tv_gender)).getText().toString());
        profile.findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 100 && !profile.isFinishing(); i++) idle(100);
        assertTrue(profile.isFinishing());
        assertEquals(UserInfo.Gender.Male, UserInfo.getInstance().getGender());
        // Reads the profile back with NetOnly, which bypasses the cache, so the JSON shows what
        // the server stored: gender 1 after choosing the first item.
        String stored = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly,
                ApiUrls.getXtkUserProfessionV2Url("13800000001", AppProductManager.getCurrentProduct().getProductType()));
        assertTrue(stored, stored.contains("\"gender\":1"));
        // Gives the Mine tab time to update the account row's icon.
        idle(100);
        assertEquals(R.drawable.ic_male, shadowOf(account.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void tooShortOrSpacedNicknamesAreRefused() throws Exception {
        UserInfoActivity profile = openProfile(openMineTab());
        // A one-character name is refused with a toast, and the dialog stays open.
        AlertDialog dialog = typeNickname(profile, "晓");
        assertEquals("长度过短", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A name with a space inside is refused with a different toast.
        findEditText(dialog.getWindow().getDecorView()).setText("晓 雨");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("用户名不能含有空格", ShadowToast.getTextOfLatestToast());
        // After both refusals the name row still shows the server's default name, and the screen
        // is still open.
        assertEquals("张晓雨", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        assertFalse(profile.isFinishing());
    }

    /**
     * Same depth-first search as in the settings test: returns the first EditText in child order,
     * or null.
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
}
