/*
 * Parses the list of finished daily tests with Gson; each entry reuses DailyTrainingItemBean's
 * fields and adds the user's ranking and the number of right answers.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 已结束的每日一测（往期测试）列表，每项带上用户的排名和答对题数
 */
public class TestPaperOverBean extends God {

    private List<ListBean> list;

    /**
     * Gson 解析；空串返回 null，格式错误时抛出异常
     */
    public static TestPaperOverBean objectFromData(String str) {
        return new Gson().fromJson(str, TestPaperOverBean.class);
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Gson also fills the inherited fields from the same JSON object.
     */
    public static class ListBean extends DailyTrainingItemBean {
        private int ranking;
        private int rights;

        public int getRanking() {
            return ranking;
        }

        public int getRights() {
            return rights;
        }
    }
}
