/*
 * Tracks position and counts for one topic session and round-trips them through JSON with Gson.
 * calclateTopicCountInfo recomputes the three counts from a topic list. reset rewinds using the
 * stored topicCount, so counting must run first for reset to mark every topic unanswered. toJson
 * serialises the runtime class, so subclass fields are written, while objectFromData always builds
 * the base class. timeStamp is transient and never enters the JSON.
 */
package com.tellenix.bean.topicInfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.TopicEntity;
import com.tellenix.util.CollectionUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 做题进度：做到第几题、题目数、答对数、未答数。
 * 以 JSON 存入 DoTopicInfo 表的 DoTopicInfoBean 列，各子类的字段一并保存。
 */
public class DoTopicInfo implements Serializable {

    /**
     * 需要提交答案的做题（测试类）
     */
    public interface NeedSubmitAnswer {
        boolean isHasSubmit();

        void setHasSubmit(boolean hasSubmit);
    }

    /** 当前做到的题目位置（0 起） */
    protected int position;
    /** 题目总数 */
    protected int topicCount;
    /** 答对的题数 */
    protected int correctCount;
    /** 未作答的题数 */
    protected int notAnswerCount;
    /** 记录的更新时间（读自数据库，不参与计算） */
    protected transient long timeStamp;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getNotAnswerCount() {
        return notAnswerCount;
    }

    /**
     * 按当前作答统计题目数、答对数和未答数；答对即用户答案与正确答案完全相同
     */
    public void calclateTopicCountInfo(List<TopicEntity> topics) {
        // Worked case: with 10 topics, 3 empty answers, 5 answers exactly equal to the right
        // answer and 2 others, the result is topicCount 10, correctCount 5 and notAnswerCount 3;
        // "BA" against "AB" counts as wrong.
        int correct = 0;
        int notAnswer = 0;
        int count = 0;
        if (!CollectionUtil.isEmpty(topics)) {
            count = topics.size();
            for (TopicEntity topic : topics) {
                String userAnswer = topic.getUserAnswer();
                if (TextUtils.isEmpty(userAnswer)) {
                    notAnswer++;
                } else if (TextUtils.equals(userAnswer, topic.getRightAnswer())) {
                    correct++;
                }
            }
        }
        // A null or empty list leaves all three counts at zero.
        topicCount = count;
        correctCount = correct;
        notAnswerCount = notAnswer;
    }

    /**
     * 重新开始：回到第一题，统计清零（题目数保留）
     */
    public void reset() {
        position = 0;
        correctCount = 0;
        notAnswerCount = topicCount;
    }

    public DoTopicInfo setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static DoTopicInfo objectFromData(String str) {
        return new Gson().fromJson(str, DoTopicInfo.class);
    }
}
