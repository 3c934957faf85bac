/*
 * Logs in through Login2Activity, hosts VideoCommentFragment for a course feed id in a bare
 * AppCompatActivity, opens its reply box with a touch and posts a comment or has it refused, all
 * through the proxy StandInServer starts. One test goes instead from the Mine tab's circle row
 * through UmengCircleActivity to FeedDetailActivity and posts there, using MineJobsTest's public
 * helpers. Login state lives in the UserInfo singleton and lasts across tests, so each test sets
 * up its own login state first.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytatia.escode.R;
import com.tellenix.bean.VideoDetail;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.UmengCircleActivity;
import com.umeng.comm.ui.activities.FeedDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * A course's comments through the community, as the play page's 评价 tab shows them: the list,
 * the count, and a comment posted from the reply box.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // No reset runs between tests here, and the two fragment tests use different feed ids,
        // course_602 and course_603.
        StandInServer.startAsProxy();
    }

    private static void idle(long millis) throws InterruptedException {
        // The same real-time pump as the sibling tests: 50 ms sleeps, each followed by draining
        // the main looper, with at least one pass.
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    private static void login() throws InterruptedException {
        // the device's ANDROID_ID, from which the app derives the device id it logs in with
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Built without an intent; the fields are filled and the button is clicked as a user
        // would.
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("xiaoyu123");
        login.findViewById(R.id.btn_login).performClick();
        // Polls at most 200 times, about 50 ms each, so roughly 10 seconds, and stops once the
        // login screen finishes.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) idle(50);
        assertTrue(UserInfo.getInstance().hasLogin());
    }

    private static View openComments(String feedId) throws InterruptedException {
        // Gson fills only feedId and tags; the first comma-separated tag is asserted below as the
        // first child of the tag group.
        VideoDetail.CourseBean course = new Gson().fromJson(
                "{\"feedId\":\"" + feedId + "\",\"tags\":\"基础,精讲\"}", VideoDetail.CourseBean.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoCommentFragment.newInstance(course)).commitNow();
        idle(300);
        // The content container holds the fragment's views, so the tests can find them by id.
        return host.findViewById(android.R.id.content);
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (1,1) is sent, with no ACTION_UP, so the reply area must react to
        // the down event itself.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void aPostedCommentShowsInTheListAndCountsOne() throws Exception {
        login();
        View page = openComments("course_602");
        TextView count = (TextView) page.findViewById(R.id.tv_comments_count);
        // A feed that no test has posted to yet starts at a count of 0.
        assertEquals("0", count.getText().toString());
        assertEquals("基础", ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.ll_evaluate_group)).getChildAt(0)).getText().toString());

        touch(page.findViewById(R.id.comm_reply_comment));
        idle(200);
        // The most recently shown dialog is taken to be the reply box opened by the touch.
        Dialog box = ShadowDialog.getLatestDialog();
        assertNotNull("the reply box", box);
        ((EditText) box.findViewById(R.id.cet_reply_comment)).setText("讲得很清楚");
        box.findViewById(R.id.btn_send_comment).performClick();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rc_item_comment);
        // Waits up to 100 polls of about 50 ms for the list to have an adapter with at least one
        // row.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) idle(50);

        assertEquals("评论提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        idle(200);
        // The rendered list text is also passed as the failure message, so a failure shows what
        // was on screen.
        assertTrue(NewsJobsTest.texts(list), NewsJobsTest.texts(list).contains("讲得很清楚"));
    }

    @Test
    public void theMineTabsCircleRowOpensTheProductsFeedWhereACommentShows() throws Exception {
        login();
        // This class has no @Before that re-enables ButterKnife clicks, so this click-driven test
        // does it first.
        MineJobsTest.enableClicks();
        com.tellenix.mvp.presenter.activity.Main2Activity main = MineJobsTest.openMineTab();
        main.findViewById(R.id.rl_circel).performClick();
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UmengCircleActivity.class.getName(), next.getComponent().getClassName());
        UmengCircleActivity circle = Robolectric.buildActivity(UmengCircleActivity.class, next).setup().get();
        // The circle screen finishes as soon as it is created; the feed screen is opened from the
        // intent it started.
        assertTrue(circle.isFinishing());
        next = shadowOf(circle).getNextStartedActivity();
        FeedDetailActivity feed = Robolectric.buildActivity(FeedDetailActivity.class, next).setup().get();
        idle(200);
        View page = feed.getWindow().getDecorView();
        assertTrue(MineJobsTest.contains(page, "小圈子 · 评论"));
        assertTrue(MineJobsTest.contains(page, "共 0 条评论"));

        ((EditText) find(page, EditText.class, null)).setText("今天刷了两百题");
        find(page, android.widget.Button.class, "发送").performClick();
        idle(300);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MineJobsTest.contains(page, "共 1 条评论"));
        assertTrue(MineJobsTest.contains(page, "今天刷了两百题"));
        // the circle is the product's own feed: a new visit reads the same comment back
        FeedDetailActivity again = Robolectric.buildActivity(FeedDetailActivity.class, next).setup().get();
        idle(200);
        assertTrue(MineJobsTest.contains(again.getWindow().getDecorView(), "今天刷了两百题"));
    }

    /** The first view of the type (and, when given, with this text) under view. */
    private static View find(View view, Class<?> type, String text) {
        // When text is given, the view is cast to TextView, so the type must be a TextView
        // subclass. contentEquals compares against the CharSequence without converting it.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aGuestIsSentToLogInAndAnEmptyCommentIsRefused() throws Exception {
        // Logs out any user an earlier test left logged in, so the touch below meets the guest
        // path.
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
        View page = openComments("course_603");
        touch(page.findViewById(R.id.comm_reply_comment));
        idle(200);
        // For a guest, the touch brings up an AlertDialog whose positive button starts
        // Login2Activity.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The page's context is the host activity, whose shadow records the started intent.
        android.content.Intent next = shadowOf((android.app.Activity) page.getContext()).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());

        // The same page, without being reopened, now shows the reply box for the logged-in user.
        login();
        touch(page.findViewById(R.id.comm_reply_comment));
        idle(200);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.cet_reply_comment)).setText("");
        box.findViewById(R.id.btn_send_comment).performClick();
        idle(300);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused empty comment leaves the count unchanged.
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_comments_count)).getText().toString());
    }
}
