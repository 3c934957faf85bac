/*
 * Contract for the object that drives a topic session: it exposes the topic list, the DoTopicInfo
 * holding progress and the TopicTimer, moves between positions, toggles answer display and
 * collection, and ends the session. TopicPresenterBase finds the current topic by indexing
 * getTopics with getTopicInfo().getPosition(), so both must describe the same list.
 */
package com.tellenix.callback;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.ui.widget.TopicTimer;

import java.util.ArrayList;

/**
 * 题目通用接口
 */
public interface TopicController {

    void reset();

    void setPosition(int position, boolean isSetBySlide);

    void setFlags(boolean collected, boolean showNote);

    boolean isReady(boolean jumpToPaper);

    ArrayList<TopicEntity> getTopics();

    DoTopicInfo getTopicInfo();

    TopicTimer getTimer();

    void finish();

    DoTopicInfo getDoTopicInfo();

    void goToPosition(int position, boolean smoothScroll);

    void setAnswerShown(boolean showState, boolean answerVisibility);

    void setCollected(boolean collected);

    void openTopicCard();

    ArrayList<TopicEntity> getTopicList();

    TopicTimer getTimerView();
}
