/*
 * Builds the section list for the free-trial chapter and fills each item with its question count,
 * last-position info, exam info and practice info read from local storage. It loads all chapters
 * through ResourceParser, takes the one at the position of PageSet.FreeTopic, and then updates the
 * TKItem objects of that chapter in place.
 */
package com.tellenix.business.topic;

import android.content.Context;

import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.ResourceParser;
import com.tellenix.database.DBAdapter;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;

import java.util.List;

/**
 * 获取免费试学的题目信息
 */
public class FreeTopicLoader {

    public static List<UnitTopicBean> getFreeTopicSections(Context context) {
        ResourceParser resourceParser = ResourceParser.getInstance(context.getApplicationContext());
        List<Chapter> chapterList = resourceParser.loadChapters();
        // The chapter is chosen by the enum's ordinal, so the parsed chapter order must match
        // PageSet's declaration order; a shorter list makes get throw.
        Chapter chapter = chapterList.get(PageSet.FreeTopic.ordinal());
        List<UnitTopicBean> sections = null;
        if (chapter != null) {
            sections = chapter.getSections();
            for (UnitTopicBean section : sections) {
                for (TKItem item : section.getItems()) {
                    int count = DBAdapter.countTestNumbers(context, item.getId());
                    item.setTotal(count);
                    // This builds an exam bell and, below, a practice bell that differs only in
                    // TopicMode, so the two infos are stored separately.
                    HasChapterTopicDoorBell examTopicDoorBell = new HasChapterTopicDoorBell(item.getId(), item.getName(), section.getName(), PageSet.FreeTopic, TopicMode.Exam);
                    // The zone key is the item id as a string.
                    item.setHasChapterTopicInfo(TopicDataOperater.getLastTopicInfoByZone(context, String.valueOf(item.getId())));
                    //考试信息
                    item.setExamInfo(TopicDataHelper.loadExamInfo(context, (BaseTopicDoorBell) examTopicDoorBell));
                    //做题信息
                    HasChapterTopicDoorBell practiceTopicDoorBell = new HasChapterTopicDoorBell(item.getId(), item.getName(), section.getName(), PageSet.FreeTopic, TopicMode.Practice);
                    item.setPracticeInfo(TopicDataHelper.loadPracticeInfo(context, practiceTopicDoorBell));
                }
            }
        }
        // Returns null when the chosen chapter entry is null; otherwise it returns the same
        // section objects, now filled in.
        return sections;
    }
}
