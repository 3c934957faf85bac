/*
 * Drives the ranking screen against StandInServer and checks both of its pages. Each test builds
 * PapersRankActivity and polls the main looper until the ViewPager has an adapter. It then finds a
 * page by its left edge, clicks the first group row, and builds Topic3Activity by hand from the
 * intent that the click recorded. The server starts once for the class. Before each test it is
 * reset and given the default resources, and after each test the installed data is removed, so
 * every test opens on the same data.
 */
package com.tellenix.ui.activity;

import static com.tellenix.business.topic.topicModePerformers.ExamJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;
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

import server.StandInServer;

/**
 * 高频考点: the server's high-frequency wrong ranking in groups, opened as questions.
 */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {

    /**
     * One server for the whole class; the per-test reset in install clears whatever a test left on
     * it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @After
    public void removeData() throws Exception {
        // Runs after each test, so the next install starts with no data left from the previous
        // test.
        com.tellenix.database.InstalledData.remove();
    }

    @Before
    public void install() throws Exception {
        // The reset comes before the install, so the install reads from a server in its starting
        // state.
        StandInServer.reset();
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theWrongRankingIsGroupedAndAGroupOpensItsQuestions() throws Exception {
        PapersRankActivity activity = Robolectric.buildActivity(PapersRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PapersRankActivity.class)).setup().get();
        // Polls up to 200 times at 50 ms (about ten seconds) because the adapter arrives
        // asynchronously; the view is looked up again on each pass.
        ViewPager pager = null;
        for (int i = 0; i < 200 && (pager == null || pager.getAdapter() == null); i++) {
            idle(50);
            pager = activity.findViewById(R.id.vPager);
        }
        assertNotNull(pager.getAdapter());
        // Gives the pager time to lay out its pages, so the getLeft values and the rows of each
        // RecyclerView exist before they are read.
        idle(300);
        // the pages are added at index 0; the first page is the one laid out leftmost
        RecyclerView wrongs = (RecyclerView) pager.getChildAt(0);
        // Keeps the child with the smallest left edge. For example, with pages at left 0 and at
        // left 1080, the one at 0 is chosen whatever its child index.
        for (int i = 1; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() < wrongs.getLeft()) {
                wrongs = (RecyclerView) pager.getChildAt(i);
            }
        }
        // Four group rows are expected; the first row's title counts five questions per group.
        assertEquals(4, wrongs.getAdapter().getItemCount());
        // findViewByPosition returns only rows that are laid out, so positions 0 and 3 must both
        // be on screen after the idle above.
        View first = wrongs.getLayoutManager().findViewByPosition(0);
        assertEquals("高频错题第1组（5题）", ((TextView) first.findViewById(R.id.wrongRateTitle)).getText().toString());
        assertEquals("已解锁", ((TextView) first.findViewById(R.id.wrongLockState)).getText().toString());
        View last = wrongs.getLayoutManager().findViewByPosition(3);
        // Only the prefix of the last row's lock text is compared; the rest may vary.
        assertEquals("the last group is unlocked by sharing", true,
                ((TextView) last.findViewById(R.id.wrongLockState)).getText().toString().startsWith("分享到"));

        first.performClick();
        // Under Robolectric the click only records the intent on the shadow, so the next activity
        // is built here from that intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        Topic3Activity topics = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        // The question list fills asynchronously, so this uses the same ten-second poll as the
        // pager.
        for (int i = 0; i < 200 && topics.getTopicList().isEmpty(); i++) {
            idle(50);
        }
        // The count matches the five that the group title announces.
        assertEquals(5, topics.getTopicList().size());
    }

    /**
     * The pager wait from the first test as a helper. It returns even when the wait runs out, so
     * callers assert on the adapter themselves.
     */
    private static PapersRankActivity openRanking() throws InterruptedException {
        PapersRankActivity activity = Robolectric.buildActivity(PapersRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PapersRankActivity.class)).setup().get();
        for (int i = 0; i < 200 && (activity.findViewById(R.id.vPager) == null
                || ((ViewPager) activity.findViewById(R.id.vPager)).getAdapter() == null); i++) {
            idle(50);
        }
        return activity;
    }

    @Test
    public void theFavouriteTabShowsTheFavouriteRankingAndAGroupOpensAsTheFavouriteRank() throws Exception {
        PapersRankActivity activity = openRanking();
        ViewPager pager = activity.findViewById(R.id.vPager);
        assertNotNull(pager.getAdapter());
        // text2 is looked up through another library's R class; clicking it moves the pager to its
        // second page, which the next assertion checks as item 1.
        activity.findViewById(com.oblelio.ccvideo.R.id.text2).performClick();
        idle(300);
        assertEquals(1, pager.getCurrentItem());
        // the page scrolled to (laid out at its place) is the server's favourite ranking, in groups of five
        RecyclerView favourites = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Page index 1 is laid out one pager width from the left. There is no break, so the
            // last match wins.
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                favourites = (RecyclerView) pager.getChildAt(i);
            }
        }
        assertEquals(4, favourites.getAdapter().getItemCount());
        View first = favourites.getLayoutManager().findViewByPosition(0);
        assertEquals("高频收藏第1组（5题）", ((TextView) first.findViewById(R.id.wrongRateTitle)).getText().toString());

        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Topic3Activity topics = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        for (int i = 0; i < 200 && topics.getTopicList().isEmpty(); i++) {
            idle(50);
        }
        assertEquals("收藏排行榜", topics.getSupportActionBar().getTitle().toString());
        // the five most collected questions
        assertEquals(5, topics.getTopicList().size());
        // The TreeSet sorts the ids so the comparison does not depend on list order; a repeated id
        // would shrink the set and change the string.
        java.util.Set<Integer> ids = new java.util.TreeSet<Integer>();
        for (com.tellenix.bean.TopicEntity topic : topics.getTopicList()) {
            ids.add(topic.getQuestionId());
        }
        assertEquals("[10002, 10009, 10012, 10021, 10041]", ids.toString());
    }

    @Test
    public void aWrongGroupOpensAsTheWrongRankAfterAnEarlierVisitToTheFavouriteTab() throws Exception {
        // Visits the favourite tab in one activity and finishes it, so the next test step checks
        // that a fresh screen's wrong-ranking click does not inherit the favourite mode.
        PapersRankActivity earlier = openRanking();
        earlier.findViewById(com.oblelio.ccvideo.R.id.text2).performClick();
        idle(300);
        earlier.finish();

        PapersRankActivity activity = openRanking();
        ViewPager pager = activity.findViewById(R.id.vPager);
        // Lays out the pages before the search below reads their left edges.
        idle(300);
        RecyclerView wrongs = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // With no tab clicked the current item stays 0, which is laid out at left 0.
            if (pager.getChildAt(i).getLeft() == 0) {
                wrongs = (RecyclerView) pager.getChildAt(i);
            }
        }
        wrongs.getLayoutManager().findViewByPosition(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Topic3Activity topics = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        for (int i = 0; i < 200 && topics.getTopicList().isEmpty(); i++) {
            idle(50);
        }
        // The title must be the wrong-ranking one, not the favourite title from the earlier visit.
        assertEquals("错题排行榜", topics.getSupportActionBar().getTitle().toString());
    }
}
