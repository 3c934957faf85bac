/*
 * Robolectric tests that drive the app's share entry points and read back what reaches Android's
 * share screen. Each test opens a screen and clicks its share control. Then shownSheet finds the
 * dialog holding the QQ button, and sharedToQQ clicks it and pulls EXTRA_TEXT out of the chooser's
 * wrapped ACTION_SEND intent. The idle helper alternates real sleeps with draining the main looper
 * so work from StandInServer can post its results. Tests that record a share poll
 * SyncArea.shareCount until it turns nonzero before asserting. The per-test reset and removeData
 * bracket every test so server state and installed data do not carry over.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.support.v4.app.DialogFragment;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.sync.ResourceManager;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.TestPaperActivity;
import com.tellenix.ui.dialog.MedalGetDialog;
import com.tellenix.ui.dialog.MedalRewardDialog;
import com.tellenix.ui.dialog.MedalWallDialog;
import com.tellenix.util.SpUtil;
import com.tellenix.util.tools.PasswordEncryptor;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;
import server.CourseArea;
import server.SyncArea;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Sharing from the app's screens: the share sheet and a platform's share handed to Android's own
 * share screen (the app from the Mine tab, the Live tab, a question, a course, a book, a lesson
 * page, the daily test's medals).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; each test's reset only clears its state.
        StandInServer.startAsProxy();
    }

    /**
     * The check follows the body, so even idle(0) sleeps and drains the looper once; idle(100)
     * makes about two 50 ms rounds, fewer if draining itself takes time. Sleeping real time lets
     * work on other threads finish and post to the main looper, which the idle call then runs.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    @org.junit.Before
    public void reset() throws Exception {
        // Clicks are re-enabled and ANDROID_ID is set to the same value before every test, so each
        // one starts from the same server state and device id.
        StandInServer.reset();
        MineJobsTest.enableClicks();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    @org.junit.After
    public void removeData() throws Exception {
        // Drops InstalledData after each test so the next one does not see data installed here.
        com.tellenix.database.InstalledData.remove();
    }

    /** Picks QQ on the share sheet shown and returns the text handed to the system share. */
    private static String sharedToQQ() throws InterruptedException {
        // Requires a share sheet to be showing. The chooser is the next started activity, and the
        // ACTION_SEND intent sits inside it as EXTRA_INTENT, so the text is read from that inner
        // intent.
        shownSheet().findViewById(R.id.ib_qq_share).performClick();
        // Gives the click's posted work a chance to start the chooser before it is read.
        idle(100);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the system share", chooser);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static Dialog openShareSheet() throws Exception {
        // Builds the main screen and clicks the last radio button of RadioGroup1, then waits 500
        // ms so that tab's view exists before rl_share is clicked.
        Main2Activity host = Robolectric.buildActivity(Main2Activity.class).setup().get();
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) host.findViewById(R.id.RadioGroup1);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle(500);
        host.findViewById(R.id.rl_share).performClick();
        idle(200);
        return shownSheet();
    }

    /**
     * Checks every dialog shown so far and keeps the last one that is still showing and contains
     * ib_qq_share, so a sheet dismissed earlier is skipped; fails the test if none matches.
     */
    private static Dialog shownSheet() {
        Dialog sheet = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.ib_qq_share) != null) sheet = shown;
        }
        assertNotNull("the share sheet", sheet);
        return sheet;
    }

    @Test
    public void sharingTheAppToQQHandsTheProductsSharePageToTheSystemShare() throws Exception {
        Dialog sheet = openShareSheet();
        // The app's own share sheet shows the tv_more entry.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_more).getVisibility());
        sheet.findViewById(R.id.ib_qq_share).performClick();
        idle(200);
        // Picking a platform dismisses the sheet.
        assertTrue(!sheet.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull("the system share", chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The message is passed as the assertion text so a failure shows what was actually shared.
        assertTrue(text, text.contains("/webq/share/ZHULIYISHI.html"));
    }

    @Test
    public void aShareFromTheLiveTabIsRecordedAndOpensTheLessonForSharers() throws Exception {
        // Logged in because the recorded share is counted per user.
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        Main2Activity host = Robolectric.buildActivity(Main2Activity.class).setup().get();
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) host.findViewById(R.id.RadioGroup1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Tabs are matched by label rather than by index; every child with that label is
            // clicked.
            if ("直播".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        idle(300);
        // The live list is the fragment tagged "2", the same tag TeachCastJobsTest looks up.
        View live = host.getSupportFragmentManager().findFragmentByTag("2").getView();
        ((Toolbar) live.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_teachcast_share, 0);
        idle(200);
        // WeChat is picked here; this test checks the recorded share and the toast, not the
        // intent.
        shownSheet().findViewById(R.id.ib_wechat).performClick();
        String pt = AppProductManager.getCurrentProduct().getProductType();
        // Polls up to 100 rounds of at least 50 ms, stopping as soon as the server counts a share
        // for this user, the "0" argument and the current product type.
        for (int i = 0; i < 100 && SyncArea.shareCount("13800000001", "0", pt) == 0; i++) idle(50);
        idle(200);
        assertEquals(1, SyncArea.shareCount("13800000001", "0", pt));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // the lesson for those who shared now takes the reservation
        TeachCastJobsTest.lessonPage(503, 3 * 86400000L, 0).findViewById(R.id.tv_make_appoint).performClick();
        // Lesson 503, three days ahead with signin 0, is the one TeachCastJobsTest shows refused
        // before a share; here it must end up the only reservation.
        for (int i = 0; i < 100 && CourseArea.reservations("13800000001").isEmpty(); i++) idle(50);
        assertEquals(java.util.Collections.singleton(503), CourseArea.reservations("13800000001"));
    }

    /** Native graphics as the app's start runs it: the course and book pages share with no icon (-1). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aQuestionACourseAndABookAreSharedWithTheirLinks() throws Exception {
        // the question screen's settings, 分享本题: the question's page
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
        // A bare activity only serves as the caller of Topic3Activity.start, whose started intent
        // then builds the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Topic3Activity.start(from, new HasChapterTopicDoorBell(1002, "血液", "生理学", PageSet.FreeTopic, TopicMode.Practice));
        Topic3Activity topic = Robolectric.buildActivity(Topic3Activity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Up to 200 rounds for the chapter's questions to load from the installed resource.
        for (int i = 0; i < 200 && topic.getTopics().isEmpty(); i++) idle(50);
        idle(200);
        shadowOf(topic).clickMenuItem(R.id.action_topic_setting);
        // The settings menu opens a popup; its ll_line3 row is the share entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_line3).performClick();
        idle(100);
        // The expected link ends with the first question's id.
        int question = topic.getTopics().get(0).getQuestionId();
        String text = sharedToQQ();
        // The text is share_language followed directly by the question link; startsWith leaves
        // room for anything after it.
        assertTrue(text, text.startsWith(topic.getString(R.string.share_language)
                + "http://www.studyhub.example/webq/ZHULIYISHI/1002.html?questionId=" + question));

        // the course play page's share button: the course's name and page
        Main2Activity main = VideoHomeJobsTest.openVideoTab();
        // The decor view of the video tab is kept, because it is clicked again for the book after
        // the course screen.
        View tab = main.getWindow().getDecorView();
        // waitForText and clickRowShowing return false on failure, so each is wrapped in
        // assertTrue.
        assertTrue(VideoHomeJobsTest.waitForText(tab, "2018临床助理医师考点精编", 10000));
        assertTrue(VideoHomeJobsTest.clickRowShowing(tab, "2018临床助理医师全程班"));
        MediaPlayActivity course = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(VideoHomeJobsTest.waitForText(course.getWindow().getDecorView(), "目录", 10000));
        course.findViewById(R.id.iv_share).performClick();
        // Course name and link are joined with no separator.
        assertEquals("2018临床助理医师全程班http://www.studyhub.example/upload/course/101.html", sharedToQQ());

        // a book's page: its title and address
        assertTrue(VideoHomeJobsTest.clickRowShowing(tab, "2018临床助理医师考点精编"));
        // The book row opens a Browser2Activity, whose share button is the same iv_share id.
        Activity book = Robolectric.buildActivity(Browser2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(300);
        book.findViewById(R.id.iv_share).performClick();
        assertEquals("2018临床助理医师考点精编http://www.studyhub.example/books/ZHULIYISHI/201/index.html", sharedToQQ());
    }

    /**
     * Set by medalOfTheLastTest and read by shownFragment, so shownFragment only works after
     * medalOfTheLastTest has run; a second call replaces it with a new activity.
     */
    private static TestPaperActivity tests;

    /** Opens the daily tests, which announce the medal of the last test. */
    private static DialogFragment medalOfTheLastTest() throws InterruptedException {
        // The daily tests are built from an explicit intent, not from a caller's started activity.
        tests = Robolectric.buildActivity(TestPaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestPaperActivity.class)).setup().get();
        // Polls up to 200 rounds of at least 50 ms for the medal dialog to be added.
        for (int i = 0; i < 200 && shownFragment(MedalGetDialog.class) == null; i++) idle(50);
        assertNotNull("the medal dialog", shownFragment(MedalGetDialog.class));
        return shownFragment(MedalGetDialog.class);
    }

    private static DialogFragment shownFragment(Class<?> type) {
        // Each dialog is looked up by the full name of its class as the fragment tag; the result
        // is null while it is not added.
        return (DialogFragment) tests.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theDailyTestsMedalsAndALessonPageAreSharedAndTheLessonShareIsRecorded() throws Exception {
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        // Expected suffix of the product share link, built from whatever PasswordEncryptor.encrypt
        // returns for the phone number.
        String user = "?ShareUserName=" + new PasswordEncryptor().encrypt("13800000001");

        // the medal of the last daily test, closed for its reward: the product's share page
        medalOfTheLastTest().getView().findViewById(R.id.tv_close).performClick();
        // Closing the medal dialog leads to MedalRewardDialog, whose tv_share is clicked next.
        idle(100);
        shownFragment(MedalRewardDialog.class).getView().findViewById(R.id.tv_share).performClick();
        String text = sharedToQQ();
        assertTrue(text, text.startsWith(RuntimeEnvironment.getApplication().getString(R.string.share_language)
                + "http://www.edu-portal.example/webq/share/ZHULIYISHI.html" + user));

        // the medal announced again (as a newer one would be), on to the wall: the daily test's share page
        SpUtil.getPrefs().edit().remove("last_medal_get").commit();
        medalOfTheLastTest().getView().findViewById(R.id.iv_goto_wall).performClick();
        idle(100);
        // The wall's share button gives the daily test's own share page, not the product page.
        shownFragment(MedalWallDialog.class).getView().findViewById(R.id.tv_medal_share).performClick();
        text = sharedToQQ();
        assertTrue(text, text.startsWith("题库发福利，参赛赢奖品http://www.edu-portal.example/testpaper/ZHULIYISHI/edshare.do"));

        // a live lesson's page: the lesson's share link, and the completed share is recorded
        TeachCastJobsTest.lessonPage(503, 3 * 86400000L, 0).findViewById(R.id.iv_share).performClick();
        // The lesson's title from lessonPage comes first, then the live share link with the user
        // and id=503.
        assertEquals("直播http://www.studyhub.example/live/share/ZHULIYISHI.htm?ShareUserName=MTM4MDAwMDAwMDE=&id=503", sharedToQQ());
        // The product type is given as a literal here, unlike the Live tab test, which reads it
        // from AppProductManager.
        for (int i = 0; i < 100 && SyncArea.shareCount("13800000001", "0", "ZHULIYISHI") == 0; i++) idle(50);
        assertEquals(1, SyncArea.shareCount("13800000001", "0", "ZHULIYISHI"));
        // Lets the toast posted after the recorded share appear before it is read.
        idle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
