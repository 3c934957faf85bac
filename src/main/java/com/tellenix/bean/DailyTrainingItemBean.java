/*
 * Holds one daily practice item with its test id and name, status values, timing and counts. Two
 * derived helpers give a millisecond duration and whether status equals DAILY_TODAY_JOIN.
 */
package com.tellenix.bean;

/**
 * 每日一练项目的Bean类
 */
public class DailyTrainingItemBean extends God {

    /**
     * Fields are protected so subclasses can read them directly without the getters.
     */
    protected String testName;
    protected int status;
    protected int numbers;
    protected long beginTime;
    protected long endTime;
    protected int duration;
    protected int total;
    protected int ustatus;

    protected String testId;

    public static final int DAILY_TODAY_JOIN = 1;

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUstatus() {
        return ustatus;
    }

    public void setUstatus(int ustatus) {
        this.ustatus = ustatus;
    }

    public long getDurationMillisecond() {
        // Treats duration as minutes, so 30 becomes 30 * 60 * 1000 = 1,800,000. The product is
        // computed in int and widened to long only on return, so it is exact only for durations up
        // to 35,791.
        return this.duration * 60 * 1000;
    }

    public boolean getPaperTestState() {
        // True only when status equals 1, and any other value, including the default 0, gives
        // false.
        return getStatus() == DAILY_TODAY_JOIN;
    }
}
