/*
 * Shows the wrong-answer set of the latest daily training as a read-only practice. Topic info
 * comes from the wrong-set loader for the daily-training door bell, and topics come from the
 * latest daily training with every answer revealed. The screen is titled with the wrong-set
 * string. It shows no score, refuses switching, and gives a fixed tip when there are no topics.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.eslog.UserChapterInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Map;

public class WrongTopicPracticeModePerformer extends BasePracticeModePerformer {
    private final DailyTrainingDoorBell doorBell;

    public WrongTopicPracticeModePerformer(Topic3Activity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // The cast throws ClassCastException for any other door bell type.
        this.doorBell = (DailyTrainingDoorBell) doorBell;
    }

    @Override
    public UserChapterInfo getChapterInfo(BaseTopicDoorBell doorBell) {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public DoTopicInfo getTopicInfo(BaseTopicDoorBell doorBell) {
        return TopicDataHelper.loadDailyTrainingWrongSetInfo(activity, this.doorBell);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryChapterInfoByEntities(activity.getApplicationContext(), controller.getTopics());
    }

    @Override
    public void relayoutViews(RelativeLayout rlTopicContainer, FrameLayout topicOtherContainer, FrameLayout rlOtherContainer) {
        super.relayoutViews(rlTopicContainer, topicOtherContainer, rlOtherContainer);
        setTitleText(rlTopicContainer.getResources().getString(R.string.dt_test_wrongset));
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
        // Not filtered by the door bell's test id; this loads the topics of the latest daily
        // training.
        List<TopicEntity> entities = TopicDataHelper.queryLatestDailyTrainingTopics(activity.getApplicationContext());
        // A null or empty list is returned as it is; otherwise every topic shows its answer.
        if(!CollectionUtil.isEmpty(entities)){
            for (TopicEntity entity :
                    entities) {
                entity.setShowAnswer(true);
            }
        }
        return entities;
    }

    @Override
    public String getEmptyTip() {
        // Tip text shown when the topic list is empty.
        return "暂无错题";
    }

    @Override
    public boolean canShowScore() {
        return false;
    }


    @Override
    public boolean canSwitch() {
        // Switching is always off for this set.
        return false;
    }
}
