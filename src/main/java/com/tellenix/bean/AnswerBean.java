/*
 * A plain Gson-mapped value object for one answer. Every field is a string, so numeric ids and the
 * mode value travel as text, and any field absent from the JSON stays null. As a God subclass it
 * can go into a Bundle or back to JSON.
 */
package com.tellenix.bean;

/**
 * 一道题的作答（与服务器交换的格式）：题号、子题号、答案、做题模式（kstype）
 */
public class AnswerBean extends God {

    private String questionId;
    private String questionBId;
    private String ansow;
    private String kstype;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionBId() {
        return questionBId;
    }

    public void setQuestionBId(String questionBId) {
        this.questionBId = questionBId;
    }

    public String getAnsow() {
        return ansow;
    }

    public void setAnsow(String ansow) {
        this.ansow = ansow;
    }

    public String getKstype() {
        return kstype;
    }

    public void setKstype(String kstype) {
        this.kstype = kstype;
    }
}
