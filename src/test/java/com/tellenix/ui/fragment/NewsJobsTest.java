/*
 * Drives the main screen under Robolectric and checks what the news pages show and do, with
 * StandInServer started once per class as a proxy. Each test builds a fresh Main2Activity and
 * reaches its screen as a user would: open the News tab, click a header label, or follow the
 * intent a click queued. It then pumps the main looper with idle while the app's requests finish,
 * and asserts on the visible text, the toasts, the row counts and the started intents. Static
 * helpers walk the view tree, so the assertions depend only on what is laid out and visible.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sytatia.escode.R;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.presenter.fragment.NewsListFragment;
import com.tellenix.topic.db.UseTimeStore;
import com.tellenix.ui.activity.NewsDetailActivity;
import com.tellenix.ui.activity.NewsSearchActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The news jobs as a user reaches them: the News tab of the main screen, a channel's list, the
 * search screen and an article, on the server stand-in's articles.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Runs once before any test in the class, so the server is up before the first activity is
     * built.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    /**
     * Lets background work and the main thread both advance: it sleeps real time in 50 ms steps
     * and after each step runs the tasks queued on the main looper. Because of the do-while, even
     * idle(0) sleeps and drains once, and idle(300) loops about six times.
     */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Depth-first walk that appends into the caller's list and returns that same list, so matches
     * come in layout order. A hidden view of the wanted type is left out, but its children are
     * still visited, because the recursion into a ViewGroup does not check visibility.
     */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    /**
     * Joins the text of every visible TextView under view, one per line, so a test can assert with
     * contains and print the whole screen as its failure message.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        for (TextView t : find(view, TextView.class, new ArrayList<TextView>())) all.append(t.getText()).append('\n');
        return all.toString();
    }

    /** Polls until the first RecyclerView under view has an adapter with at least min rows. */
    static RecyclerView waitForRows(View view, int min) throws InterruptedException {
        // At most 200 rounds of about 50 ms each, so it gives up with null after roughly ten
        // seconds. The tree is searched anew each round because the list may be created or
        // replaced after a load.
        for (int i = 0; i < 200; i++) {
            for (RecyclerView list : find(view, RecyclerView.class, new ArrayList<RecyclerView>())) {
                // A list whose adapter is not set yet is passed over rather than counted as empty.
                if (list.getAdapter() != null && list.getAdapter().getItemCount() >= min) return list;
            }
            idle(50);
        }
        return null;
    }

    /** The main screen with its News tab clicked; returns the news list once it shows rows. */
    static RecyclerView openNewsTab(Main2Activity main) throws Exception {
        // Gives the activity's start-up work time to settle before the tabs are read.
        idle(300);
        RadioButton newsTab = null;
        // The tab is matched by its label from resources, not by its position; if several buttons
        // match, the last one wins.
        for (RadioButton tab : find(main.getWindow().getDecorView(), RadioButton.class, new ArrayList<RadioButton>())) {
            if (tab.getText().toString().equals(main.getString(com.sytatia.escode.R.string.Main_News))) newsTab = tab;
        }
        assertNotNull("a News tab", newsTab);
        newsTab.performClick();
        // At least two rows are needed: the header at position 0 and one article.
        RecyclerView list = waitForRows(main.getWindow().getDecorView(), 2);
        assertNotNull("the news rows", list);
        // Extra settling after the rows appear, before callers inspect the laid-out row views.
        idle(300);
        return list;
    }

    /** Clicks the label of the news header (the list's first row) that reads text. */
    static void clickHeaderLabel(RecyclerView list, String text) {
        // Callers reach this through openNewsTab, so row 0 has already appeared; an unbound
        // position would make this line throw before any label is checked.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        for (TextView label : find(header, TextView.class, new ArrayList<TextView>())) {
            // The whole text must match exactly, and only the first matching label is clicked.
            if (label.getText().toString().equals(text)) {
                label.performClick();
                return;
            }
        }
        // The failure message lists every visible text in the header, to show what was there
        // instead.
        throw new AssertionError("no " + text + " in the header: " + texts(header));
    }

    @Test
    public void theNewsTabShowsTheHeaderAndTheFirstPageOfArticles() throws Exception {
        // setup() runs create, start and resume, so the activity is showing before the tab is
        // clicked.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        String shown = texts(openNewsTab(main));
        // The shown text doubles as the failure message, so a miss prints everything on the list.
        assertTrue(shown, shown.contains("2024年临床助理医师资格考试报名时间公布"));
    }

    @Test
    public void theNewsToolbarStopsFollowingLoginsWhenItsScreenCloses() throws Exception {
        org.robolectric.android.controller.ActivityController<Main2Activity> main =
                Robolectric.buildActivity(Main2Activity.class).setup();
        openNewsTab(main.get());
        // Takes the activity through the rest of its lifecycle, after which no listener from the
        // news fragment should remain with UserInfo.
        main.pause().stop().destroy();
        // Reads the private listener collection by reflection; the test throws if the field is
        // renamed or its value is not Iterable.
        java.lang.reflect.Field field = com.tellenix.global.UserInfo.class.getDeclaredField("mOnUserLoginEventListeners");
        field.setAccessible(true);
        for (Object listener : (Iterable<?>) field.get(com.tellenix.global.UserInfo.getInstance())) {
            // Matching by name prefix also catches inner and anonymous classes of NewsFragment,
            // whose names begin with NewsFragment followed by a dollar sign.
            assertTrue(listener.getClass().getName(), !listener.getClass().getName().startsWith(NewsFragment.class.getName()));
        }
    }

    @Test
    public void pullingUpAddsTheNextPageUntilNoneIsLeftAndPullingDownStartsOver() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RecyclerView list = openNewsTab(main);
        // Keeps the last NewsFragment among the attached fragments; if none is found, the
        // onRefresh call below fails with a NullPointerException.
        NewsFragment news = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) news = (NewsFragment) f;
        }
        int firstPage = list.getAdapter().getItemCount();
        // 15 articles, 10 a page
        news.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // Polls up to 200 times, stopping as soon as the count moves away from the first page's.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == firstPage; i++) idle(50);
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
        news.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // A further BOTTOM with nothing left must end in a toast rather than new rows; ShadowToast
        // reports the latest toast shown.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) idle(50);
        assertEquals(main.getString(R.string.noMoreItem), ShadowToast.getTextOfLatestToast());
        // a refresh fetched on a worker thread leaves the rows that the adapter draws to the main thread
        final NewsFragment page = news;
        // getRefreshData runs on a plain thread and join waits for it to return. The count is then
        // read with no looper idle in between, so the adapter's rows must not have changed before
        // the main thread runs.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                page.getRefreshData();
            }
        });
        worker.start();
        worker.join();
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
        // TOP starts over from the first page, so the count falls back to firstPage; the loop
        // waits until it does.
        news.onRefresh(SwipyRefreshLayoutDirection.TOP);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != firstPage; i++) idle(50);
        assertEquals(firstPage, list.getAdapter().getItemCount());
    }

    /** A channel's list as a user opens it: the channel's label in the News tab's header. */
    static NewsListFragment openChannel(String channelName) throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        clickHeaderLabel(openNewsTab(main), channelName);
        // The channel's fragment is looked up in the activity's root content container; the cast
        // fails if something else fills it.
        return (NewsListFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void aChannelListsOnlyItsOwnArticles() throws Exception {
        NewsListFragment channel = openChannel("考试动态");
        // Waits for six rows and then settles, so the exact count below would also catch a late
        // extra page.
        RecyclerView list = waitForRows(channel.getView(), 6);
        assertNotNull("channel 1's rows", list);
        idle(300);
        assertEquals(6, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("医师资格考试实践技能考试合格线出炉"));
        // A title from another channel must be absent.
        assertTrue(shown, !shown.contains("临床助理医师备考：内科学高频考点汇总"));
        // pulling up past the last page, or down on the newest articles, says so
        channel.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // Half the usual wait, about five seconds, for the toast.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) idle(50);
        assertEquals(channel.getString(R.string.noMoreItem), ShadowToast.getTextOfLatestToast());
        channel.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // Waits for a second toast, because the latest toast's text alone cannot tell a new toast
        // from the earlier one.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) idle(50);
        assertEquals(channel.getString(R.string.isLastestData), ShadowToast.getTextOfLatestToast());
        // back closes the channel's list and leaves the news tab
        Main2Activity main = (Main2Activity) channel.getActivity();
        // Both down and up events are sent, as a hardware key press would be, through the
        // activity's key dispatch.
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle(100);
        // The fragment must be removed while the activity keeps running.
        assertTrue(!channel.isAdded() && !main.isFinishing());
    }

    /** The search screen as a user opens it: 搜索 in the News tab's header (all channels). */
    private static NewsSearchActivity openSearch() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        clickHeaderLabel(openNewsTab(main), "搜索");
        // The header click only queues an intent; the search activity is then built from that
        // intent, because Robolectric does not start activities on its own.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NewsSearchActivity.class, started).setup().get();
    }

    @Test
    public void searchingAKeywordListsTheMatchingArticlesOfAllChannels() throws Exception {
        NewsSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("考试");
        // Clicking the search label submits the keyword typed into et_search.
        search.findViewById(R.id.tv_search).performClick();
        // One row is enough to know that results arrived; the text checks that follow need two
        // matching titles present and one title without the keyword absent.
        RecyclerView list = waitForRows(search.getWindow().getDecorView(), 1);
        assertNotNull("search results", list);
        idle(300);
        String shown = texts(list);
        assertTrue(shown, shown.contains("2024年临床助理医师资格考试报名时间公布"));
        assertTrue(shown, shown.contains("三个月冲刺计划：每天两小时怎么安排"));
        assertTrue(shown, !shown.contains("外科学：急腹症鉴别诊断要点"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndAKeywordWithoutMatchesShowsTheEmptyView() throws Exception {
        NewsSearchActivity search = openSearch();
        // Nothing has been typed yet, so the click must be refused with a toast.
        search.findViewById(R.id.tv_search).performClick();
        idle(200);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("骨折");
        search.findViewById(R.id.tv_search).performClick();
        com.oblelio.views.ChangingFaces faces = (com.oblelio.views.ChangingFaces) search.findViewById(R.id.changingfaces_news);
        // Polls the ChangingFaces status string and stops early once it reports the empty view.
        for (int i = 0; i < 200 && !"EmptyView".equals(faces.getCurrentViewStatus()); i++) idle(50);
        // no article has this word
        assertEquals("EmptyView", faces.getCurrentViewStatus());
    }

    @Test
    public void tappingARowOpensTheArticleWithItsPageAndCommentCountAndLogsTheReading() throws Exception {
        NewsListFragment channel = openChannel("考试动态");
        FragmentActivity host = channel.getActivity();
        RecyclerView list = waitForRows(channel.getView(), 6);
        idle(300);
        // Clicks the inner layout rl_item_news_fgt of row 1, the first row after the header,
        // rather than the row's root view.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item_news_fgt).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        // the row, shown again, is marked read
        list.getAdapter().notifyItemChanged(1);
        idle(100);
        assertEquals(host.getResources().getColor(R.color.textColorGray), ((TextView) list.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tv_title)).getCurrentTextColor());

        // Built from the intent that the row click queued, so it carries that row's article.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, started).setup().get();
        idle(300);
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_comments_count)).getText().toString());
        android.webkit.WebView page = (android.webkit.WebView) detail.findViewById(R.id.browser_web_view);
        // The article id 102 in this address is the same id the reading log and the feed id are
        // checked for below.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/qinfomation/page/102.html"));
        // once the page has loaded, the course named in the article's detail shows under it
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        View adArea = detail.findViewById(R.id.rl_ad_area);
        // Waits until the ad area becomes visible.
        for (int i = 0; i < 200 && adArea.getVisibility() != View.VISIBLE; i++) idle(50);
        assertEquals("推荐课程", ((TextView) detail.findViewById(R.id.tv_ad_title)).getText().toString());
        String ad = texts(detail.findViewById(R.id.rl_ad));
        assertTrue(ad, ad.contains("临床助理医师精讲班"));
        // The usage log stored for this context must mention the article id.
        String logs = UseTimeStore.getLogBeans(detail);
        assertTrue(logs, logs.contains("102"));

        // the comments button: the article's feed is asked for, then the community's feed page opens
        detail.findViewById(R.id.ll_bottom).performClick();
        // Polls for the next started intent, because the comments screen opens only after the feed
        // request has returned. getNextStartedActivity takes one intent per call and returns null
        // while none is queued.
        Intent comments = null;
        for (int i = 0; i < 200 && comments == null; i++) {
            idle(50);
            comments = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull("the comments screen", comments);
        // The feed id is news_ followed by the article id.
        assertEquals("news_102", comments.getStringExtra("feed_id"));
    }
}
