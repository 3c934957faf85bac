/*
 * Doorbell holding a start position and a topic mode; the constructor stores both, writing
 * topicMode into the field inherited from BaseTopicDoorBell.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.TopicMode;

/**
 * 打开后定位到指定题目的门铃
 */
public class SeekPositionTopicDoorBell extends BaseTopicDoorBell {

    /** 开始的题目位置 */
    private int position;

    public SeekPositionTopicDoorBell(int seekPosition, TopicMode topicMode) {
        this.position = seekPosition;
        this.topicMode = topicMode;
    }

    public int getPosition() {
        return position;
    }
}
