/*
 * Holds per-question statistics for one chapter, filled only by Gson through objectFromData; there
 * are no setters. The numeric fields are primitives, so a count missing from the JSON reads as 0
 * instead of null, while the list itself is null when the JSON has none.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 章节内每道题的统计：难度、评论数、收藏人数、做错人数、做题人数、评论 id
 */
public class ChaperInfoNew extends God {

    private List<ListBean> list;

    public static ChaperInfoNew objectFromData(String str) {
        return new Gson().fromJson(str, ChaperInfoNew.class);
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends God {
        /**
         * Key for matching these numbers to a question; it is a string, so compare it with equals.
         */
        private String questionId;
        /** 难度（星级） */
        private float difficulty;
        /** 评论数 */
        private int notes;
        /** 收藏人数 */
        private int favorites;
        /** 做错人数 */
        private int wrongs;
        /** 做题人数 */
        private int dos;
        private String feedId;

        public String getQuestionId() {
            return questionId;
        }

        public float getDifficulty() {
            return difficulty;
        }

        public int getNotes() {
            return notes;
        }

        public int getFavorites() {
            return favorites;
        }

        public int getWrongs() {
            return wrongs;
        }

        public int getDos() {
            return dos;
        }

        public String getFeedId() {
            return feedId;
        }
    }
}
