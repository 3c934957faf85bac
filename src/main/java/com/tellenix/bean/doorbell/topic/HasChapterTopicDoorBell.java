/*
 * Carries a chapter's numeric id, name, course name, entrance page set and topic mode to a topic
 * screen. The zone id is the chapter id as text, so instances for the same chapter share a zone.
 * The setters for chapter id and name return this for chaining, while setCourseName returns
 * nothing.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.callback.ZoneProvider;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 需要章节信息的门铃
 *
 */
public class HasChapterTopicDoorBell extends BaseTopicDoorBell  implements ZoneProvider{
    protected int chapterId;
    /**
     * The annotation has source retention, so it is dropped at compile time and restricts no value
     * at run time.
     */
    protected @EntrancePagesetLimit String chapterName;
    private   String courseName;
    private PageSet entrancePageSet;

    /** 包含章名以及节的名字 */
    public HasChapterTopicDoorBell(int chapterId, String chapterName, String courseName,@Deprecated @EntrancePagesetLimit PageSet entrancePageSet, TopicMode topicMode) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.topicMode=topicMode;
        this.courseName=courseName;
        this.entrancePageSet=entrancePageSet;

    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public PageSet getEntrancePageSet() {
        return entrancePageSet;
    }

    public String getCourseName() {
        return courseName;
    }

    public HasChapterTopicDoorBell setChapterId(int chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public HasChapterTopicDoorBell setChapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    @Override
    public String getZoneId() {
        // Converts the int to its decimal text, so chapter 12 gives "12".
        return chapterId+"";
    }

    @Deprecated
    public HasChapterTopicDoorBell(int chapterId, String chapterName, @Deprecated @EntrancePagesetLimit PageSet entrancePageSet, TopicMode topicMode) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.topicMode=topicMode;
        this.entrancePageSet=entrancePageSet;
    }


    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EntrancePagesetLimit{}
}
