/*
 * Parses per-chapter share counts with Gson into a list of chapter id and count pairs.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 分享解锁记录（sharec.do）：每个章节已分享的次数
 */
public class TopicRoleInfo extends God {

    private List<ListBean> list;

    /**
     * Returns null for an empty string; chapter ids stay strings, so lookups must compare them as
     * text.
     */
    public static TopicRoleInfo objectFromData(String str) {
        return new Gson().fromJson(str, TopicRoleInfo.class);
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends God {
        private String chapterId;
        /**
         * 分享次数
         */
        private int scount;

        public String getChapterId() {
            return chapterId;
        }

        public int getScount() {
            return scount;
        }
    }
}
