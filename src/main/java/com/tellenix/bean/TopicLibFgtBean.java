/*
 * Collects the figures shown for the topic library: counts of wrong-answer, note and favorite
 * entries from the database, plus information on the last topic worked on. getDataFromDb fills a
 * new instance in a fixed order. When no last topic is stored, it builds one in practice mode from
 * the first item of the first section of the chapter at the FreeTopic position. Any exception
 * along the way is logged, and the partly filled instance is still returned; rankToday is left at
 * 0 there.
 */
package com.tellenix.bean;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.ResourceParser;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.database.DBAdapter;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.util.LogUtil;

import java.util.List;

public class TopicLibFgtBean {
	private int myWrongTopicCounts;
	
	private int myNotesCounts;
	
	private int rankToday;
	
	private int myCollecionCounts;
	
	private HasChapterTopicInfo hasChapterTopicInfo;

	public static TopicLibFgtBean getDataFromDb(Context context){
		TopicLibFgtBean tlb=new TopicLibFgtBean();
		try {
			// The counts are set first, so they survive even if the fallback below throws.
			tlb.setMyWrongTopicCounts(TopicDataOperater.countJoinedTopics(context, "MyWrongSet"));
			tlb.setMyNotesCounts(TopicDataOperater.countJoinedTopics(context, "MyNote"));
			tlb.setMyCollecionCounts(TopicDataOperater.countJoinedTopics(context, "MyFavorite"));

			HasChapterTopicInfo lastTopicInfo = TopicDataOperater.getLastTopicInfo(context);
            
            
            if (lastTopicInfo == null) {
                List<Chapter> listTopic = ResourceParser.getInstance(context).loadChapters();

                // Uses the enum ordinal as a list index, so the chapter order from loadChapters
                // must match PageSet's declaration order. A short list or an empty section or item
                // list throws IndexOutOfBoundsException, which the catch below handles.
                Chapter chapter = listTopic.get(PageSet.FreeTopic.ordinal());
                UnitTopicBean unitTopicBean = chapter.getSections().get(0);
                TKItem tkItem = unitTopicBean.getItems().get(0);


                lastTopicInfo = new HasChapterTopicInfo(tkItem.getId(), tkItem.getName(), unitTopicBean.getName());
                lastTopicInfo.setTopicMode(TopicMode.Practice);

                String textIds = DBAdapter.getTestNumberList(context, tkItem.getId());

                // The topic count is the number of comma-separated ids, e.g. "12,15,20" gives 3.
                // split drops trailing empty pieces, so "12,15," gives 2, and null or empty text
                // gives 0.
                lastTopicInfo.setTopicCount(!TextUtils.isEmpty(textIds) ? textIds.split(",").length : 0);
            }

            tlb.setHasChapterTopicInfo(lastTopicInfo);

            System.out.println("LastDoTopicInfo"+tlb.getHasChapterTopicInfo());
		} catch (Exception e) {
			LogUtil.logError(TopicLibFgtBean.class, e);
		}

		return tlb;
	}
	public HasChapterTopicInfo getHasChapterTopicInfo() {
		return hasChapterTopicInfo;
	}

	public int getMyCollecionCounts() {
		return myCollecionCounts;
	}

	public int getMyNotesCounts() {
		return myNotesCounts;
	}

	public int getMyWrongTopicCounts() {
		return myWrongTopicCounts;
	}

	public int getRankToday() {
		return rankToday;
	}

	public TopicLibFgtBean setHasChapterTopicInfo(HasChapterTopicInfo hasChapterTopicInfo) {
		this.hasChapterTopicInfo = hasChapterTopicInfo;
		return this;
	}

	public void setMyCollecionCounts(int myCollecionCounts) {
		this.myCollecionCounts = myCollecionCounts;
	}

	public void setMyNotesCounts(int myNotesCounts) {
		this.myNotesCounts = myNotesCounts;
	}

	public void setMyWrongTopicCounts(int myWrongTopicCounts) {
		this.myWrongTopicCounts = myWrongTopicCounts;
	}

	public void setRankToday(int rankToday) {
		this.rankToday = rankToday;
	}


}
