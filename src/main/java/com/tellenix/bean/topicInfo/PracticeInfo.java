/*
 * Practice progress built from a chapter doorbell: the chapter id, chapter name and course go to
 * the parent, and the mode and entrance page are copied from the bell.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;

/**
 * 章节/试卷的练习进度
 */
public class PracticeInfo extends HasChapterTopicInfo {

    public PracticeInfo(HasChapterTopicDoorBell bell) {
        super(bell.getChapterId(), bell.getChapterName(), bell.getCourseName());
        this.topicMode = bell.getTopicMode();
        this.entrancePage = bell.getEntrancePageSet();
    }
}
