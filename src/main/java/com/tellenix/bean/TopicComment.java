/*
 * Declares only a nested comment entry, which maps just the commenter's username.
 */
package com.tellenix.bean;

/**
 * 题目评论
 */
public class TopicComment extends God {

    /**
     * 一条评论
     */
    public static class ListBean extends God {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
