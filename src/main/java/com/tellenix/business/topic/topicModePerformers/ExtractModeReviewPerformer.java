/*
 * Supplies the topic screen with the questions of one extract-mode test for review. Questions come
 * from TopicDataHelper by the bell's test id, the test info comes from loadExtractModeInfo, and
 * the chapter map is built from the controller's current topics. getTopicList sets allUnanswered
 * and canSwitch later returns it, so canSwitch is only meaningful after getTopicList has run. If
 * any question already has a user answer, answers are revealed on every question. Scores are never
 * shown and no chapter info is given.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.eslog.UserChapterInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.util.CollectionUtil;

import java.util.List;
import java.util.Map;

/**
 * 抽题模式复习
 */

public class ExtractModeReviewPerformer extends BasePracticeModePerformer {
    private final ExtractModeReviewDoorBell doorBell;
    public static final String TAG = "ExtractModeReviewModePerformer";
    /**
     * Set only by getTopicList; an empty or null list leaves the earlier value in place, which
     * starts as false.
     */
    private boolean allUnanswered = false;

    public ExtractModeReviewPerformer(Topic3Activity context, BaseTopicDoorBell doorBell) {
        super(context, doorBell);
        // Throws ClassCastException unless the bell passed in is an ExtractModeReviewDoorBell.
        this.doorBell = (ExtractModeReviewDoorBell) doorBell;
    }

    @Override
    public UserChapterInfo getChapterInfo(BaseTopicDoorBell baseTopicDoorBell) {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell baseTopicDoorBell) {
        return TopicDataHelper.loadExtractModeInfo(doorBell);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        // Built from the topics the controller holds at call time, not from a fresh query.
        return TopicDataHelper.queryChapterInfoByEntities(activity, controller.getTopics());
    }

    @Override
    public void relayoutViews(RelativeLayout topBar, FrameLayout numArray, FrameLayout bottomBar) {
        super.relayoutViews(topBar, numArray, bottomBar);
        setTitleText("测试记录");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public List<TopicEntity> getTopicList() {
        List<TopicEntity> topicEntities = TopicDataHelper.queryExtractModeTopics(activity, doorBell.getTestId());
        // Example: user answers "", "" and "B" make the loop stop at the third question with the
        // flag false, and all three questions then show answers. With all answers empty the flag
        // stays true and the list is returned untouched, so it can still be answered.
        if (!CollectionUtil.isEmpty(topicEntities)) {
            allUnanswered = true;
            for (TopicEntity entity : topicEntities) {
                if (!TextUtils.isEmpty(entity.getUserAnswer())) {
                    allUnanswered = false;
                    break;
                }
            }
        }
        // A null or empty list is returned as is, which also keeps the loop below from running on
        // null.
        if (allUnanswered || CollectionUtil.isEmpty(topicEntities))
            return topicEntities;
        for (TopicEntity entity : topicEntities) {
            entity.setShowAnswer(true);
        }
        return topicEntities;
    }

    @Override
    public boolean canSwitch() {
        // True only when the last loaded list was non-empty and wholly unanswered.
        return allUnanswered;
    }

    @Override
    public boolean canShowScore() {
        return false;
    }


}
