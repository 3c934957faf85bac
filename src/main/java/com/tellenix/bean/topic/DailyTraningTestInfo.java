/*
 * Parses a test's JSON into the available question ids and the user's answers, using a new Gson
 * each call. Gson returns null for null or empty input and throws on malformed JSON.
 */
package com.tellenix.bean.topic;

import com.google.gson.Gson;
import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.God;

import java.util.List;

/**
 * 一次测试（每日一练、抽题、最近错题）的题目：可用的题号（逗号分隔）和用户已作答的答案
 */
public class DailyTraningTestInfo extends God {

    private String userAbleQuestionIds;
    private List<AnswerBean> answers;

    public static DailyTraningTestInfo objectFromData(String str) {
        return new Gson().fromJson(str, DailyTraningTestInfo.class);
    }

    public String getUserAbleQuestionIds() {
        return userAbleQuestionIds;
    }

    public List<AnswerBean> getAnswers() {
        return answers;
    }
}
