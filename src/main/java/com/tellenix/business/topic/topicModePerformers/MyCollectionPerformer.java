/*
 * Shows the user's favourite questions for review. The list comes from
 * TopicDataOperater.getFavoriteTopics, filtered by the gather source on the parent's seekPstBell,
 * and every entry is marked to show its answer. The header info comes from
 * loadReviewCollectionInfo and the title from PageSet.MyCollection.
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
 * 我的收藏
 */

public class MyCollectionPerformer extends SeekPstPracticeModePerformer {
    public MyCollectionPerformer(Topic3Activity context, BaseTopicDoorBell doorBell) {
        super(context, doorBell);
    }

    @Override
    public void layoutViews(RelativeLayout topBar, FrameLayout numArray, FrameLayout bottomBar) {
        super.layoutViews(topBar, numArray, bottomBar);
        setTitleText(activity.getString(PageSet.MyCollection.getStringId()));
    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell baseTopicDoorBell) {
        return TopicDataHelper.loadReviewCollectionInfo(activity, seekPstBell);
    }

    @Override
    public List<TopicEntity> getTopicList() {
        List<TopicEntity> mTopicList = TopicDataOperater.getFavoriteTopics(activity,seekPstBell.getGatherTopicSource());
        // A null or empty result is returned unchanged, so callers may receive null.
        if (CollectionUtil.isEmpty(mTopicList)) return mTopicList;
        // Each favourite shows its answer at once, because this screen is for review rather than
        // answering.
        for (TopicEntity entity : mTopicList) {
            entity.setShowAnswer(true);
        }
        return mTopicList;
    }

}
