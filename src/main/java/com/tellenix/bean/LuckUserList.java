/*
 * Holds a list of winning users, each with event and stage numbers, user name, lucky code, start
 * and end times, price, event name and icon URL. The list starts as an empty ArrayList, so
 * getLuckUserBeen returns an empty list rather than null until entries are added or the field is
 * overwritten. Each entry sorts by stage number from highest to lowest.
 */
package com.tellenix.bean;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖用户单元
 */
public class LuckUserList extends God {
    /**
     * Returned as is by getLuckUserBeen, so sorting or editing the returned list changes this
     * object's list.
     */
    private List<LuckUserBean> list = new ArrayList<>();

    public List<LuckUserBean> getLuckUserBeen() {
        return list;
    }


    public static class LuckUserBean extends God implements Comparable<LuckUserBean>{
        private int event_id;
        private int stage_no;
        private int id;
        private String lucky_user;
        private String lucky_code;
        private long start_time;
        private long end_time;
        private int price;
        private String event_name;
        /**
         * Read only, since no setter exists, so it is filled from the data or stays null.
         */
        private String userIconUrl;

        public String getUserIconUrl() {
            return userIconUrl;
        }

        /**
         * Alias for lucky_user, the same value getLucky_user returns.
         */
        public String getUsername() {
            return lucky_user;
        }

        /**
         * Alias for end_time, the same value getEnd_time returns.
         */
        public long getGetTime() {
            return end_time;
        }

        public int getEvent_id() {
            return event_id;
        }

        public void setEvent_id(int event_id) {
            this.event_id = event_id;
        }

        public int getStage_no() {
            return stage_no;
        }

        public void setStage_no(int stage_no) {
            this.stage_no = stage_no;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLucky_user() {
            return lucky_user;
        }

        public void setLucky_user(String lucky_user) {
            this.lucky_user = lucky_user;
        }

        public String getLucky_code() {
            return lucky_code;
        }

        public void setLucky_code(String lucky_code) {
            this.lucky_code = lucky_code;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        // 按期数倒序排列
        @Override
        public int compareTo(@NonNull LuckUserBean another) {
            // Sorts by stage number from highest to lowest: stages 2 and 7 give -(2 - 7) = 5, so 7
            // comes first, and equal stages give 0.
            return -(stage_no - another.getStage_no());
        }
    }


}
