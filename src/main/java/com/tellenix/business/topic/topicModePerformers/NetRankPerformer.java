/*
 * Shows a ranked set of questions named by the bell. The bell carries a question-id string and a
 * rank type: the ids choose the questions, and the rank type's string resource becomes the title.
 * Info comes from loadViewRankInfo using the stored bell, and the chapter map is built from the
 * controller's topics. Unlike the review modes, answers are not marked to show here.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.topic.db.TopicDataOperater;

import java.util.List;
import java.util.Map;

public class NetRankPerformer extends BasePracticeModePerformer {
    private final NetRankTopicDoorBell doorBell;

    public NetRankPerformer(Topic3Activity context, BaseTopicDoorBell doorBell) {
        super(context, doorBell);
        // Throws ClassCastException unless the bell is a NetRankTopicDoorBell.
        this.doorBell = (NetRankTopicDoorBell) doorBell;
    }

    @Override
    public void onTopicChanged(int currentTopicIndex, TopicEntity topic) {
        super.onTopicChanged(currentTopicIndex, topic);

        if (doorBell.getTopicNetRankType() == TopicNetRankType.WrongSetRank) {


        }

    }

    @Override
    public void layoutViews(RelativeLayout top, FrameLayout numArea, FrameLayout bottom) {
        super.layoutViews(top, numArea, bottom);
        // getTopicNetRankType must not return null here, or the getStringId call throws.
        setTitleText(activity.getString(doorBell.getTopicNetRankType().getStringId()));
    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell needInitData) {
        // Reads from the bell stored at construction, not from the needInitData argument.
        return TopicDataHelper.loadViewRankInfo(activity, doorBell);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        // Uses the topics the controller holds at call time.
        return TopicDataHelper.queryChapterInfoByEntities(activity, controller.getTopics());
    }

    @Override
    public List<TopicEntity> getTopicList() {
        // The id string goes to getViewRankTopics unchanged; its format is whatever that method
        // parses.
        String ids = doorBell.getQuestionIds();
        return TopicDataOperater.getViewRankTopics(ids);
    }
}
