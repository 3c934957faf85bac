/*
 * Mutable holder for one saved question, with public fields for the id, the note and the
 * MainTestItem link, plus private text fields set for display.
 */
package com.tellenix.bean.db;

import com.tellenix.bean.God;

/**
 * 收藏/错题/笔记中的一道题：题号、笔记、所属 MainTestItem，以及列表显示用的题干和答案文字
 */
public class FavoriteTopicInfo extends God {

    public int testid;
    public String testnote;
    public int mainitem;
    /**
     * commonSubject can be set but has no getter in this class.
     */
    private String commonSubject;
    private String testSubject;
    private String testAnswer;

    /**
     * Writes the public testid field; assigning testid directly has the same effect.
     */
    public void setTestID(int testid) {
        this.testid = testid;
    }

    public void setTestnote(String testnote) {
        this.testnote = testnote;
    }

    public void setMainitem(int mainitem) {
        this.mainitem = mainitem;
    }

    public void setCommonSubject(String commonSubject) {
        this.commonSubject = commonSubject;
    }

    public String getTestSubject() {
        return testSubject;
    }

    public void setTestSubject(String testSubject) {
        this.testSubject = testSubject;
    }

    public String getTestAnswer() {
        return testAnswer;
    }

    public void setTestAnswer(String testAnswer) {
        this.testAnswer = testAnswer;
    }
}
