package com.tellenix.bean.topicInfo;

/**
 * 查看笔记的进度（每种模式只有一条）
 */
public class LookUpNotesInfo extends DoTopicInfo {
}
