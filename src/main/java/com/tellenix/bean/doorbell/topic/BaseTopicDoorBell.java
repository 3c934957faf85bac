/*
 * Base argument type for the question page that adds one mode value to the serializable base.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.bean.doorbell.BaseDoorBell;
import com.tellenix.enumerate.TopicMode;

/**
 * 做题页面（Topic3Activity）门铃的基类：带做题模式，随 Intent 传递
 */
public class BaseTopicDoorBell extends BaseDoorBell {

    protected TopicMode topicMode;

    public TopicMode getTopicMode() {
        return topicMode;
    }

    /**
     * Returns the base type, so a chain started on a subclass needs a cast to reach the subclass's
     * setters.
     */
    public BaseTopicDoorBell setTopicMode(TopicMode topicMode) {
        this.topicMode = topicMode;
        return this;
    }
}
