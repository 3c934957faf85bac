/*
 * Drives the extract-mode flow against StandInServer, with a logged-in user and the default
 * resources installed. Each test takes the intent that a click or a start call recorded on the
 * Robolectric shadow and builds Topic3Activity from it by hand. The second test answers one
 * question, submits through the confirm dialog and waits for the score fragment. It then reopens
 * the map and checks that the completed-test dialog's neutral button opens a review with the same
 * answers. After each test InstalledData.remove clears the question data, so later classes start
 * from a first install.
 */
package com.tellenix.business.topic.topicModePerformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.dialog.ScoreDialog;
import org.robolectric.shadows.ShadowDialog;

import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.sync.ResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import server.StandInServer;

/**
 * 抽题: a chapter of the course map draws its questions from the server and shows them; the
 * test is submitted and scored, and the map's 查看上次 reviews it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractModeJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; @Before then resets it for each test.
        StandInServer.startAsProxy();
    }

    @After
    public void removeData() throws Exception {
        // @After runs even when a test fails, so installed data never leaks into later tests in
        // the same process.
        com.tellenix.database.InstalledData.remove();
    }

    @Before
    public void login() throws Exception {
        // The server is reset before each login, so a submission from an earlier test cannot show
        // up as already done.
        StandInServer.reset();
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
        // Login must succeed, because the flows below need a signed-in user; the method reports
        // success as a boolean.
        assertTrue(UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        // A short idle lets main-looper work posted during login run before any activity opens.
        ExamJobsTest.idle(100);
    }

    @Test
    public void aChapterDrawsItsQuestions() throws Exception {
        // A bare Activity is enough as host, because it only has to start another activity.
        Activity map = Robolectric.buildActivity(Activity.class).setup().get();
        // as BaseMapViewHolder starts it for a chapter of a class
        Topic3Activity.start(map, new ExtractModeDoorBell(null, "1001", "细胞的基本功能", "1", null));
        // The intent recorded by Topic3Activity.start is read back and used to build the screen.
        Intent started = shadowOf(map).getNextStartedActivity();
        Topic3Activity test = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        // waitForTopics blocks until the drawn questions have reached the list.
        ExamJobsTest.waitForTopics(test);
        assertEquals(6, test.getTopicList().size());
    }

    /** The course map as the video home opens it, laid out so its rows exist. */
    private static MapActivity openMap() throws InterruptedException {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Waits up to 100 rounds of 50 ms, about 5 seconds, for the pager and its adapter; after
        // that it goes on regardless.
        for (int i = 0; i < 100 && (map.findViewById(R.id.mapViewPager) == null
                || ((ViewPager) map.findViewById(R.id.mapViewPager)).getAdapter() == null); i++) {
            ExamJobsTest.idle(50);
        }
        View screen = map.getWindow().getDecorView();
        // An exact 1080 by 5000 measure gives the lists room to create many rows, so the chapter
        // looked up later has a view.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 5000);
        return map;
    }

    /** The 测试 button of the chapter row titled so. */
    private static View testButton(Activity map, String chapter) {
        View row = find(map.getWindow().getDecorView(), chapter);
        // Climbs to the RecyclerView's direct child, the row itself, so the lookup below finds
        // only that row's button.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.tv_test);
    }

    /** The shown text view with this text, or the shown option button when text is null. */
    private static View find(View view, String text) {
        // With null text it matches the first shown CompoundButton; otherwise it matches a
        // TextView whose text equals exactly. contentEquals compares characters only, so styled
        // text still matches.
        if (text == null ? view instanceof CompoundButton && view.isShown()
                : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first and returns the first match in child order, or null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aMapTestIsSubmittedScoredAndReviewedFromTheMap() throws Exception {
        MapActivity map = openMap();
        testButton(map, "心血管系统习题精讲").performClick();
        // The controller is kept so the test can later drive this screen through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<Topic3Activity> sitting =
                Robolectric.buildActivity(Topic3Activity.class, shadowOf(map).getNextStartedActivity()).setup();
        Topic3Activity test = sitting.get();
        ExamJobsTest.waitForTopics(test);
        int count = test.getTopicList().size();
        // More than one question is needed so the unanswered count checked below is at least one.
        assertTrue(count > 1);
        // The first shown option in the pager belongs to the current, first question, which
        // answers it.
        find(test.findViewById(R.id.view_pager), null).performClick();
        ExamJobsTest.idle(300);
        // The answer is kept to compare with the review opened later.
        String given = test.getTopicList().get(0).getUserAnswer();
        test.findViewById(R.id.btn_submit).performClick();
        // Submit opens a confirm dialog, whose positive button confirms.
        ExamJobsTest.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fragment score = null;
        // Waits up to 200 rounds of 50 ms for the score fragment, which appears after the server
        // replies.
        for (int i = 0; i < 200 && score == null; i++) {
            ExamJobsTest.idle(50);
            score = test.getSupportFragmentManager().findFragmentByTag("TopicShowScoreDialogFragment");
        }
        assertTrue(score instanceof ScoreDialog);
        assertEquals("交卷成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // One question was answered, so with six questions the text reads 未答 5 题.
        assertEquals("未答 " + (count - 1) + " 题",
                ((TextView) score.getView().findViewById(R.id.tv_score_not_answer)).getText().toString());
        score.getView().findViewById(R.id.btn_score_ok).performClick();   // 完成
        assertTrue(test.isFinishing());
        // The lifecycle is run to destroy, so whatever the screen does while closing happens
        // before the map opens again.
        sitting.pause().stop().destroy();

        // the map opened again knows the test is done; 查看上次 shows the answers given
        MapActivity again = openMap();
        testButton(again, "心血管系统习题精讲").performClick();
        // A finished test makes the row's button open this dialog instead of starting the test.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现你已经完成了测试", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ExamJobsTest.idle(100);
        Topic3Activity review = Robolectric.buildActivity(Topic3Activity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ExamJobsTest.waitForTopics(review);
        assertEquals(count, review.getTopicList().size());
        // The review shows answers, and the first question keeps the option chosen before.
        assertTrue(review.getTopicList().get(0).isShowAnswer());
        assertEquals(given, review.getTopicList().get(0).getUserAnswer());
    }
}
