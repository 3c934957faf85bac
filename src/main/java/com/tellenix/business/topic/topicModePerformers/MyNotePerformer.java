/*
 * Shows the questions the user has written notes on. The list comes from
 * TopicDataOperater.getNoteTopics by the gather source of the parent's seekPstBell, and every
 * entry shows its answer. The info comes from loadLookUpNotesInfo, and the title from
 * PageSet.MyNote is set in relayoutViews rather than layoutViews.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.PageSet;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.util.CollectionUtil;

import java.util.List;

/**
 * 查看做题笔记
 */

public class MyNotePerformer extends SeekPstPracticeModePerformer {
    public MyNotePerformer(Topic3Activity context, BaseTopicDoorBell doorBell) {
        super(context, doorBell);
    }

    /**
     * Only delegates, so topic changes behave exactly as in the parent.
     */
    @Override
    public void onTopicChanged(int currentTopicIndex, TopicEntity topic) {
        super.onTopicChanged(currentTopicIndex, topic);
    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell baseTopicDoorBell) {
        return TopicDataHelper.loadLookUpNotesInfo(activity, seekPstBell);
    }

    @Override
    public void relayoutViews(RelativeLayout topBar, FrameLayout numArray, FrameLayout bottomBar) {
        super.relayoutViews(topBar, numArray, bottomBar);
        setTitleText(activity.getString(PageSet.MyNote.getStringId()));
    }

    @Override
    public List<TopicEntity> getTopicList() {
        List<TopicEntity> mTopicList = TopicDataOperater.getNoteTopics(activity, seekPstBell.getGatherTopicSource());
        // A null or empty result is passed back unchanged and the loop is skipped.
        if (CollectionUtil.isEmpty(mTopicList)) return mTopicList;
        // Answers are revealed on every noted question.
        for (TopicEntity entity : mTopicList) {
            entity.setShowAnswer(true);
        }
        return mTopicList;
    }
}
