/*
 * Runs the review screen for one daily training test. Topic info and topics are loaded through
 * TopicDataHelper using the test id from the DailyTrainingDoorBell, and the screen is titled with
 * the test-record string. No score is ever shown. getTopicList checks whether any topic already
 * has an answer, and that result both reveals the answers and is what canSwitch reports later, so
 * canSwitch only means something once getTopicList has run.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.text.TextUtils;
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
import com.tellenix.ui.view.Anticlockwise;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Map;

public class DailyTrainingPracticeModePerformer extends BasePracticeModePerformer {

    private Anticlockwise timer;
    /**
     * True only when the last non-empty topic list had no topic with a user answer. A null or
     * empty list leaves the previous value untouched, which starts as false.
     */
    private boolean hasUnanswered = false;
    private final DailyTrainingDoorBell doorBell;

    public DailyTrainingPracticeModePerformer(Topic3Activity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // Keeps a typed copy of the door bell. The cast throws ClassCastException if another
        // BaseTopicDoorBell subtype is passed in.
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
        // Reads the typed field, so the doorBell argument is not used.
        return TopicDataHelper.loadDailyTrainingInfo(activity, this.doorBell);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryChapterInfoByEntities(activity, controller.getTopics());
    }

    @Override
    public void relayoutViews(RelativeLayout rlTopicContainer, FrameLayout topicOtherContainer, FrameLayout rlOtherContainer) {
        super.relayoutViews(rlTopicContainer, topicOtherContainer, rlOtherContainer);
        setTitleText(rlTopicContainer.getResources().getString(R.string.dt_test_record));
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
        List<TopicEntity> entities = TopicDataHelper.queryDailyTrainingTopics(activity,
                doorBell.getTestId());
        // Starts by assuming nothing is answered, then clears the flag at the first topic whose
        // user answer is non-empty. Example: answers null, "B", null give false at the second
        // topic, and the loop stops there.
        if(!CollectionUtil.isEmpty(entities)){
            hasUnanswered = true;
            for (TopicEntity entity :
                    entities) {
                String userAnswer = entity.getUserAnswer();
                if(!TextUtils.isEmpty(userAnswer)){
                    hasUnanswered = false;
                    break;
                }
            }
        }

        // Once at least one topic has an answer, every topic is marked to show its answer. A fully
        // unanswered list is returned unchanged.
        if(!hasUnanswered&&!CollectionUtil.isEmpty(entities)){
            for (TopicEntity entity :
                    entities) {
                entity.setShowAnswer(true);
            }
        }
        return entities;
    }


    @Override
    public boolean canShowScore() {
        return false;
    }

    @Override
    public boolean canSwitch() {
        // Switching is allowed only while no loaded topic has been answered, as recorded by
        // getTopicList.
        return hasUnanswered;
    }
}
