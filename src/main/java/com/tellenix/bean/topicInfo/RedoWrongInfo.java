package com.tellenix.bean.topicInfo;

/**
 * 错题重做的进度（每种模式只有一条）
 */
public class RedoWrongInfo extends DoTopicInfo {
}
