/*
 * Adds a GatherTopicSource to the seek-position doorbell. The position and mode go to the parent
 * constructor, and the source is kept here and is only read back through its getter.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.GatherTopicSource;
import com.tellenix.enumerate.TopicMode;

/**
 * 定位到指定题目，并按来源（MainTestItem）筛选试题的门铃：查看收藏、错题重做、查看笔记
 */
public class SeekPstAndChSourceTDoorBell extends SeekPositionTopicDoorBell {

    private GatherTopicSource gatherTopicSource;

    public SeekPstAndChSourceTDoorBell(int seekPosition, TopicMode topicMode, GatherTopicSource gatherTopicSource) {
        super(seekPosition, topicMode);
        this.gatherTopicSource = gatherTopicSource;
    }

    public GatherTopicSource getGatherTopicSource() {
        return gatherTopicSource;
    }
}
