/*
 * Holds the ids and names needed to start an extract-mode session, and ExtractModeInfo copies the
 * test id, chapter name, chapter id and class id from it. Its fluent setters return this, so the
 * restart flag and chapter id can be chained after construction. The zone id is the chapter id.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.callback.ZoneProvider;
import com.tellenix.enumerate.TopicMode;

/**
 * 抽题模式门铃
 *
 */

public class ExtractModeDoorBell extends BaseTopicDoorBell implements ZoneProvider {

    private String mClassId;
    private String mTestId;
    private String mChapterName;
    private String chapterId;
    private String courseName;

    private boolean reStart;

    /** 是否重新开始(重新出题) */
    public boolean isReStart() {
        return reStart;
    }

    public ExtractModeDoorBell setReStart(boolean reStart) {
        this.reStart = reStart;
        return this;
    }

    /**
     * Defaults the mode to TopicMode.ExtractMode; the second argument becomes the chapter id and
     * the third the chapter name.
     */
    public ExtractModeDoorBell(String testId, String chapter, String chpaterName, String classId,String courseName) {
        this(testId, chapter, chpaterName, classId,courseName, TopicMode.ExtractMode);
    }

    public ExtractModeDoorBell(String testId, String chapter, String chapterName, String classId,String courseName, TopicMode topicMode) {
        this.mClassId = classId;
        this.mTestId = testId;
        this.chapterId = chapter;
        this.mChapterName = chapterName;
        this.courseName=courseName;
        this.topicMode = topicMode;
    }

    public String getChapterId() {
        return chapterId;
    }


    public String getClassId() {
        return mClassId;
    }

    public String getTestId() {
        return mTestId;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Returns the chapter name passed to the constructor, because there is no separate test name
     * field.
     */
    public String getTestName() {
        return mChapterName;
    }

    public ExtractModeDoorBell setChapterId(String mApiName) {
        this.chapterId = mApiName;
        return this;
    }

    @Override
    public String getZoneId() {
        return chapterId;
    }
}
