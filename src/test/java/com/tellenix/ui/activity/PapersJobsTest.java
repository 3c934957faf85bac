/*
 * Drives PapersActivity, its chapter and paper lists, and the TopicModeActivity chooser behind
 * their rows, using the sample resources installed before each test. open() starts PapersActivity
 * for a PageSet and polls until the ExpandableListFragment's adapter has groups. clickChild()
 * expands a group, builds a child row through the adapter and clicks it; each test then inspects
 * the started intent or the latest dialog. Databases are made fresh before and after the class, so
 * it neither sees nor leaves stored data, and the last test drives Topic3Activity to record
 * progress that the resumed list then shows.
 */
package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.sync.ResourceManager;
import com.tellenix.ui.fragment.base.ExpandableListFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.tellenix.mvp.presenter.activity.TopicPracticeJobsTest;

import server.StandInServer;

/**
 * The chapter and paper lists a user opens from the question-bank tab, and the mode chooser
 * their rows lead to, on the shipped sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class PapersJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
        // Reuses the fresh-database helper from TopicPracticeJobsTest, so the class starts without
        // stored practice data.
        TopicPracticeJobsTest.freshDatabases();
    }

    @org.junit.AfterClass
    public static void dropDatabases() throws Exception {
        TopicPracticeJobsTest.freshDatabases();
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        // UserInfo is shared across tests, so any earlier login is cleared and every test runs as
        // a guest.
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
        // Installs the shipped sample data the lists are built from; expected counts below, such
        // as three free-chapter groups and six questions in a chapter, come from it.
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
    }

    /** Opens the list the way the tab's rows do and waits until its groups are loaded. */
    private static ExpandableListView open(PageSet pageSet, PapersActivity[] out) throws InterruptedException {
        // The bare host only records the intent that start() produces; that intent then builds the
        // real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PapersActivity.start(host, pageSet);
        Intent started = shadowOf(host).getNextStartedActivity();
        PapersActivity papers = Robolectric.buildActivity(PapersActivity.class, started).setup().get();
        out[0] = papers;
        ExpandableListFragment fragment = null;
        // Up to 200 rounds of idling, each followed by a 50 ms sleep. The loop stops once the
        // fragment exists, has an adapter, and that adapter reports at least one group.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            fragment = (ExpandableListFragment) papers.getSupportFragmentManager().findFragmentById(R.id.fl_papers);
            if (fragment != null && fragment.adapter != null && fragment.adapter.getGroupCount() > 0) {
                break;
            }
            Thread.sleep(50);
        }
        return fragment.expandableListView;
    }

    /** A row of the list, built by its adapter as the list builds it, then clicked. */
    private static View clickChild(ExpandableListView list, int group, int child) {
        // Expanding first makes the child part of the flat list, so getFlatListPosition returns a
        // real position for it.
        list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        // The row is built straight from the adapter, so its text and progress bar can be read
        // even though the list was never laid out. The click still goes through performItemClick
        // with the flat position and id, so the list's child-click handling runs.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    @Test
    public void freeChaptersListSectionsAndQuestionCountsAndOpenTheModeChooser() throws Exception {
        PapersActivity[] papers = new PapersActivity[1];
        ExpandableListView list = open(PageSet.FreeTopic, papers);
        // The sample data has three free-chapter groups. Group 0, child 1 is the six-question
        // chapter, labelled with its count.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        View row = clickChild(list, 0, 1);
        String name = ((TextView) row.findViewById(R.id.tv_centre)).getText().toString();
        assertEquals("血液（共6题）", name);

        Intent mode = shadowOf(papers[0]).getNextStartedActivity();
        assertEquals(TopicModeActivity.class.getName(), mode.getComponent().getClassName());
        TopicModeActivity chooser = Robolectric.buildActivity(TopicModeActivity.class, mode).setup().get();
        // The chooser shows the chapter name without the count suffix.
        assertEquals("血液", ((TextView) chooser.findViewById(R.id.tv_test_name)).getText().toString());

        // the first row practises, the second tests
        ListView types = chooser.findViewById(R.id.lv_exercise_type);
        assertEquals(2, types.getAdapter().getCount());
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        Intent topic = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Topic3Activity.class.getName(), topic.getComponent().getClassName());
    }

    @Test
    public void aShareLockedSectionAsksForSharesUntilEnoughAreMade() throws Exception {
        PapersActivity[] papers = new PapersActivity[1];
        ExpandableListView list = open(PageSet.FreeTopic, papers);
        // Group 1, child 0 is share-locked: a click shows a dialog and starts nothing, and
        // clicking again after dismissing shows the dialog again.
        clickChild(list, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(papers[0]).getNextStartedActivity());
        dialog.dismiss();
        clickChild(list, 1, 0);

        // three shares completed through the share sheet the dialog opens unlock it
        for (int i = 0; i < 3; i++) {
            assertNull(shadowOf(papers[0]).getNextStartedActivity());
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button opens the share sheet as another dialog. Its share button
            // launches a chooser intent on the application and raises the stored share count for
            // 902 by one.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.ib_qq_share).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // On 0-based pass i the count is i+1, so the loop checks 1, 2 and 3.
            assertEquals(i + 1, TopicRoleType.getShareCountInsp(papers[0], 902));
            Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
            // Each pass clicks the row again: before the third share it still shows the dialog,
            // and after it the mode chooser starts.
            clickChild(list, 1, 0);
        }
        Intent mode = shadowOf(papers[0]).getNextStartedActivity();
        assertEquals(TopicModeActivity.class.getName(), mode.getComponent().getClassName());
    }

    @Test
    public void pastPapersOpenTheChooserAndPaidPapersOfferVip() throws Exception {
        PapersActivity[] papers = new PapersActivity[1];
        // HistoryTopic has one group in the sample data, and its first paper opens the chooser
        // directly.
        ExpandableListView list = open(PageSet.HistoryTopic, papers);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        clickChild(list, 0, 0);
        Intent mode = shadowOf(papers[0]).getNextStartedActivity();
        assertEquals(TopicModeActivity.class.getName(), mode.getComponent().getClassName());

        // Each open overwrites papers[0], so the checks below look at the newest screen.
        list = open(PageSet.ForecastTopic, papers);
        clickChild(list, 0, 0);
        // For a guest, ForecastTopic's first paper starts nothing and shows a dialog instead.
        assertNull(shadowOf(papers[0]).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        list = open(PageSet.MockExam, papers);
        clickChild(list, 0, 0);
        // MockExam's first paper starts an activity even for a guest; the target activity is not
        // checked.
        assertNotNull(shadowOf(papers[0]).getNextStartedActivity());
    }

    @Test
    public void aChapterShowsItsPracticeProgressWhenTheUserComesBack() throws Exception {
        PapersActivity[] papers = new PapersActivity[1];
        ExpandableListView list = open(PageSet.FreeTopic, papers);
        View row = clickChild(list, 0, 0);
        // Before any practice, the row's progress bar is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        Intent mode = shadowOf(papers[0]).getNextStartedActivity();
        TopicModeActivity chooser = Robolectric.buildActivity(TopicModeActivity.class, mode).setup().get();
        ListView types = chooser.findViewById(R.id.lv_exercise_type);
        // Row 0 of the chooser starts practice mode.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        Topic3Activity topic = Robolectric.buildActivity(Topic3Activity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        // Waits until the question pager has an adapter, meaning the questions have loaded.
        for (int i = 0; i < 200 && ((android.support.v4.view.ViewPager) topic.findViewById(R.id.view_pager)).getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // answer the first two questions and go on to the third, then leave
        for (int i = 0; i < 2; i++) {
            ((android.view.ViewGroup) TopicPracticeJobsTest.page(topic).findViewById(R.id.ll_topic_main)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // ib_right in the bottom bar moves to the next question; after two rounds, two
            // questions are answered and the third is shown.
            TopicPracticeJobsTest.bottom(topic, R.id.ib_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The integer percentage for three questions reached: with the six sample questions, 300 /
        // 6 = 50. The bar's progress and secondary progress are both expected to equal it.
        int percent = 300 / topic.getTopics().size();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing the topic screen, then pausing and resuming the list, replays leaving the
        // questions and coming back, which is when the list shows the new progress.
        instrumentation.callActivityOnPause(topic);
        instrumentation.callActivityOnPause(papers[0]);
        instrumentation.callActivityOnResume(papers[0]);
        android.widget.ProgressBar bar = null;
        // Rebuilds row 0 through the adapter on each round until its progress bar becomes visible,
        // since the reload finishes asynchronously.
        for (int i = 0; i < 200 && (bar == null || bar.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            bar = list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.progressBar);
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(percent, bar.getProgress());
        assertEquals(percent, bar.getSecondaryProgress());
    }
}
