/*
 * Abstract base for practice modes driven by a SeekPstAndChSourceTDoorBell. It exposes that typed
 * door bell, does nothing on destroy, and maps chapter info from the controller's current topics.
 */
package com.tellenix.business.topic.topicModePerformers;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.SeekPstAndChSourceTDoorBell;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.mvp.presenter.activity.Topic3Activity;

import java.util.Map;

public abstract class SeekPstPracticeModePerformer extends BasePracticeModePerformer {
    /**
     * Field initializers run after the super constructor, so the cast sees the inherited doorbell.
     * A door bell of a different type throws ClassCastException during construction.
     */
    protected SeekPstAndChSourceTDoorBell seekPstBell = (SeekPstAndChSourceTDoorBell) doorbell;
    public SeekPstPracticeModePerformer(Topic3Activity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryChapterInfoByEntities(activity, controller.getTopics());
    }
}
