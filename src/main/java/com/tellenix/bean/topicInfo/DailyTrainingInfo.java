/*
 * Tracks one daily-training session. The test id and item bean are copied from a
 * DailyTrainingDoorBell, and the status starts at NoStart. Remaining time is worked out afresh on
 * each call from the bean's duration and begin time, and the timeout check follows from it.
 * Submission is read from the status, not from a separate flag.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.callback.ZoneProvider;
import com.tellenix.enumerate.DailyTraningStatus;
import com.tellenix.util.LogUtil;

/**
 * 每日练习做题信息
 *
 */

public class DailyTrainingInfo extends DoTopicInfo implements DoTopicInfo.NeedSubmitAnswer ,ZoneProvider{
    private String testId;
    private DailyTrainingItemBean mListBean;
    private DailyTraningStatus mDailyTraningStatus=DailyTraningStatus.NoStart;

    /**
     * getTestId on the doorbell reads its bean, so the doorbell must already hold one.
     */
    public DailyTrainingInfo(DailyTrainingDoorBell dailyTrainingDoorBell){
        this.testId = dailyTrainingDoorBell.getTestId();
        this.mListBean = dailyTrainingDoorBell.getListBean();
    }

    public DailyTraningStatus getDailyTraningStatus() {
        return mDailyTraningStatus;
    }

    public void setDailyTraningStatus(DailyTraningStatus dailyTraningStatus) {
        mDailyTraningStatus = dailyTraningStatus;
    }

    /**
     * 返回剩余时间
     */
    public long obtainRemainTime (){
        // The duration is in minutes and is converted to milliseconds, so 30 minutes gives
        // 1,800,000.
        int setDuration = mListBean == null ? 0 : mListBean.getDuration() * 60 * 1000;
        if (setDuration==0){
            setDuration=20*60*1000;//默认为 20 分钟
        }
        long remaintime = 0;

        if (mListBean == null) {

            remaintime = setDuration;
        } else {
            long beginTime = mListBean.getBeginTime();
            // A begin time of 0 means the clock has not started, so the full duration is returned.
            if(beginTime==0L){
                remaintime = setDuration ;
                return remaintime;

            }
            long presenttime=System.currentTimeMillis();
            long doTime=presenttime-beginTime;
            // With 30 minutes set and a start 10 minutes ago, this leaves 1,200,000 ms; once the
            // time is up the result goes negative.
            remaintime = setDuration - doTime;
            LogUtil.log("obtainRemainTime","remainTime"+remaintime);
        }

        return remaintime;
    }
    /**
     * 是否已经超时
     *
     */
    public boolean calcIsTimeOut() {
        return obtainRemainTime() <= 0;
    }




    public String getTestId() {
        return testId;
    }

    public DailyTrainingItemBean getListBean() {
        return mListBean;
    }

    public DailyTrainingInfo setTestId(String testId) {
        this.testId = testId;
        return this;
    }

    public DailyTrainingInfo setListBean(DailyTrainingItemBean listBean) {
        mListBean = listBean;
        return this;
    }

    @Override
    public boolean isHasSubmit() {
        return mDailyTraningStatus==DailyTraningStatus.FinishSubmitSuccess;
    }

    @Override
    public void setHasSubmit(boolean hasSubmit) {
        // Passing false leaves the status unchanged.
        if (hasSubmit) this.mDailyTraningStatus= DailyTraningStatus.FinishSubmitSuccess;
    }

    @Override
    public String getZoneId() {
        return testId;
    }
}
