/*
 * Wraps one list of history entries, each a static nested bean storing nine fields, including an
 * event name and a price, through plain getters and setters. The list is held by reference and is
 * null until setList runs.
 */
package com.tellenix.bean;

import java.util.List;

public class LuckyStarHistory extends God {

    /**
     * Stored as given; getList returns the same list object, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Like LuckyBean.StageBean plus event_name and price, but a separate class that does not
     * extend God.
     */
    public static class ListBean {

        private long end_time;
        private int event_id;
        private String event_name;
        private int id;
        private String lucky_code;
        private String lucky_user;
        /**
         * price is an int with no range check; unset it reads 0.
         */
        private int price;
        private int stage_no;
        /**
         * start_time and end_time are longs whose order is not checked here.
         */
        private long start_time;

        public long getEnd_time() {
            return end_time;
        }

        public int getEvent_id() {
            return event_id;
        }

        public String getEvent_name() {
            return event_name;
        }

        public int getId() {
            return id;
        }

        public String getLucky_code() {
            return lucky_code;
        }

        public String getLucky_user() {
            return lucky_user;
        }

        public int getPrice() {
            return price;
        }

        public int getStage_no() {
            return stage_no;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setEvent_id(int event_id) {
            this.event_id = event_id;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLucky_code(String lucky_code) {
            this.lucky_code = lucky_code;
        }

        public void setLucky_user(String lucky_user) {
            this.lucky_user = lucky_user;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setStage_no(int stage_no) {
            this.stage_no = stage_no;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }
    }
}
