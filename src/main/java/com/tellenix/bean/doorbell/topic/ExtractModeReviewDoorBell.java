/*
 * Adds nothing to ExtractModeDoorBell: the constructor forwards all five arguments unchanged, so a
 * review bell carries exactly the same data.
 */
package com.tellenix.bean.doorbell.topic;

/**
 * 抽题模式测试记录的回顾门铃：与抽题时同一份试卷、同一份做题记录
 */
public class ExtractModeReviewDoorBell extends ExtractModeDoorBell {

    public ExtractModeReviewDoorBell(String testId, String chapterId, String chapterName, String classId, String courseName) {
        super(testId, chapterId, chapterName, classId, courseName);
    }
}
