/*
 * Builds one TopicCellFragment per topic for a pager. Each fragment gets a door-bell object that
 * carries its index, topic, chapter info, total count, skin mode and whether options can be
 * clicked. The chapter info is looked up in a map keyed by the topic's question id as a string.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.TopicFgtDoorBell;
import com.tellenix.enumerate.SkinMode;
import com.tellenix.ui.adapter.base.CachingFragmentStatePagerAdapter;
import com.tellenix.ui.fragment.TopicCellFragment;
import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * pager翻页练习
 */
public class TopicPagerAdapter extends CachingFragmentStatePagerAdapter {

    private SkinMode skinMode;
    private ArrayList<TopicEntity> topics;
    /**
     * Keyed by the string form of each question id.
     */
    private Map<String,ChaperInfoNew.ListBean> topicInfos;
    private final boolean optionsClickable;

    public TopicPagerAdapter(FragmentManager fm, SkinMode skinMode, boolean optionsClickable, ArrayList<TopicEntity> topics, Map<String, ChaperInfoNew.ListBean> topicInfos) {
        super(fm);
        this.skinMode = skinMode;
        this.topics = topics;
        this.topicInfos = topicInfos;
        this.optionsClickable = optionsClickable;
    }

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(topics) ? 0 : topics.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new door bell and a new fragment are built on every call; any caching is left to the
        // base class.
        TopicFgtDoorBell topicFgtDoorBell = new TopicFgtDoorBell();
        TopicEntity topic = topics.get(position);
        topicFgtDoorBell.setIndex(position);
        topicFgtDoorBell.setTopicEntity(topic);
        // A question id with no map entry gives a null topic info.
        ChaperInfoNew.ListBean listBean = topicInfos.get(topic.getQuestionId() + "");
        topicFgtDoorBell.setTopicInfo(listBean);
        // Every fragment receives the full topic count as its size.
        topicFgtDoorBell.setSize(CollectionUtil.isEmpty(topics) ? 0 : topics.size());
        topicFgtDoorBell.setSkinMode(skinMode);
        topicFgtDoorBell.setOptionesClickable(optionsClickable);
        TopicCellFragment fragment = TopicCellFragment.newInstance(topicFgtDoorBell);
        return fragment;
    }

}
