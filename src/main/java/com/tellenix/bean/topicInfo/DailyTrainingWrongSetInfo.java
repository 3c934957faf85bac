/*
 * Progress holder with no fields of its own; the constructor ignores the doorbell, so it carries
 * only the inherited DoTopicInfo counters.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;

/**
 * 每日一练错题重做的进度（每种模式只有一条）。
 * 错题取自最近的所有测试，门铃可以不带测试（listBean 为 null），所以这里不保存测试 id。
 */
public class DailyTrainingWrongSetInfo extends DoTopicInfo {

    public DailyTrainingWrongSetInfo(DailyTrainingDoorBell bell) {
    }
}
