/*
 * Runs login, registration and password change through Login2Activity and Register2Activity
 * against StandInServer, which acts as a proxy for the whole class and is reset before each test.
 * Each test builds a screen, types into its EditTexts and clicks its button. It then polls the
 * main looper through waitFor until the screen finishes, which means success, or its message
 * TextView becomes visible, which means refusal. UserInfo is a process-wide singleton, so setup
 * logs out any user and restores the default ANDROID_ID; tests that change the device or the proxy
 * port restore those themselves.
 */
package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.fragment.MineJobsTest;
import com.tellenix.util.NetUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import server.StandInServer;
import server.UserArea;

/**
 * Login and registration as a user does them: the screens started as the app starts them, the
 * fields filled, the buttons clicked, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Static, so the proxy is already in place before any test of the class builds an activity.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void resetServer() {
        StandInServer.reset();
        // Every test starts from the same ANDROID_ID; registrationFromTheLoginScreenThenLogin
        // switches it to act as a second phone, and this line undoes that for the next test.
        setDevice("9774d56d682e549c");
        // the user is kept in a static singleton: start every test as a guest
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
    }

    /** The device's ANDROID_ID, from which the app derives the device id it logs in with. */
    private static void setDevice(String androidId) {
        // Written through the Robolectric application's content resolver, so Settings.Secure reads
        // made by app code see this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /** Runs the main looper until the screen finishes or shows a message (the task is asynchronous). */
    private static void waitFor(android.app.Activity activity, TextView message) throws InterruptedException {
        // Polls at most 200 rounds of 50 ms, about ten seconds, and stops early on either outcome.
        // If neither happens it simply returns and the caller's assertions fail. The sleep gives
        // background work time to finish before idle() runs the callbacks it posted to the main
        // looper.
        for (int i = 0; i < 200 && !activity.isFinishing() && message.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Login2Activity fillLogin(String username, String password) {
        // setup() runs create, start and resume, so the views exist before they are filled.
        Login2Activity activity = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click starts the request; callers must call waitFor before reading the outcome,
        // except where input checks refuse the request on the click itself.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginWithTheRightPasswordSavesTheUserAndCloses() throws Exception {
        Login2Activity activity = fillLogin("13800000001", "xiaoyu123");
        TextView message = activity.findViewById(R.id.tv_login_message);
        waitFor(activity, message);

        assertTrue(activity.isFinishing());
        UserInfo user = UserInfo.getInstance();
        assertTrue(user.hasLogin());
        assertEquals("13800000001", user.getPhoneNum());
        assertEquals("张晓雨", user.getNickName());
        assertFalse(user.isVip());
        // The login is stored in the "UserInfo" preferences under the key "UserInfo"; the check
        // only looks for the phone number inside the stored text, not at its format.
        String saved = activity.getSharedPreferences("UserInfo", 0).getString("UserInfo", "");
        assertTrue(saved, saved.contains("13800000001"));
    }

    @Test
    public void wrongPasswordOrUnknownUserIsShownAndNobodyLogsIn() throws Exception {
        // A known number with the wrong password, then an unknown number: the two refusals show
        // different messages, and neither finishes the screen.
        Login2Activity activity = fillLogin("13800000002", "wrong");
        TextView message = activity.findViewById(R.id.tv_login_message);
        waitFor(activity, message);
        assertFalse(activity.isFinishing());
        assertEquals("用户名或密码错误", message.getText().toString());
        assertFalse(UserInfo.getInstance().hasLogin());

        activity = fillLogin("13900000000", "whatever");
        message = activity.findViewById(R.id.tv_login_message);
        waitFor(activity, message);
        assertEquals("该用户不存在，请先注册", message.getText().toString());
    }

    @Test
    public void emptyNameOrPasswordIsRefusedBeforeAnyRequest() {
        Login2Activity activity = fillLogin("", "xiaoyu123");
        TextView message = activity.findViewById(R.id.tv_login_message);
        // No waitFor here, because empty fields are refused on the click and the message is
        // already set. A password of a single space also counts as empty.
        assertEquals("请输入手机号", message.getText().toString());
        activity = fillLogin("13800000001", " ");
        message = activity.findViewById(R.id.tv_login_message);
        assertEquals("请输入密码", message.getText().toString());
    }

    /** Logs in and returns the message shown, or null when the screen closed. */
    private static String loginReply(String username, String password) throws InterruptedException {
        Login2Activity activity = fillLogin(username, password);
        TextView message = activity.findViewById(R.id.tv_login_message);
        waitFor(activity, message);
        // Returns null on success, because only a successful login finishes the screen in these
        // tests.
        return activity.isFinishing() ? null : message.getText().toString();
    }

    @Test
    public void otherLoginRepliesAreShownAndAVipLoginMarksTheMineTab() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // a trial account past its three days, an account bound to another phone
        assertEquals(app.getString(R.string.auditionAccountLoginTimeout), loginReply("20160001", "20160001"));
        assertEquals(app.getString(R.string.yourAccountHasLoginOnOthersDevice), loginReply("13800000003", "wangfang789"));
        // Neither refusal logs the user in.
        assertFalse(UserInfo.getInstance().hasLogin());

        // the servers cannot be reached (login goes over https)
        String port = System.getProperty("https.proxyPort");
        // Binding port 0 takes a free port from the OS, and closing it at once leaves a port where
        // nothing listens, so the https proxy connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        // Pooled connections to the working proxy would otherwise be reused despite the new
        // property, so they are evicted to force a fresh connection.
        NetUtil.getInstance().getClient().connectionPool().evictAll();
        try {
            assertEquals(app.getString(R.string.netErrorPleaseTryAgainlatter), loginReply("13800000001", "xiaoyu123"));
        } finally {
            // Restored in finally, so later tests keep reaching StandInServer even if the
            // assertion fails.
            System.setProperty("https.proxyPort", port);
        }
        assertFalse(UserInfo.getInstance().hasLogin());

        // a VIP logs in: the Mine tab shows the VIP mark
        UserArea.setVip("13800000001", true);
        // The Mine tab is opened before the login, so the test sees the VIP icon change from GONE
        // to VISIBLE as the login completes.
        Main2Activity main = MineJobsTest.openMineTab();
        assertEquals(View.GONE, main.findViewById(R.id.iv_vip_icon).getVisibility());
        assertEquals(null, loginReply("13800000001", "xiaoyu123"));
        // Extra idling lets the already open Mine tab react to the login after the login screen
        // has closed.
        MineJobsTest.idle(200);
        assertTrue(UserInfo.getInstance().isVip());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vip_icon).getVisibility());
    }

    private static Register2Activity register(Intent intent, String username, String password) {
        Register2Activity register = Robolectric.buildActivity(Register2Activity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.et_username)).setText(username);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_password_again)).setText(password);
        register.findViewById(R.id.btn_register).performClick();
        return register;
    }

    @Test
    public void registrationFromTheLoginScreenThenLogin() throws Exception {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // The register link starts Register2Activity with a plain startActivity. The captured
        // intent is reused for both attempts below, so they carry the same extras.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(Register2Activity.class.getName(), started.getComponent().getClassName());

        Register2Activity register = register(started, "13912345678", "abc123");
        waitFor(register, (TextView) register.findViewById(R.id.tv_register_message));
        assertTrue(register.isFinishing());

        // the same number from another phone is taken
        setDevice("0123456789abcdef");
        register = register(started, "13912345678", "xyz789");
        TextView message = register.findViewById(R.id.tv_register_message);
        waitFor(register, message);
        assertEquals("该手机号已注册", message.getText().toString());

        // Back on the original device, the newly registered account logs in.
        setDevice("9774d56d682e549c");
        Login2Activity again = fillLogin("13912345678", "abc123");
        waitFor(again, (TextView) again.findViewById(R.id.tv_login_message));
        assertTrue(again.isFinishing());
        assertEquals("13912345678", UserInfo.getInstance().getPhoneNum());
    }

    @Test
    public void forgottenPasswordIsChangedFromTheBoundPhone() throws Exception {
        // Logs in from this device first and then logs out, so the password change below comes
        // from the phone the account was used on.
        Login2Activity login = fillLogin("13800000002", "liming456");
        waitFor(login, (TextView) login.findViewById(R.id.tv_login_message));
        assertTrue(login.isFinishing());
        UserInfo.getInstance().logout(0);

        login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The forgotten-password link opens Register2Activity too; the register helper types the
        // new password into both password fields.
        Register2Activity change = register(shadowOf(login).getNextStartedActivity(), "13800000002", "newpass1");
        waitFor(change, (TextView) change.findViewById(R.id.tv_register_message));
        assertTrue(change.isFinishing());

        // After the change the old password is refused and the new one logs in.
        Login2Activity old = fillLogin("13800000002", "liming456");
        TextView message = old.findViewById(R.id.tv_login_message);
        waitFor(old, message);
        assertEquals("用户名或密码错误", message.getText().toString());
        Login2Activity renewed = fillLogin("13800000002", "newpass1");
        waitFor(renewed, (TextView) renewed.findViewById(R.id.tv_login_message));
        assertTrue(renewed.isFinishing());
    }

    @Test
    public void registrationRepliesOfBadParametersAndABoundAccountAreShown() throws Exception {
        // A seven-digit number is refused with register_parameters_error, and the screen stays
        // open.
        Register2Activity register = register(new Intent().putExtra("register", true), "1391234", "abc123");
        TextView message = register.findViewById(R.id.tv_register_message);
        waitFor(register, message);
        assertEquals(register.getString(R.string.register_parameters_error), message.getText().toString());
        assertFalse(register.isFinishing());

        // a password change for an account bound to another phone is refused
        Register2Activity change = register(new Intent().putExtra("register", false), "13800000003", "newpass1");
        message = change.findViewById(R.id.tv_register_message);
        waitFor(change, message);
        assertEquals(change.getString(R.string.change_password_refused), message.getText().toString());
        assertFalse(change.isFinishing());
    }

    @Test
    public void registrationNeedsTheSamePasswordTwice() {
        Register2Activity register = Robolectric.buildActivity(Register2Activity.class,
                new Intent().putExtra("register", true)).setup().get();
        ((EditText) register.findViewById(R.id.et_username)).setText("13912345678");
        ((EditText) register.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) register.findViewById(R.id.et_password_again)).setText("abc124");
        register.findViewById(R.id.btn_register).performClick();
        // Read without waitFor, so the mismatch is caught on the click itself.
        assertEquals("两次输入的密码不一致", ((TextView) register.findViewById(R.id.tv_register_message)).getText().toString());
        assertFalse(register.isFinishing());
    }
}
