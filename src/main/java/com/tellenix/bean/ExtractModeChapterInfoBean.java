/*
 * Filled only by Gson. questions reuses AnswerBean, so each entry carries the question ids and any
 * saved answer, and test is null when the reply has no test object.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 抽题模式：服务器为章节（或班级）抽出的一套题，题目与用户已有的答案，以及这套题的测试ID
 */
public class ExtractModeChapterInfoBean extends God {

    private List<AnswerBean> questions;
    private TestBean test;

    public List<AnswerBean> getQuestions() {
        return questions;
    }

    public TestBean getTest() {
        return test;
    }

    public static class TestBean extends God {
        private String testId;

        public String getTestId() {
            return testId;
        }
    }
}
