/*
 * Bean for one test under an exam: an id and a name, a topic total, and progress objects filled in
 * for list display. The hasChapterTopicInfo, examInfo and practiceInfo fields are written by
 * separate setters that never touch one another, so keeping them consistent is up to the caller.
 */
package com.tellenix.bean.xml;

import com.tellenix.bean.God;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.bean.topicInfo.PracticeInfo;

/**
 * chapterinfo.xml 中试卷下的一套测试（test），id 即 DataBaseTest.ChartperId；
 * 列表显示时再填入题目数和做题进度
 */
public class Test extends God {

    private int id;
    private String name;
    /** 题目数 */
    private int total;
    /** 最近一次练习或测试的进度 */
    private HasChapterTopicInfo hasChapterTopicInfo;
    /**
     * Both ExamInfo and PracticeInfo are HasChapterTopicInfo subclasses, so the general field may
     * hold the same object that one of these two mode-specific fields holds.
     */
    private ExamInfo examInfo;
    private PracticeInfo practiceInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public HasChapterTopicInfo getHasChapterTopicInfo() {
        return hasChapterTopicInfo;
    }

    public void setHasChapterTopicInfo(HasChapterTopicInfo hasChapterTopicInfo) {
        this.hasChapterTopicInfo = hasChapterTopicInfo;
    }

    public ExamInfo getExamInfo() {
        return examInfo;
    }

    public void setExamInfo(ExamInfo examInfo) {
        this.examInfo = examInfo;
    }

    public PracticeInfo getPracticeInfo() {
        return practiceInfo;
    }

    public void setPracticeInfo(PracticeInfo practiceInfo) {
        this.practiceInfo = practiceInfo;
    }
}
