package com.tellenix.bean.topicInfo;

/**
 * 查看收藏的进度（每种模式只有一条）
 */
public class ReviewCollectionInfo extends DoTopicInfo {
}
