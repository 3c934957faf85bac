/*
 * Opens a ranking view over the given question ids. Each constructor passes TopicMode.ViewRank and
 * a seek position to the parent, and records which ranking type to show.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.TopicMode;
import com.tellenix.enumerate.TopicNetRankType;

/**
 * 网络排行榜门铃
 * 
 */
public class NetRankTopicDoorBell extends SeekPositionTopicDoorBell {
	/** 试题Ids */
	private String questionIds;
	private TopicNetRankType mTopicNetRankType;
	private float readablePrecent;

	/**
	 * @param questionIds
	 *            所有的试题id
	 */
	public NetRankTopicDoorBell(String questionIds, int seekPosition) {
		// No rank type is passed here, so it defaults to CollectRank and the readable percentage
		// stays 0.
		super(seekPosition, TopicMode.ViewRank);
		this.questionIds = questionIds;
		mTopicNetRankType=TopicNetRankType.CollectRank;
	}
	/**
	 * @param questionIds  所有的试题id
	 * @param seekPosition 位置（没有请填写-1）
	 * @param readablePrecent 阅读度
	 */
	public NetRankTopicDoorBell(String questionIds, int seekPosition,float readablePrecent,TopicNetRankType mTopicNetRankType) {
		super(seekPosition, TopicMode.ViewRank);
		this.questionIds = questionIds;
		this.readablePrecent=readablePrecent;
		this.mTopicNetRankType=mTopicNetRankType;
	}

	public NetRankTopicDoorBell(String questionIds,float readablePrecent) {
		// A seek position of -1 marks no position, and the rank type is fixed to WrongSetRank.
		super(-1, TopicMode.ViewRank);
		this.questionIds = questionIds;
		mTopicNetRankType=TopicNetRankType.WrongSetRank;
	}


	public String getQuestionIds() {
		return questionIds;
	}
	public TopicNetRankType getTopicNetRankType() {
		return mTopicNetRankType;
	}
	/**
	 * Returns this so the type can be changed in a chained call.
	 */
	public NetRankTopicDoorBell setTopicNetRankType(TopicNetRankType topicNetRankType) {
		mTopicNetRankType = topicNetRankType;
		return this;
	}
	
	
	
}
