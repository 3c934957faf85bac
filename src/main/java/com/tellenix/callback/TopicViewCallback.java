/*
 * Hooks that a topic screen hands to a mode-specific handler. The handler supplies chapter info,
 * DoTopicInfo and the topic list for a doorbell, lays out and relays out the root, bottom and
 * answer containers, and checks answers against the topic info. It also follows lifecycle events
 * from onCreate through onResume and onPause to onDestroy. The boolean queries decide whether a
 * score can be shown, switching is allowed and favoriting is offered, and getEmptyTip supplies the
 * tip text; TopicPresenterBase gives defaults for several of these.
 */
package com.tellenix.callback;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.eslog.UserChapterInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 题目视图回调接口
 */
public interface TopicViewCallback {

    UserChapterInfo getChapterInfo(BaseTopicDoorBell doorBell);

    void onTopicChanged(int position, TopicEntity topic);

    void onCreate(Context context, BaseTopicDoorBell doorBell);

    void onShare(Context context, BaseTopicDoorBell doorBell, TopicEntity topic);

    void setContainer(FrameLayout container);

    void layoutViews(RelativeLayout rootView, FrameLayout bottomAreaContainer, FrameLayout answerAreaContainer);

    boolean checkAnswers(ArrayList<TopicEntity> topics, DoTopicInfo topicInfo);

    void onDestroy();

    DoTopicInfo getTopicInfo(BaseTopicDoorBell doorBell);

    Map<String, ChaperInfoNew.ListBean> getChapterMap();

    void relayoutViews(RelativeLayout rootView, FrameLayout bottomAreaContainer, FrameLayout answerAreaContainer);

    void onResume();

    void onPause();

    List<TopicEntity> getTopicList();

    boolean canShowScore();

    boolean canSwitch();

    String getEmptyTip();

    boolean isFavorable();

}
