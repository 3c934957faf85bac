/*
 * Records one extract-mode session built from an ExtractModeDoorBell. The ids and test name are
 * copied at construction, the begin time defaults to the moment of creation, and the end time is
 * set separately. The duration comes from those two times, and a submitted flag marks whether
 * answers were sent.
 */
package com.tellenix.bean.topicInfo;

import android.text.TextUtils;

import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.callback.ZoneProvider;

/**
 * 抽题模式做题信息
 *
 */

public class ExtractModeInfo extends DoTopicInfo implements ZoneProvider, DoTopicInfo.NeedSubmitAnswer {
    private String testId;
    private String chapterId;
    /**
     * Set at construction; setBeginTime can override it.
     */
    private long beginTime = System.currentTimeMillis();
    private long endTime;
    private boolean hasSubmit;//是否submit过

    private String testName;

    public ExtractModeInfo(ExtractModeDoorBell extractModeDoorBell){
        this.testId = extractModeDoorBell.getTestId();
        this.testName = extractModeDoorBell.getTestName();
        this.chapterId = extractModeDoorBell.getChapterId();
        this.classId = extractModeDoorBell.getClassId();

    }


    public String getChapterId() {
        return chapterId;
    }

    /**
     * Fallback zone id, which getZoneId uses when chapterId is null or empty.
     */
    private String classId;//chapterId为空时用作存储ID
    private ExtractModeChapterInfoBean mModeInfo;

    public ExtractModeChapterInfoBean getModeInfo() {
        return mModeInfo;
    }

    public void setModeInfo(ExtractModeChapterInfoBean modeInfo) {
        mModeInfo = modeInfo;
    }


    public void setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    public ExtractModeInfo setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public ExtractModeInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getTestId() {
        return testId;
    }


    public boolean isHasSubmit() {
        return hasSubmit;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getDuration(){
        // Gives whole seconds, truncated, so a begin of 1,000 and an end of 62,500 give 61. With
        // no end time set the end is 0 and the result is negative.
        return (endTime-beginTime)/1000;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String getZoneId() {
        return TextUtils.isEmpty(chapterId)?classId:chapterId;
    }
}
