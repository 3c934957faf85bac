/*
 * Summarises one class for the map header. setData copies the name, description and rank from a
 * class and keeps that class. getLocalChangeData then recounts progress from that class's chapters
 * and returns this bean for chaining. setData must come first, because the recount reads the
 * stored class.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 听课地图顶部两页的数据：一个班级的完成度、排名、已听章节、已做测试，以及班级名称和简介
 */
public class MapTopViewPagerBean extends God {

    private ClassMapBean.MapVideoDetail detail;

    private String className;
    private String classDesc;
    private int videoClassProgress;
    private int videoProgressRand;
    private int videoOverCount;
    private int videoCount;
    private int testCount;
    private int testOverCount;

    public void setData(ClassMapBean.MapVideoDetail detail) {
        this.detail = detail;
        className = detail.getParentName();
        classDesc = detail.getClassDesc();
        videoProgressRand = detail.getRank();
    }

    /**
     * 按章节的本地播放记录和测试成绩重新统计
     */
    public MapTopViewPagerBean getLocalChangeData() {
        // The counters are reset so that a second call after new local data recounts instead of
        // adding to the old totals.
        videoCount = 0;
        videoOverCount = 0;
        testCount = 0;
        testOverCount = 0;
        int rateSum = 0;
        List<ClassMapBean.MapVideoDetail.ChapterBean> chapters = detail.getChapters();
        if (chapters != null) {
            for (ClassMapBean.MapVideoDetail.ChapterBean chapter : chapters) {
                videoCount++;
                int rate = chapter.queryVideoInfoRate();
                rateSum += rate;
                if (chapter.getVideoInfo() != null) {
                    // Counts chapters that have a play record attached, not only the finished
                    // ones.
                    videoOverCount++;
                }
                // Only chapters with a linked practice chapter count as having a test. A score of
                // 0 or more means the test was taken, since -1 marks no result.
                if (!TextUtils.isEmpty(chapter.getCorrChapterId())) {
                    testCount++;
                    if (chapter.getTestScore() >= 0) {
                        testOverCount++;
                    }
                }
            }
        }
        // An integer average of the chapter rates, truncated: rates 100, 50 and 51 give 201 / 3 =
        // 67, and an empty class gives 0.
        videoClassProgress = videoCount == 0 ? 0 : rateSum / videoCount;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public String getClassDesc() {
        return classDesc;
    }

    /**
     * 已完成的百分比（各章节观看进度的平均）
     */
    public int getVideoClassProgress() {
        return videoClassProgress;
    }

    /**
     * 超过了百分之多少的学员，0 表示没有排名
     */
    public int getVideoProgressRand() {
        return videoProgressRand;
    }

    public int getVideoOverCount() {
        return videoOverCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getTestCount() {
        return testCount;
    }

    public int getTestOverCount() {
        return testOverCount;
    }
}
