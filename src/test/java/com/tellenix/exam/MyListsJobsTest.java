/*
 * Tests the favourites, wrong-set and notes lists and their sync with StandInServer. Questions are
 * collected on a Topic3Activity reached through TopicModeActivity, and notes are set through the
 * practice screen's note dialog. Each started activity is built by hand from the intent recorded
 * on the Robolectric shadow. appStart runs EverStarService's AppStart action and waits until the
 * service stops itself. The server's lists and the local MyFavorite, MyWrongSet and MyNote tables
 * are then compared by question id. Before each test the server is reset and the default resources
 * installed; after it they are removed.
 */
package com.tellenix.exam;

import static com.tellenix.business.topic.topicModePerformers.ExamJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.FavoriteShow;
import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.enumerate.PageSet;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.sync.ResourceManager;
import com.tellenix.ui.activity.TopicModeActivity;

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
 * My favourites / wrong set / notes: a question collected on the question screen is listed in
 * 我的收藏 and opens there again; an empty list says so. The background service's AppStart
 * uploads a collected question and a deleted note and brings the server's favourites, wrong set and notes down.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @After
    public void removeData() throws Exception {
        // @After runs even after a failure, so each test starts from a first install.
        com.tellenix.database.InstalledData.remove();
    }

    @Before
    public void install() throws Exception {
        // Resetting first keeps favourites and notes from an earlier test off the server.
        StandInServer.reset();
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
    }

    /**
     * Shared with other tests, which is why it is package-private.
     */
    static Topic3Activity openTopics(Intent started) throws InterruptedException {
        Topic3Activity topics = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        // Polls up to 200 rounds of 50 ms for the topic list, then idles 300 ms more so the pages
        // are drawn; it returns even if the list is still empty.
        for (int i = 0; i < 200 && topics.getTopicList().isEmpty(); i++) {
            idle(50);
        }
        idle(300);
        return topics;
    }

    /** Starts the list as the topic tab's 我的收藏/我的错题/我的笔记 rows do. */
    private static FavoriteShowList openList(android.app.Activity host, PageSet pageSet) throws InterruptedException {
        // FavoriteShow carries the page set's value, which selects favourites, wrong set or notes.
        FavoriteShowList.start(host, new FavoriteShow(pageSet.getValue()));
        Intent started = shadowOf(host).getNextStartedActivity();
        FavoriteShowList list = Robolectric.buildActivity(FavoriteShowList.class, started).setup().get();
        // One second of idling gives the list time to load its rows and lay them out.
        idle(1000);
        return list;
    }

    @Test
    public void aCollectedQuestionIsListedAndOpensForReview() throws Exception {
        TopicModeDoorBell bell = new TopicModeDoorBell("2026年", "免费题库", 600, "示例学院", 400L, 400L,
                1001, "细胞的基本功能", "生理学");
        TopicModeActivity chooser = Robolectric.buildActivity(TopicModeActivity.class,
                new Intent().putExtra("DATA1", bell)).setup().get();
        ListView modes = chooser.findViewById(R.id.lv_exercise_type);
        // Taps the row at position 1, using a view the adapter itself builds; which mode that row
        // starts is up to the adapter.
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        Topic3Activity exam = openTopics(shadowOf(chooser).getNextStartedActivity());
        // Collects the question on the current page, the first one.
        exam.findViewById(R.id.btn_collect).performClick();
        idle(300);

        FavoriteShowList list = openList(exam, PageSet.MyCollection);
        RecyclerView rows = list.findViewById(R.id.rv_favorite_show);
        // Exactly one row shows that only the collected question is listed.
        assertEquals(1, rows.getAdapter().getItemCount());
        // findViewByPosition returns a view only after layout, which the idle in openList allowed.
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("1.细胞膜内外正常的Na+和K+浓度差的形成和维持是由于",
                ((TextView) row.findViewById(R.id.tv_favorite_subject)).getText().toString());
        assertEquals("答案:细胞膜上Na+-K+泵的作用;", ((TextView) row.findViewById(R.id.tv_favorite_answer)).getText().toString());
        // The empty label is hidden while rows exist.
        assertEquals(View.GONE, list.findViewById(R.id.tv_favorite_empty).getVisibility());

        // Tapping the row opens a Topic3Activity holding just that question.
        row.performClick();
        Topic3Activity review = openTopics(shadowOf(list).getNextStartedActivity());
        assertEquals(1, review.getTopicList().size());
        assertEquals("细胞膜内外正常的Na+和K+浓度差的形成和维持是由于", review.getTopicList().get(0).getTitle());
    }

    @Test
    public void emptyNotesAndWrongSetSaySo() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FavoriteShowList notes = openList(host, PageSet.MyNote);
        TextView empty = notes.findViewById(R.id.tv_favorite_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The actual text is passed as the message, so a failure shows it.
        assertTrue(empty.getText().toString(), empty.getText().toString().endsWith("里还没有题目"));
        FavoriteShowList wrongs = openList(host, PageSet.MyWrongTopic);
        // No question has been answered wrong, so the wrong set has no rows.
        assertEquals(0, ((RecyclerView) wrongs.findViewById(R.id.rv_favorite_show)).getAdapter().getItemCount());
    }

    /** Runs the background service's AppStart as the launcher starts it, until the service stops itself. */
    private static void appStart() throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric this only records the start intent; the service is built from that
        // intent below, and startCommand(0, 1) runs its command.
        com.tellenix.service.EverStarService.startWithAction(app, com.tellenix.service.EverStarService.ServiceAction.AppStart);
        com.tellenix.service.EverStarService service = Robolectric.buildService(com.tellenix.service.EverStarService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Waits up to 200 rounds of 50 ms, about 10 seconds, for the service to stop itself.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            idle(50);
        }
        // Stopping itself is the sign the service finished its tasks; a timeout fails here.
        assertTrue("the service ran its tasks", shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aCollectedQuestionReachesTheServerAtAppStart() throws Exception {
        // Given before login, so every read of ANDROID_ID in this test returns the same value.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(com.tellenix.global.UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        TopicModeDoorBell bell = new TopicModeDoorBell("2026年", "免费题库", 600, "示例学院", 400L, 400L,
                1001, "细胞的基本功能", "生理学");
        TopicModeActivity chooser = Robolectric.buildActivity(TopicModeActivity.class,
                new Intent().putExtra("DATA1", bell)).setup().get();
        ListView modes = chooser.findViewById(R.id.lv_exercise_type);
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        Topic3Activity exam = openTopics(shadowOf(chooser).getNextStartedActivity());
        exam.findViewById(R.id.btn_collect).performClick();
        idle(300);
        // The collected question is the first of the list, the one shown when the screen opened.
        String id = String.valueOf(exam.getTopicList().get(0).getQuestionId());
        String productType = com.tellenix.global.EverStarApplication.getCurrentProduct().getProductType();

        appStart();
        // The server list is split on commas and searched for whole ids, so 1 would not match 12;
        // the raw list is the failure message.
        assertTrue(server.MineArea.favorites("13800000001", productType),
                java.util.Arrays.asList(server.MineArea.favorites("13800000001", productType).split(",")).contains(id));
        // An empty upload list shows the collected change was sent and cleared locally.
        assertTrue("the uploaded change is no longer pending",
                com.tellenix.database.DBAdapter.getUploadList(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** Writes (text) or deletes (null) the note of the question shown, through its note dialog. */
    private static void note(Topic3Activity topic, String text) throws InterruptedException {
        // Opens the note dialog from the page currently shown.
        com.tellenix.mvp.presenter.activity.TopicPracticeJobsTest.page(topic).findViewById(R.id.tv_addnote).performClick();
        idle(100);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (text != null) ((android.widget.EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        // The positive button saves the typed note; the neutral button, used when text is null,
        // deletes it.
        dialog.getButton(text != null ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(100);
    }

    @Test
    public void aDeletedNoteLeavesTheServerAndDoesNotComeBack() throws Exception {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(com.tellenix.global.UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        Topic3Activity topic = com.tellenix.mvp.presenter.activity.TopicPracticeJobsTest.open(new com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell(
                1001, "细胞的基本功能", "生理学", PageSet.FreeTopic, com.tellenix.enumerate.TopicMode.Practice));
        String id = String.valueOf(topic.getTopics().get(0).getQuestionId());
        note(topic, "钠泵");
        // Right after saving, the local notes table holds only this question.
        assertEquals(id, ids("MyNote"));
        // This first sync sends the new note to the server.
        appStart();
        note(topic, null);
        // The deletion removes the local row at once, before any sync.
        assertEquals("", ids("MyNote"));

        // the next sync sends the deletion, then brings down the server's notes: its two, not this one
        appStart();
        // After the second sync the local table holds the server's two notes and not the deleted
        // one.
        assertEquals("10028,10035", ids("MyNote"));
        assertTrue("the deletion is no longer pending",
                com.tellenix.database.DBAdapter.getUploadList(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** The question ids of a local table, in id order, comma separated. */
    private static String ids(String table) {
        // Callers pass a fixed table name, and sorting by QuestionId makes the result comparable
        // as a string.
        android.database.Cursor c = com.tellenix.database.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery("select QuestionId from " + table + " order by QuestionId", null);
        StringBuilder ids = new StringBuilder();
        while (c.moveToNext()) {
            // A comma goes before every id but the first; for example, 10028 then 10035 gives
            // "10028,10035".
            ids.append(ids.length() == 0 ? "" : ",").append(c.getInt(0));
        }
        c.close();
        return ids.toString();
    }

    @Test
    public void theServersFavouritesWrongSetAndNotesComeDownAtAppStart() throws Exception {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(com.tellenix.global.UserInfo.getUserInfoFromServer("13800000001", "xiaoyu123", false));
        // After login on a fresh install, one sync is enough to bring all three lists down.
        appStart();
        assertEquals("10028,10029,10035", ids("MyFavorite"));
        assertEquals("10030,10046", ids("MyWrongSet"));
        assertEquals("10028,10035", ids("MyNote"));
    }
}
