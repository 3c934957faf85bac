/*
 * Practice-mode performer for one chapter: the title comes from the chapter name and progress from
 * loadPracticeInfo. The topic list comes from two helper sync calls followed by a local read by
 * chapter id and mode. After that, each topic with a non-empty answer is set to show its answer.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.topic.db.TopicDataOperater;

import java.util.List;

/**
 * 章节练习：按章节的题号列表逐题练习，答后即显示答案。
 */
public class PracticeModePerformer extends BasePracticeModePerformer {
    private final HasChapterTopicDoorBell doorBell;

    public PracticeModePerformer(Topic3Activity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // Requires a HasChapterTopicDoorBell; any other bell type fails this cast with
        // ClassCastException.
        this.doorBell = (HasChapterTopicDoorBell) doorBell;
    }

    @Override
    public void layoutViews(RelativeLayout middleContainer, FrameLayout container, FrameLayout bottomBar) {
        super.layoutViews(middleContainer, container, bottomBar);
        setTitleText(doorBell.getChapterName());
    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell bell) {
        // Uses the stored doorBell; the bell argument is ignored.
        return TopicDataHelper.loadPracticeInfo(activity, doorBell);
    }

    /**
     * 先从服务器更新本章题号与做题记录，再读本地题目
     */
    @Override
    public List<TopicEntity> getTopicList() {
        TopicDataHelper.syncChapterProgress(activity, doorBell);
        TopicDataHelper.downloadUserAnswers(activity, doorBell);
        List<TopicEntity> entities = TopicDataOperater.getTopicsForZone(activity, doorBell.getChapterId(), doorBell.getTopicMode());
        // 已作答的题目打开时就显示答案
        if (entities != null) {
            for (TopicEntity entity : entities) {
                entity.setShowAnswer(entity.getUserAnswer() != null && entity.getUserAnswer().length() > 0);
            }
        }
        return entities;
    }
}
