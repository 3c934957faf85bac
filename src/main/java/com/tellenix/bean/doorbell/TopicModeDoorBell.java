/*
 * Immutable argument object for the mode-choice page. It holds the paper's year, page set name,
 * time limit, school, join and pass counts, id, name and group, all set in one constructor.
 */
package com.tellenix.bean.doorbell;

/**
 * 选择做题方式（练习/测试）页面的门铃：一个章节或一份试卷
 */
public class TopicModeDoorBell extends BaseDoorBell {

    private String year;
    private String pageSetName;
    /** 测试时长（秒） */
    private int examSeconds;
    private String school;
    /**
     * The join and pass counts are long; a pass rate such as 300 / 1200 = 25% needs joinCount
     * above 0 and floating-point rather than integer division.
     */
    private long joinCount;
    private long passCount;
    private int testId;
    private String testName;
    private String groupName;

    public TopicModeDoorBell(String year, String pageSetName, int examSeconds, String school,
                             long joinCount, long passCount, int testId, String testName, String groupName) {
        this.year = year;
        this.pageSetName = pageSetName;
        this.examSeconds = examSeconds;
        this.school = school;
        this.joinCount = joinCount;
        this.passCount = passCount;
        this.testId = testId;
        this.testName = testName;
        this.groupName = groupName;
    }

    public String getYear() {
        return year;
    }

    public String getPageSetName() {
        return pageSetName;
    }

    public int getExamSeconds() {
        return examSeconds;
    }

    public String getSchool() {
        return school;
    }

    public long getJoinCount() {
        return joinCount;
    }

    public long getPassCount() {
        return passCount;
    }

    public int getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public String getGroupName() {
        return groupName;
    }
}
