/*
 * Mutable argument object for a single question page, filled through setters: the position, the
 * question, its statistics, the total count, the skin, and whether the options respond to taps.
 * isShowAnswer is derived from the question rather than a stored flag, so it reflects the
 * question's state at the moment it is called.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.SkinMode;

/**
 * 单页试题（TopicCellFragment）的参数
 */
public class TopicFgtDoorBell extends BaseDoorBell {

    /**
     * The position of this question, with size as the count it belongs to; neither is checked
     * against the other here.
     */
    private int index;
    private TopicEntity topicEntity;
    /** 该题的统计（难度、评论、收藏、错误率），没有时为 null */
    private ChaperInfoNew.ListBean topicInfo;
    private int size;
    private SkinMode skinMode;
    private boolean optionesClickable;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TopicEntity getTopicEntity() {
        return topicEntity;
    }

    public void setTopicEntity(TopicEntity topicEntity) {
        this.topicEntity = topicEntity;
    }

    public ChaperInfoNew.ListBean getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(ChaperInfoNew.ListBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public SkinMode getSkinMode() {
        return skinMode;
    }

    public void setSkinMode(SkinMode skinMode) {
        this.skinMode = skinMode;
    }

    public boolean isOptionesClickable() {
        return optionesClickable;
    }

    public void setOptionesClickable(boolean optionesClickable) {
        this.optionesClickable = optionesClickable;
    }

    /**
     * 是否显示答案：跟随试题本身的显示状态
     */
    public boolean isShowAnswer() {
        // Returns false when no question has been set, instead of throwing.
        return topicEntity != null && topicEntity.isShowAnswer();
    }
}
