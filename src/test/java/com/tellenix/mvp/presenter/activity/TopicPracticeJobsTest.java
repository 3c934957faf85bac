/*
 * Tests the practice question screen under Robolectric against StandInServer, on the sample
 * questions installed before each test. The database helpers and the installed files are dropped
 * only when the class starts and ends, so answers, favourites and notes written by one test are
 * still there in the next. Tests that need a clean chapter therefore pick one no other test
 * answers in. open starts Topic3Activity through its start method from a plain host activity and
 * waits for its pages; page, bottom and text then reach into the current page and the bottom bar.
 * Tests that need an account log in first, and setUp logs out before each test so the rest run as
 * a guest.
 */
package com.tellenix.mvp.presenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.EditText;
import android.text.TextUtils;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import com.tellenix.util.SpUtil;

import com.sytatia.escode.R;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.UserInfo;
import com.tellenix.sync.ResourceManager;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.ui.adapter.TopicPagerAdapter;
import com.tellenix.ui.fragment.TopicCellFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StandInServer;

/**
 * Practising a chapter on the question screen, on the shipped sample questions.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPracticeJobsTest {

    /**
     * Clears helpers and files left by an earlier test class before the first test here opens a
     * database.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
        freshDatabases();
    }

    /**
     * Dropped again so the next class does not reuse this class's databases or files.
     */
    @org.junit.AfterClass
    public static void dropDatabases() throws Exception {
        freshDatabases();
    }

    /**
     * The database helpers are kept in a static map that outlives a test class: close and forget
     * them, so the next helper opens a fresh database in the current test's data folder.
     */
    @SuppressWarnings("unchecked")
    public static void freshDatabases() throws Exception {
        // The field is private and static, so it is read by reflection, with get(null) since there
        // is no instance.
        java.lang.reflect.Field field = com.tellenix.database.DatabaseHelper.class.getDeclaredField("instances");
        field.setAccessible(true);
        java.util.Map<String, com.tellenix.database.DatabaseHelper> helpers =
                (java.util.Map<String, com.tellenix.database.DatabaseHelper>) field.get(null);
        // Each helper is closed before the map is cleared, so no database stays open once its
        // helper is forgotten.
        for (com.tellenix.database.DatabaseHelper helper : helpers.values()) {
            helper.close();
        }
        helpers.clear();
        // and the installed question files, kept in the product's folder
        // (before the app's first start in this JVM there is no product yet, and nothing to delete)
        try {
            delete(new java.io.File(com.tellenix.global.AppProductManager.getCurrentProduct().getFolderInSd()));
        } catch (NullPointerException noProductYet) {
            // nothing installed
        }
    }

    /**
     * Children are deleted first because File.delete fails on a directory that still has entries.
     * listFiles returns null for a plain file or a missing path, which ends the recursion. A
     * failed delete is ignored.
     */
    private static void delete(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        // UserInfo is a singleton, so a login from an earlier test would still be active; logging
        // out makes each test start as a guest.
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        ResourceManager.installDefaultResource(app);
    }

    /** Starts the question screen the way the app's screens do, and waits for its pages. */
    public static Topic3Activity open(HasChapterTopicDoorBell bell) throws InterruptedException {
        // A bare Activity serves as host; its shadow records the intent that start sends instead
        // of opening the screen, and that intent then builds the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Topic3Activity.start(host, bell);
        Intent started = shadowOf(host).getNextStartedActivity();
        Topic3Activity topic = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        ViewPager pager = topic.findViewById(R.id.view_pager);
        // Waits at most 200 rounds of 50 ms, about 10 s, until the pager has an adapter or the
        // empty tip shows, whichever comes first. On timeout it returns without failing. Sleeping
        // before each idle gives the background load time to post its result.
        for (int i = 0; i < 200 && pager.getAdapter() == null
                && topic.findViewById(R.id.tv_empty).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return topic;
    }

    static HasChapterTopicDoorBell blood() {
        // Chapter 1002 in practice mode, opened by most tests below.
        return new HasChapterTopicDoorBell(1002, "血液", "生理学", PageSet.FreeTopic, TopicMode.Practice);
    }

    public static View page(Topic3Activity topic) {
        ViewPager pager = topic.findViewById(R.id.view_pager);
        // The page of the current pager item, taken from the adapter's cache of created fragments.
        TopicCellFragment fragment = (TopicCellFragment) ((TopicPagerAdapter) pager.getAdapter())
                .getCachedFragment(pager.getCurrentItem());
        return fragment.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The answer stored for a question, read back from the database. */
    static String saved(Topic3Activity topic, int chapterId, TopicEntity question) {
        // Reads every stored question of the chapter in practice mode and matches by question id,
        // returning null when the id is absent. Callers checking a cleared answer use
        // TextUtils.isEmpty, which is true for null and for the empty string alike.
        for (TopicEntity stored : TopicDataOperater.getTopicsForZone(topic, chapterId, TopicMode.Practice)) {
            if (stored.getQuestionId() == question.getQuestionId()) {
                return stored.getUserAnswer();
            }
        }
        return null;
    }

    public static View bottom(Topic3Activity topic, int id) {
        // Searches only inside the bottom bar, so a view elsewhere on the screen with the same id
        // is not picked.
        return topic.findViewById(R.id.fl_bottom_bar).findViewById(id);
    }

    @Test
    public void answeringShowsTheAnswerAndIsSavedThenNextAndPrevious() throws Exception {
        // a chapter no other test answers in (the databases outlive a test)
        Topic3Activity topic = open(new HasChapterTopicDoorBell(1005, "细胞和组织的适应与损伤", "病理学", PageSet.FreeTopic, TopicMode.Practice));
        ViewPager pager = topic.findViewById(R.id.view_pager);
        // The screen can reopen at a saved position, as the end of this test shows, so it moves to
        // the first question before reading it.
        topic.goToPosition(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(topic);
        List<TopicEntity> topics = topic.getTopics();
        int n = topics.size();
        assertEquals("1/" + n, text(page, R.id.tv_topic_progress));
        assertEquals(topics.get(0).getTitle(), text(page, R.id.tv_topic));
        // Before any answer is given the answer area is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_down).getVisibility());

        LinearLayout options = page.findViewById(R.id.ll_topic_main);
        assertEquals(topics.get(0).getOptions().size(), options.getChildCount());
        // Tapping option A answers the question. The answer area opens with the right answer and A
        // as the user's answer, the option is disabled, and A is already stored.
        options.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_down).getVisibility());
        assertEquals("正确答案 " + topics.get(0).getRightAnswer(), text(page, R.id.tv_true_answer));
        assertEquals("我的答案 A", text(page, R.id.tv_my_answer));
        assertFalse(((CompoundButton) options.getChildAt(0)).isEnabled());
        assertEquals("A", saved(topic, 1005, topics.get(0)));

        bottom(topic, R.id.ib_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/" + n, text(page(topic), R.id.tv_topic_progress));
        bottom(topic, R.id.ib_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        // leaving keeps the position: the next start opens where the user was
        bottom(topic, R.id.ib_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calling onPause directly is what stores the last position, here item 1 of chapter 1005.
        topic.onPause();
        assertEquals(1, TopicDataOperater.getLastTopicInfo(topic).getPosition());
        assertEquals(1005, TopicDataOperater.getLastTopicInfo(topic).getChapterId());
    }

    @Test
    public void aQuestionPageShowsItsAnalysisAndDifficultyWhenTheAnswerIsAsked() throws Exception {
        Topic3Activity topic = open(blood());
        // The question is taken from the pager's current item, which is not forced to 0 in this
        // test.
        TopicEntity first = topic.getTopics().get(((ViewPager) topic.findViewById(R.id.view_pager)).getCurrentItem());
        View answer = bottom(topic, R.id.tv_answer);
        // With no answer given, asking for the answer shows the analysis, the wrong rate and a
        // non-zero difficulty rating but hides the user's answer. A second click hides the area
        // again.
        answer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(topic);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_down).getVisibility());
        assertEquals(first.getAnalysis(), text(page, R.id.tv_analysis));
        assertEquals(View.GONE, page.findViewById(R.id.tv_my_answer).getVisibility());
        assertTrue(text(page, R.id.tv_wrong_rate).startsWith("错误率"));
        assertTrue(((RatingBar) page.findViewById(R.id.ratingbar)).getRating() > 0);

        answer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.ll_down).getVisibility());
    }

    @Test
    public void favouriteAndUnfavouriteFromTheBottomBar() throws Exception {
        Topic3Activity topic = open(blood());
        // The counts are read straight after each click with no idle, so the favourite is written
        // to the database within the click itself.
        assertEquals(0, TopicDataOperater.countJoinedTopics(topic, "MyFavorite"));
        View collect = bottom(topic, R.id.tv_collect);
        collect.performClick();
        assertTrue(collect.isSelected());
        assertEquals(1, TopicDataOperater.countJoinedTopics(topic, "MyFavorite"));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        collect.performClick();
        assertEquals(0, TopicDataOperater.countJoinedTopics(topic, "MyFavorite"));
    }

    @Test
    public void aChapterWithoutQuestionsShowsTheEmptyTip() throws Exception {
        // Chapter 999 yields no questions, and open stops waiting as soon as the empty tip is
        // visible.
        Topic3Activity topic = open(new HasChapterTopicDoorBell(999, "无", "无", PageSet.FreeTopic, TopicMode.Practice));
        TextView empty = topic.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse(empty.getText().toString().isEmpty());
    }

    /**
     * Depth-first search for the first RecyclerView under view; null when there is none.
     */
    static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAnswerCardJumpsAndTheSettingsSwitchFullScreenAndNightMode() throws Exception {
        Topic3Activity topic = open(blood());
        bottom(topic, R.id.tv_topic_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        // The dialog's views are not laid out here, and a RecyclerView has no view holders before
        // layout. So it is measured by hand, 600 px wide exactly and at most 1000 px high, and
        // laid out. Tapping cell 4 must then close the card and move the pager to item 4.
        RecyclerView cells = findRecycler(card.getWindow().getDecorView());
        cells.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        cells.layout(0, 0, 600, 1000);
        assertEquals(topic.getTopics().size(), cells.getAdapter().getItemCount());
        cells.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isShowing());
        assertEquals(4, ((ViewPager) topic.findViewById(R.id.view_pager)).getCurrentItem());

        // full screen on, and shown as on when the settings open again; then off
        int fullscreen = android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
        for (boolean on : new boolean[]{true, false}) {
            shadowOf(topic).clickMenuItem(R.id.action_topic_setting);
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals(!on, ((CompoundButton) settings.getContentView().findViewById(R.id.switch_fullscreen)).isChecked());
            settings.getContentView().findViewById(R.id.ll_line1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(settings.isShowing());
            assertEquals(on, (topic.getWindow().getAttributes().flags & fullscreen) != 0);
        }

        shadowOf(topic).clickMenuItem(R.id.action_topic_setting);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settings.getContentView().findViewById(R.id.ll_line2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Night", SpUtil.getString("TopicSkinMode", "Day"));
    }

    @Test
    public void theAnswerCardNumbersItsCellsAsThePagesAre() throws Exception {
        Topic3Activity topic = open(blood());
        int n = topic.getTopics().size();
        bottom(topic, R.id.tv_topic_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cells = findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        cells.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        cells.layout(0, 0, 600, 1000);
        // Cell i shows i + 1, the same 1-based numbering as the page progress, so tapping the last
        // cell leads to n/n.
        for (int i = 0; i < n; i++) {
            assertEquals(String.valueOf(i + 1), text(cells.findViewHolderForAdapterPosition(i).itemView, R.id.textview));
        }
        cells.findViewHolderForAdapterPosition(n - 1).itemView.findViewById(R.id.textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n + "/" + n, text(page(topic), R.id.tv_topic_progress));
    }

    static void logIn() throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID is put into the secure settings before the login screen opens.
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Activity login = Robolectric.buildActivity(com.tellenix.ui.activity.Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("xiaoyu123");
        login.findViewById(R.id.btn_login).performClick();
        // Up to 200 rounds of 50 ms for the login request to finish; the assertion then requires
        // that it did.
        for (int i = 0; i < 200 && !UserInfo.getInstance().hasLogin(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UserInfo.getInstance().hasLogin());
    }

    @Test
    public void aLoggedInUserWritesAndDeletesANote() throws Exception {
        logIn();
        Topic3Activity topic = open(blood());
        View page = page(topic);
        // The note dialog's positive button saves the note: it shows on the page and counts once
        // under MyNote.
        page.findViewById(R.id.tv_addnote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("血浆渗透压看晶体");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("血浆渗透压看晶体", text(page, R.id.tv_my_note));
        assertEquals(1, TopicDataOperater.countJoinedTopics(topic, "MyNote"));

        // Reopening the dialog fills it with the saved note; its neutral button deletes the note,
        // clearing both the page text and the count.
        page.findViewById(R.id.tv_addnote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("血浆渗透压看晶体", ((EditText) dialog.findViewById(R.id.edit_text)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(text(page, R.id.tv_my_note)));
        assertEquals(0, TopicDataOperater.countJoinedTopics(topic, "MyNote"));
    }

    /** The settings' 4th line (重做本套题) resets the set; waits until its loading dialog closes. */
    static void resetFromTheSettings(Topic3Activity topic) throws InterruptedException {
        shadowOf(topic).clickMenuItem(R.id.action_topic_setting);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settings.getContentView().findViewById(R.id.ll_line4).performClick();
        // Taken right after the click, before any idle, so this is the loading dialog the reset
        // shows; then up to 10 s for it to close.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void aGuestsResetClearsOnlyLocallyAndStaysUnsynced() throws Exception {
        HasChapterTopicDoorBell bell = new HasChapterTopicDoorBell(1004, "动脉血压", "生理学", PageSet.FreeTopic, TopicMode.Practice);
        Topic3Activity topic = open(bell);
        List<TopicEntity> topics = topic.getTopics();
        ((LinearLayout) page(topic).findViewById(R.id.ll_topic_main)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        resetFromTheSettings(topic);
        // Every question of the set, not only the one answered, is cleared and counted as
        // unsynced, so the count equals the set's size.
        for (TopicEntity question : topics) {
            assertTrue(TextUtils.isEmpty(saved(topic, 1004, question)));
        }
        // no server reset: the blanks wait for the next upload
        assertEquals(topics.size(), TopicDataOperater.countUnsyncedAnswers(topic, bell, TopicMode.Practice));
    }

    @Test
    public void resettingASetClearsItsAnswersHereAndOnTheServerAndLaterAnswersAreKept() throws Exception {
        logIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        HasChapterTopicDoorBell bell = new HasChapterTopicDoorBell(1003, "心脏泵血", "生理学", PageSet.FreeTopic, TopicMode.Practice);
        Topic3Activity topic = open(bell);
        topic.goToPosition(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<TopicEntity> topics = topic.getTopics();
        int n = topics.size();
        ((LinearLayout) page(topic).findViewById(R.id.ll_topic_main)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A", saved(topic, 1003, topics.get(0)));
        // the background sync uploads it
        assertTrue(com.tellenix.business.topic.TopicDataHelper.submitUnsyncedAnswers(app));

        // After the reset the pager is back at the first question with its answer area hidden.
        // Every question row is still stored, only without an answer.
        resetFromTheSettings(topic);
        assertEquals(0, ((ViewPager) topic.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, page(topic).findViewById(R.id.ll_down).getVisibility());
        assertEquals(n, TopicDataOperater.getTopicsForZone(topic, 1003, TopicMode.Practice).size());
        assertTrue(TextUtils.isEmpty(saved(topic, 1003, topics.get(0))));
        // nothing left on the server to download back
        assertEquals(0, com.tellenix.business.topic.TopicDataHelper.downloadUserAnswers(app, bell));

        ((LinearLayout) page(topic).findViewById(R.id.ll_topic_main)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", saved(topic, 1003, topics.get(0)));
        assertEquals(n, TopicDataOperater.getTopicsForZone(topic, 1003, TopicMode.Practice).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAnswerSavedWhileTheUploadRunsWaitsForTheNextUpload() throws Exception {
        logIn();
        final android.app.Application app = RuntimeEnvironment.getApplication();
        final HasChapterTopicDoorBell bell = blood();
        Topic3Activity topic = open(bell);
        ((LinearLayout) page(topic).findViewById(R.id.ll_topic_main)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the next question is answered while the upload is on its way
        final java.util.ArrayList<TopicEntity> next = new java.util.ArrayList<>(topic.getTopics().subList(1, 2));
        java.lang.reflect.Field field = StandInServer.class.getDeclaredField("ROUTES");
        field.setAccessible(true);
        List<Object> routes = (List<Object>) field.get(null);
        // The handler stands in for the upload reply: while the request is being served it saves B
        // for the next question, then answers success.
        StandInServer.route("www\\.quiz-service\\.example", "POST", "/webq/synans.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request request) {
                next.get(0).setUserAnswerAndMarkModify("B");
                com.tellenix.business.topic.TopicDataHelper.saveTopicAnswers(app, next, bell);
                return StandInServer.Reply.text("{\"ret\":\"true\"}");
            }
        });
        // The entry route just added is the last one; moving it to index 0 puts it ahead of every
        // other route. The finally removes index 0 again, so later tests see the list as it was.
        routes.add(0, routes.remove(routes.size() - 1));
        try {
            assertTrue(com.tellenix.business.topic.TopicDataHelper.submitUnsyncedAnswers(app));
        } finally {
            routes.remove(0);
        }
        // Of the two answers, only the one saved during the upload is still unsynced.
        assertEquals(1, TopicDataOperater.countUnsyncedAnswers(app, bell, TopicMode.Practice));
    }

    @Test
    public void anArrowOfTheBottomBarShrinksWhilePressedAndGrowsBackWhenTheTouchIsCancelled() throws Exception {
        View next = bottom(open(blood()), R.id.ib_right);
        // Pressing animates the arrow to a horizontal scale of 0.8; a cancelled touch animates it
        // back to 1.
        next.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0.8f, endScale(next), 0.001f);
        next.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(1f, endScale(next), 0.001f);
    }

    /** The horizontal scale the view's animation ends at. */
    static float endScale(View view) {
        // initialize gives the animation a 100 by 100 size. The first getTransformation call at
        // time 0 sets its start, and the call at 10000 ms, past its end, yields the final
        // transformation. MSCALE_X of that matrix is the horizontal scale.
        android.view.animation.Animation animation = view.getAnimation();
        android.view.animation.Transformation t = new android.view.animation.Transformation();
        animation.initialize(100, 100, 100, 100);
        animation.getTransformation(0, t);
        animation.getTransformation(10000, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[android.graphics.Matrix.MSCALE_X];
    }

    @Test
    public void aQuestionsErrorFeedbackIsPostedWithItsIdAndAnEmptyOneIsRefused() throws Exception {
        Topic3Activity topic = open(blood());
        TopicEntity shown = topic.getTopics().get(((ViewPager) topic.findViewById(R.id.view_pager)).getCurrentItem());
        bottom(topic, R.id.tv_answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page(topic).findViewById(R.id.btn_feedback_error).performClick();
        Intent started = shadowOf(topic).getNextStartedActivity();
        assertEquals(com.tellenix.ui.activity.TopicFeedBackActivity.class.getName(), started.getComponent().getClassName());
        Activity feedback = Robolectric.buildActivity(com.tellenix.ui.activity.TopicFeedBackActivity.class, started).setup().get();
        EditText advice = feedback.findViewById(R.id.et_topic_advice);

        // Toast count before the empty submit, to show the refused submit adds none.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        feedback.findViewById(R.id.btn_topic_feedback_submit).performClick();
        // A short real wait, so anything sent off the main thread would have arrived before the
        // checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写错误描述", String.valueOf(advice.getError()));
        assertEquals("nothing sent, nothing answered", toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertTrue(server.SyncArea.advices().isEmpty());

        // The padding spaces are trimmed: the server receives the advice without them, together
        // with the contact and the id of the question shown.
        advice.setText("  答案应为B  ");
        ((EditText) feedback.findViewById(R.id.et_topic_contact)).setText("13900000000");
        feedback.findViewById(R.id.btn_topic_feedback_submit).performClick();
        // Up to 10 s for the submit to finish and close the screen.
        for (int i = 0; i < 200 && !feedback.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(feedback.isFinishing());
        assertEquals("提交成功，谢谢您的反馈", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        java.util.Map<String, String> posted = server.SyncArea.advices().get(0);
        assertEquals(String.valueOf(shown.getQuestionId()), posted.get("questionId"));
        assertEquals("答案应为B", posted.get("advice"));
        assertEquals("13900000000", posted.get("contactWay"));
    }

    @Test
    public void aGuestIsAskedToLogInInsteadOfWritingANote() throws Exception {
        Topic3Activity topic = open(blood());
        page(topic).findViewById(R.id.tv_addnote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // As a guest, no dialog is left showing and no note is stored.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, TopicDataOperater.countJoinedTopics(topic, "MyNote"));
    }
}
