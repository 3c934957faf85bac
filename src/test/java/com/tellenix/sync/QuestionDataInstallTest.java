/*
 * Checks that a first start's install of the bundled question pack leaves a readable question
 * database and chapter tree, and that the app's data classes read, write and compare against it.
 * Each test first runs setUp, which starts StandInServer as a proxy and resets it. Most tests then
 * call ResourceManager.installDefaultResource, and every later read (chapters from ResourceParser,
 * topics from TopicDataOperater, practice progress from TopicDataHelper) depends on that install.
 * The statistics test calls the server without installing, and the version test reads the server's
 * update type both before and after installing.
 */
package com.tellenix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.PracticeInfo;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.business.ResourceParser;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.database.DBAdapter;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.enumerate.TopicType;
import com.tellenix.global.AppProductManager;
import com.tellenix.topic.db.TopicDataOperater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

import server.QuestionArea;
import server.StandInServer;

/**
 * The question data shipped in assets/Resource.zip, installed the way a first start installs it,
 * read back through the app's own data classes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDataInstallTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The proxy is started in each test's setUp rather than once per class, and reset is
        // called after it, so every test starts from the server's initial data.
        StandInServer.startAsProxy();
        StandInServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartInstallsTheShippedQuestionsAndAChapterReadsBack() throws Exception {
        String folder = AppProductManager.getCurrentProduct().getFolderInSd();
        assertTrue("shipped pack counts as valid", AppProductManager.isAssetResourceValid());
        // Everything asserted below depends on this install having run first; the version test
        // relies on nothing being installed before it calls this.
        ResourceManager.installDefaultResource(app);

        assertTrue(DBAdapter.hasQuestions(null));
        assertTrue(ResourceManager.hasResourceFiles());
        assertEquals(1.0f, ResourceManager.getLocalVersion(), 0f);
        // Both the archive and the filler entry unpacked from it must be gone once installation
        // completes, so a leftover file here means cleanup was skipped.
        assertFalse("the zip is removed", new File(folder, "Resource.zip").exists());
        assertFalse("the filler entry is removed", new File(folder + "Resource", "filler.db").exists());

        List<Chapter> chapters = ResourceParser.getInstance(app).loadChapters();
        assertEquals(4, chapters.size());
        // The chapter list is indexed by PageSet ordinal, so the free, history and mock pages sit
        // at fixed positions in the four-entry list.
        Chapter free = chapters.get(PageSet.FreeTopic.ordinal());
        assertEquals("免费题库", free.getName());
        assertEquals("生理学", free.getSections().get(0).getName());
        assertEquals(1001, free.getSections().get(0).getItems().get(0).getId());
        assertEquals("2015年临床助理医师真题", chapters.get(PageSet.HistoryTopic.ordinal()).getExams().get(0).getName());
        // Looking up question id 2301 must map it back to the mock exam page; the second argument
        // is passed as null here.
        assertEquals(PageSet.MockExam, ResourceParser.getInstance(app).findPageSet(2301, null));

        assertEquals(6, DBAdapter.countTestNumbers(app, 1001));
        List<TopicEntity> topics = TopicDataOperater.getTopicsForZone(app, 1001, TopicMode.Practice);
        assertEquals(6, topics.size());
        TopicEntity first = topics.get(0);
        assertEquals("细胞膜内外正常的Na+和K+浓度差的形成和维持是由于", first.getTitle());
        assertEquals(5, first.getOptions().size());
        assertEquals("细胞膜上Na+-K+泵的作用", first.getOptions().get(3));
        assertEquals("D", first.getRightAnswer());
        assertEquals(TopicType.MultipleChoices, first.getType());
        // Each topic records the entrance page it belongs to as the PageSet's numeric value, not
        // its ordinal.
        assertEquals(PageSet.FreeTopic.getValue(), first.getMainTestItem());

        // a case question carries its shared stem before its own
        List<TopicEntity> paper = TopicDataOperater.getTopicsForZone(app, 2101, TopicMode.Exam);
        // Index 5 of exam 2101 is a case question, so its title must begin with the shared case
        // text before its own stem.
        assertTrue(paper.get(5).getTitle().startsWith("男，50岁。饱餐后突发上腹部剧痛2小时"));
    }

    @Test
    public void practiceAnswersAndProgressAreKeptPerChapter() throws Exception {
        ResourceManager.installDefaultResource(app);
        // The doorbell ties chapter 1002, its name and parent, the entrance page and the mode
        // together; saved answers and progress are keyed by it.
        HasChapterTopicDoorBell bell = new HasChapterTopicDoorBell(1002, "血液", "生理学", PageSet.FreeTopic, TopicMode.Practice);

        List<TopicEntity> topics = TopicDataOperater.getTopicsForZone(app, 1002, TopicMode.Practice);
        topics.get(0).setUserAnswerAndMarkModify("A");
        topics.get(1).setUserAnswerAndMarkModify("C");
        // Only the two topics marked as modified are written, so the return value is 2 and not the
        // chapter's 6.
        assertEquals(2, TopicDataOperater.saveAnswers(app, topics, bell));

        List<TopicEntity> again = TopicDataOperater.getTopicsForZone(app, 1002, TopicMode.Practice);
        assertEquals("A", again.get(0).getUserAnswer());
        assertEquals("C", again.get(1).getUserAnswer());
        // Searching from index 0, answers sit at indexes 0 and 1, so the last answered index is 1.
        assertEquals(1, TopicDataHelper.findLastAnsweredIndex(0, again));
        // answers of one mode don't show in another
        assertTrue(TextUtils.isEmpty(TopicDataOperater.getTopicsForZone(app, 1002, TopicMode.Exam).get(0).getUserAnswer()));

        // No progress has been saved for this chapter yet, so the loaded info starts at position
        // 0.
        PracticeInfo fresh = TopicDataHelper.loadPracticeInfo(app, bell);
        assertEquals(0, fresh.getPosition());
        fresh.calclateTopicCountInfo(again);
        assertEquals(6, fresh.getTopicCount());
        assertEquals(1, fresh.getCorrectCount());
        // The counts come from the reloaded topics: 6 in the chapter, 2 answered, of which 1
        // matches the right answer, so 6 - 2 = 4 are unanswered.
        assertEquals(4, fresh.getNotAnswerCount());
        fresh.setPosition(1);
        TopicDataOperater.saveDoTopicInfo(app, fresh, TopicMode.Practice);

        PracticeInfo saved = TopicDataHelper.loadPracticeInfo(app, bell);
        assertEquals(1, saved.getPosition());
        assertEquals("血液", saved.getChapterName());
        assertEquals(PageSet.FreeTopic, saved.getEntrancePage());
        // Saving progress also records this chapter as the last one the user worked in.
        assertEquals(1002, TopicDataOperater.getLastTopicInfo(app).getChapterId());
    }

    @Test
    public void aFailedCopyOfTheQuestionDataKeepsTheInstalledQuestions() throws Exception {
        ResourceManager.installDefaultResource(app);
        // the unpacked data file is gone, so the copy has no table to read
        new File(AppProductManager.getCurrentProduct().getFolderInSd() + "Resource",
                AppProductManager.getCurrentProduct().getProductType()).delete();
        // Re-attaching after the data file was deleted must fail without dropping the questions
        // the first install left in the database.
        DBAdapter.attachProductDb(AppProductManager.getCurrentProduct());
        assertEquals(6, TopicDataOperater.getTopicsForZone(app, 1001, TopicMode.Practice).size());
        // and the data file is not left attached, so the next install can attach its own
        assertEquals(1, com.tellenix.database.DatabaseHelper.getInstance(AppProductManager.getCurrentProduct())
                .getWritableDatabase().getAttachedDbs().size());
    }

    @Test
    public void chapterStatisticsComeFromTheServer() {
        // No install runs in this test; the map is keyed by question id as a string and built from
        // the server's answer for chapter 1001.
        Map<String, ChaperInfoNew.ListBean> stats = TopicDataHelper.fetchChapterInfoMap(app, 1001);
        assertEquals(6, stats.size());
        ChaperInfoNew.ListBean one = stats.get("10001");
        assertTrue(one.getDos() > one.getWrongs());
        assertTrue(one.getDifficulty() > 0);
        // a chapter the server has no questions for gives no map
        assertNull(TopicDataHelper.fetchChapterInfoMap(app, 999));
    }

    @Test
    public void aNewerDataVersionOnTheServerIsOfferedOnlyOverAnInstalledOne() throws Exception {
        assertEquals("nothing installed", ResourceManager.NOT_FOUND, ResourceManager.getServerUpdateType());
        ResourceManager.installDefaultResource(app);
        assertEquals("same version", ResourceManager.NOT_FOUND, ResourceManager.getServerUpdateType());
        // Raises the server's data version for this product above the installed 1.0 and marks the
        // update as forced.
        QuestionArea.setDataVersion(AppProductManager.ZHULI_PRODUCT_TYPE, "1.1", ResourceManager.UPDATE_FORCED);
        assertEquals(ResourceManager.UPDATE_FORCED, ResourceManager.getServerUpdateType());
        // A small tolerance is used because 1.1 has no exact float form.
        assertEquals(1.1f, ResourceManager.getServerVersion(app), 0.0001f);
    }
}
