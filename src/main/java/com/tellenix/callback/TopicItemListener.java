/*
 * Callback fired when the topic at a given position is answered, with the chosen answer passed as
 * an int.
 */
package com.tellenix.callback;

import com.tellenix.bean.TopicEntity;

/**
 * 题目项监听者
 */
public interface TopicItemListener {

    void onTopicAnswered(int position, TopicEntity topic, int answer);

}
