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

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        if (UserInfo.getInstance().hasLogin()) {
            UserInfo.getInstance().logout(0);
        }
        ResourceManager.installDefaultResource(RuntimeEnvironment.getApplication());
    }

    /** Starts the question screen the way the app's screens do, and waits for its pages. */
    static Topic3Activity open(HasChapterTopicDoorBell bell) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Topic3Activity.start(host, bell);
        Intent started = shadowOf(host).getNextStartedActivity();
        Topic3Activity topic = Robolectric.buildActivity(Topic3Activity.class, started).setup().get();
        ViewPager pager = topic.findViewById(R.id.view_pager);
        for (int i = 0; i < 200 && pager.getAdapter() == null
                && topic.findViewById(R.id.tv_empty).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return topic;
    }

    static HasChapterTopicDoorBell blood() {
        return new HasChapterTopicDoorBell(1002, "血液", "生理学", PageSet.FreeTopic, TopicMode.Practice);
    }

    static View page(Topic3Activity topic) {
        ViewPager pager = topic.findViewById(R.id.view_pager);
        TopicCellFragment fragment = (TopicCellFragment) ((TopicPagerAdapter) pager.getAdapter())
                .getCachedFragment(pager.getCurrentItem());
        return fragment.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View bottom(Topic3Activity topic, int id) {
        return topic.findViewById(R.id.fl_bottom_bar).findViewById(id);
    }

    @Test
    public void answeringShowsTheAnswerAndIsSavedThenNextAndPrevious() throws Exception {
        Topic3Activity topic = open(blood());
        View page = page(topic);
        List<TopicEntity> topics = TopicDataOperater.getTopicsForZone(topic, 1002, TopicMode.Practice);
        assertEquals("1/6", text(page, R.id.tv_topic_progress));
        assertEquals(topics.get(0).getTitle(), text(page, R.id.tv_topic));
        assertEquals(View.GONE, page.findViewById(R.id.ll_down).getVisibility());

        LinearLayout options = page.findViewById(R.id.ll_topic_main);
        assertEquals(topics.get(0).getOptions().size(), options.getChildCount());
        options.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_down).getVisibility());
        assertEquals("正确答案 " + topics.get(0).getRightAnswer(), text(page, R.id.tv_true_answer));
        assertEquals("我的答案 A", text(page, R.id.tv_my_answer));
        assertFalse(((CompoundButton) options.getChildAt(0)).isEnabled());
        assertEquals("A", TopicDataOperater.getTopicsForZone(topic, 1002, TopicMode.Practice).get(0).getUserAnswer());

        ViewPager pager = topic.findViewById(R.id.view_pager);
        bottom(topic, R.id.ib_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/6", text(page(topic), R.id.tv_topic_progress));
        bottom(topic, R.id.ib_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        // leaving keeps the position: the next start opens where the user was
        bottom(topic, R.id.ib_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        topic.onPause();
        assertEquals(1, TopicDataOperater.getLastTopicInfo(topic).getPosition());
        assertEquals(1002, TopicDataOperater.getLastTopicInfo(topic).getChapterId());
    }

    @Test
    public void aQuestionPageShowsItsAnalysisAndDifficultyWhenTheAnswerIsAsked() throws Exception {
        Topic3Activity topic = open(blood());
        TopicEntity first = TopicDataOperater.getTopicsForZone(topic, 1002, TopicMode.Practice).get(0);
        View answer = bottom(topic, R.id.tv_answer);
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
        Topic3Activity topic = open(new HasChapterTopicDoorBell(999, "无", "无", PageSet.FreeTopic, TopicMode.Practice));
        TextView empty = topic.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse(empty.getText().toString().isEmpty());
    }
}
