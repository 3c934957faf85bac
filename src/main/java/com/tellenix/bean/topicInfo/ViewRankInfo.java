package com.tellenix.bean.topicInfo;

/**
 * 查阅排行榜试题的进度（每种模式只有一条）
 */
public class ViewRankInfo extends DoTopicInfo {
}
