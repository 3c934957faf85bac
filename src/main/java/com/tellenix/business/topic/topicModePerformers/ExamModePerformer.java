/*
 * Exam-mode performer for one chapter. It sets the title from the chapter name, starts the timer
 * once the views are laid out again, and loads exam progress. For the topic list it syncs chapter
 * progress first, then reads local topics by chapter id and mode.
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
 * 章节测试：按章节的题号列表计时答题，答完一题自动下一题，交卷后显示成绩。
 */
public class ExamModePerformer extends BaseExamModePerformer {
    private final HasChapterTopicDoorBell doorBell;

    public ExamModePerformer(Topic3Activity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // The cast requires a HasChapterTopicDoorBell; any other bell type throws
        // ClassCastException here.
        this.doorBell = (HasChapterTopicDoorBell) doorBell;
    }

    @Override
    public void layoutViews(RelativeLayout middleContainer, FrameLayout container, FrameLayout bottomBar) {
        super.layoutViews(middleContainer, container, bottomBar);
        setTitleText(doorBell.getChapterName());
    }

    /**
     * 放好底栏后开始计时
     */
    @Override
    public void relayoutViews(RelativeLayout middleContainer, FrameLayout container, FrameLayout bottomBar) {
        super.relayoutViews(middleContainer, container, bottomBar);
        controller.getTimerView().start();
    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell bell) {
        // Progress comes from TopicDataHelper.loadExamInfo with the stored doorBell; the bell
        // parameter is not used.
        return TopicDataHelper.loadExamInfo(activity, doorBell);
    }

    /**
     * 先从服务器更新本章题号，再读本地题目（带上次测试的答案）
     */
    @Override
    public List<TopicEntity> getTopicList() {
        TopicDataHelper.syncChapterProgress(activity, doorBell);
        return TopicDataOperater.getTopicsForZone(activity, doorBell.getChapterId(), doorBell.getTopicMode());
    }

    @Override
    public void onDestroy() {
    }
}
