/*
 * Session info for a chapter, keyed by its int chapter id, which in text form is also the zone id.
 * Instances come from the constructors with chained setters, or from JSON through objectFromData.
 * Within this class, JSON is the only way entrancePage gets a value.
 */
package com.tellenix.bean.topicInfo;

import com.google.gson.Gson;
import com.tellenix.callback.ZoneProvider;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;

public class HasChapterTopicInfo extends DoTopicInfo implements ZoneProvider{

	protected int chapterId;
	
	protected TopicMode topicMode;
	
	protected String chapterName;
	
	protected String courseName;

	protected PageSet entrancePage;

    public HasChapterTopicInfo(){

	}

	@Deprecated
    public HasChapterTopicInfo(int chapterId,String chapterName){
		this.chapterId=chapterId;
		this.chapterName=chapterName;
	}

    /**
     * topicMode stays null until setTopicMode is called.
     */
    public HasChapterTopicInfo(int chapterId,String chapterName,String courseName){

		this.chapterId=chapterId;
		this.chapterName=chapterName;
		this.courseName=courseName;
	}

	public int getChapterId() {
		return chapterId;
	}

	public HasChapterTopicInfo setChapterId(int chapterId) {
		this.chapterId = chapterId;
		return this;
	}

	public TopicMode getTopicMode() {
		return topicMode;
	}

	public HasChapterTopicInfo setTopicMode(TopicMode topicMode) {
		this.topicMode = topicMode;
		return this;
	}

	public String getChapterName() {
		return chapterName;
	}

	public HasChapterTopicInfo setChapterName(String chapterName) {
		this.chapterName = chapterName;
		return this;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	@Deprecated
	public PageSet getEntrancePage(){
		return entrancePage;
	}


	public static HasChapterTopicInfo objectFromData(String str) {

		// Gson maps JSON keys onto the field names, such as chapterId and courseName.
		return new Gson().fromJson(str, HasChapterTopicInfo.class);
	}

	@Override
	public String getZoneId() {
		// If no id was set the chapter is 0, which gives "0".
		return String.valueOf(chapterId);
	}

}
