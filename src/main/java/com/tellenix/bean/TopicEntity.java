/*
 * Holds the state of one question while it is shown and answered: ids, type, title, options, the
 * right answer, the user's answer, a note, a favorite flag and transient view flags. addUserAnswer
 * and removeUserAnswer edit userAnswer as a string of option keys, which is kept sorted on add.
 * Both mark hasModify so later code can tell the entry changed, whereas setUserAnswer writes the
 * answer without marking it. isUserAnswerIncludeOption maps an option index to an Alphabet
 * constant name and looks for that name in the answer. setMyFavoriteAndNotifySameID sets the flag
 * here at once and copies it to list entries that share the questionId on another thread.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.enumerate.Alphabet;
import com.tellenix.enumerate.TopicType;
import com.tellenix.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 是单题目Bean
 *
 */
public class TopicEntity extends God {
    private int index;//所在页
    public int questionId, MainTestItem,chapterId;
    public int subquestionId;//标识是哪道题,老二三级共享

    public TopicType type;

    private String originTopicType;

    private String analysis;//分析答案,老二:二级

    public String title;//题目,一级对应Comment

    public List<String> options = new ArrayList<String>();//选项

    @Deprecated
    public String CommonSubject;//共同题干
    @Deprecated
    public String TestSubject;//测试科目
    public String rightAnswer;//正确答案
    private String userAnswer;//我的答案(用于每次操作)
    public String myNote;//我的日记

    private boolean myFavorite;//是否是我的收藏题

    /**
     * Transient, so serializers that honor the modifier drop it and a restored entry starts
     * unmodified. The answer-editing methods and setUserAnswerAndMarkModify are what raise it.
     */
    private transient boolean hasModify;//是否有修改
    
    
    private transient boolean isShowAnswer;	//是否显示答案
    
    private transient boolean distinguishOptiones; //是否区分选项

    

    public TopicEntity setHasModify(boolean hasModify) {
		this.hasModify = hasModify;
		return this;
	}

	/**
	 * Null or empty keys are ignored. If the key already occurs as a substring of the answer, the
	 * method returns early without touching hasModify. Otherwise the key is appended and the
	 * characters are sorted: answer "C" plus key "A" gives "CA" and then "AC", so the result does
	 * not depend on the order of taps.
	 */
	public void addUserAnswer(String keyEntity){
        if(!TextUtils.isEmpty(keyEntity)){
            if(TextUtils.isEmpty(userAnswer)){
                userAnswer = new String(keyEntity);
            }else {
                if(userAnswer.contains(keyEntity)){
                    return;
                }else {
                    userAnswer += (keyEntity);
                }
            }

            // The sort runs after every successful add, which keeps the same set of keys always
            // producing the same string for comparison.
            char[] chars = userAnswer.toCharArray();
            Arrays.sort(chars);
            userAnswer = new String(chars);
            hasModify = true;
        }
    }
    /**
     * Looks up the Alphabet constant at ordinal optionIndex and checks that its name occurs in the
     * answer. An index below 0, or at or beyond the number of constants, throws
     * ArrayIndexOutOfBoundsException. That only happens when an answer exists, since an empty
     * answer returns false first.
     */
    public boolean isUserAnswerIncludeOption(int optionIndex){
        if(TextUtils.isEmpty(userAnswer)){
            return false;
        }
        return userAnswer.contains(Alphabet.values()[optionIndex].name());
    }
    public void setDistinguishOptiones(boolean isRight) {
		this.distinguishOptiones = isRight;
	}

    /**
     * An empty key does nothing, and an empty answer returns early. Otherwise every occurrence of
     * the key is removed and hasModify is set even if nothing matched; for example, "AC" minus "C"
     * gives "A". Removing the last key leaves an empty string, not null. Deleting characters keeps
     * the rest in sorted order, so no re-sort is needed.
     */
    public void removeUserAnswer(String keyEntity){
        if(TextUtils.isEmpty(keyEntity)){
        }else if(TextUtils.isEmpty(userAnswer)){
            return ;
        }else {
            userAnswer = userAnswer.replace(keyEntity,"");
            hasModify = true;
        }
    }

    public TopicEntity setOriginTopicType(String originTopicType) {
        this.originTopicType = originTopicType;
        return this;
    }

    public String getOriginTopicType() {
        return originTopicType;
    }

    /**
     * 不用考虑异常
     * */
    public String getCommonSubject() {
        return CommonSubject;
    }

    public TopicEntity setAnalysis(String analysis) {
        this.analysis = analysis;
        return this;
    }

    public String getAnalysis() {
        return analysis;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getIndex() {
        return index;
    }

    public boolean isHasModify() {
        return hasModify;
    } 	

    public int getMainTestItem() {
        return MainTestItem;
    }

    public String getMyNote() {
        return myNote;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public int getSubquestionId() {
        return subquestionId;
    }

    public String getTitle() {
        return title;
    }

    public TopicType getType() {
        return type;
    }

    public String getUserAnswer(){
        return userAnswer;
    }

    /**
     * Plain assignment that leaves hasModify untouched, unlike setUserAnswerAndMarkModify.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserAnswerAndMarkModify(String userAnswer) {
        this.userAnswer = userAnswer;

        setHasModify(true);

    }

    public boolean isDistinguishOptiones() {
		return distinguishOptiones;
	}
    
    
    
	public TopicEntity setMainTestItem(int mainTestItem) {
        this.MainTestItem = mainTestItem;
        return this;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }


    public TopicEntity setMyFavorite(boolean myFavorite) {
        this.myFavorite = myFavorite;
        return this;
    }

    public boolean isMyFavorite() {
        return myFavorite;
    }

    public boolean isShowAnswer() {
		return isShowAnswer;
	}
    
    public TopicEntity setShowAnswer(boolean isShowAnswer) {
		this.isShowAnswer = isShowAnswer;
		return this;
	}

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 不用考虑异常
     * */
    public void setCommonSubject(String commonSubject) {
        this.CommonSubject = commonSubject;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setSubquestionId(int subquestionId) {
        this.subquestionId = subquestionId;
    }

    public void setType(TopicType type) {
        this.type = type;
    }

    public void setMyNote(String myNote) {
        this.myNote = myNote;
    }

    /**
     * This entry changes at once on the calling thread, while the scan runs on the thread started
     * through ThreadUtil.runInNewThread. Other entries may therefore still show the old value just
     * after return. Every entry whose questionId equals this one is updated, including this entry
     * if it is in the list. The list is read by index without a copy, so it must not be null and
     * should not be resized during the scan.
     */
    public void setMyFavoriteAndNotifySameID(final List<TopicEntity> topicEntities, final boolean isMyFavorite) {
        this.myFavorite = isMyFavorite;
        ThreadUtil.runInNewThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < topicEntities.size(); i++) {
                    TopicEntity topicEntity = topicEntities.get(i);
                    if (topicEntity.getQuestionId() == getQuestionId()){
                        topicEntity.setMyFavorite(isMyFavorite);
                    }
                }
            }
        });
    }
}
