/*
 * Lists the user's wrong questions for review. Questions come from
 * TopicDataOperater.getWrongTopics by the gather source of seekPstBell, and each is marked to show
 * its answer. The info comes from loadRedoWrongInfo, and the title is set from
 * PageSet.MyWrongTopic after the parent lays out its views.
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

public class MyWrongTopicPerformer extends SeekPstPracticeModePerformer {

    public MyWrongTopicPerformer(Topic3Activity context, BaseTopicDoorBell doorBell) {
        super(context, doorBell);
    }

    @Override
    public void layoutViews(RelativeLayout topBar, FrameLayout numArray, FrameLayout bottomBar) {
        super.layoutViews(topBar, numArray, bottomBar);
        setTitleText(activity.getString(PageSet.MyWrongTopic.getStringId()));
    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell baseTopicDoorBell) {
        return TopicDataHelper.loadRedoWrongInfo(activity, seekPstBell);
    }

    @Override
    public List<TopicEntity> getTopicList() {
        List<TopicEntity> mTopicList = TopicDataOperater.getWrongTopics(activity, seekPstBell.getGatherTopicSource());
        // A null or empty result is returned unchanged, so callers may receive null.
        if (CollectionUtil.isEmpty(mTopicList)) return mTopicList;
        // Every wrong question shows its answer; nothing here lets the user re-answer it.
        for (TopicEntity entity : mTopicList)
            entity.setShowAnswer(true);
        return mTopicList;
    }
}
