/*
 * Carries a daily-training topic mode and its item bean to the screen that starts a session, and
 * DailyTrainingInfo reads the test id and bean from it. The zone id is the bean's test id, so a
 * bean must be set before getTestId or getZoneId is called.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.callback.ZoneProvider;
import com.tellenix.enumerate.TopicMode;

/**
 * 每日练习门铃
 *
 */

public class DailyTrainingDoorBell extends BaseTopicDoorBell implements ZoneProvider {


    DailyTrainingItemBean mListBean;
    TopicMode mTopicMode;

    public DailyTrainingDoorBell(TopicMode topicMode,DailyTrainingItemBean listBean){
        this.mTopicMode=topicMode;
        this.mListBean=listBean;
    }

    /**
     * Leaves the list bean null, so set it with setListBean before asking for the test id.
     */
    public DailyTrainingDoorBell(TopicMode topicMode){
        this.mTopicMode=topicMode;
    }


    public DailyTrainingItemBean getListBean() {
        return mListBean;
    }


    public String getTestId(){
        return mListBean.getTestId();
    }

    @Override
    public TopicMode getTopicMode() {
        return mTopicMode;
    }

    public DailyTrainingDoorBell setListBean(DailyTrainingItemBean listBean) {
        mListBean = listBean;
        return this;
    }

    @Override
    public DailyTrainingDoorBell setTopicMode(TopicMode topicMode) {
        mTopicMode = topicMode;
        return this;
    }

    @Override
    public String getZoneId() {
        return getTestId();
    }
}
