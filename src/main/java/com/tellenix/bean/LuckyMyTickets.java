/*
 * Combines a String remainmoney with two lists, one of per-event records that include a count and
 * one of stage records that include a code and a user. Each setter stores its argument and each
 * getter returns it unchanged, so lists are shared by reference and read null until set. The outer
 * class extends God but neither nested type does, and both nested types are static so they can be
 * built on their own.
 */
package com.tellenix.bean;

import java.util.List;

public class LuckyMyTickets extends God {

    /**
     * remainmoney is a String, not a number; any arithmetic on it needs the caller to parse it and
     * handle null.
     */
    private String remainmoney;
    /**
     * allPayList and myLuckyList are held as passed, with no copying, so edits to the caller's
     * list show through the getters.
     */
    private List<AllPayListBean> allPayList;
    private List<MyLuckyListBean> myLuckyList;

    public List<AllPayListBean> getAllPayList() {
        return allPayList;
    }

    public List<MyLuckyListBean> getMyLuckyList() {
        return myLuckyList;
    }

    public String getRemainmoney() {
        return remainmoney;
    }

    public void setAllPayList(List<AllPayListBean> allPayList) {
        this.allPayList = allPayList;
    }

    public void setMyLuckyList(List<MyLuckyListBean> myLuckyList) {
        this.myLuckyList = myLuckyList;
    }

    public void setRemainmoney(String remainmoney) {
        this.remainmoney = remainmoney;
    }

    /**
     * Carries thirteen underscore-named fields, with accessors that keep the underscores, such as
     * getEvent_name; unlike LuckyBean's nested types it does not extend God.
     */
    public static class AllPayListBean {

        /**
         * count is an int with no range check; an unset entry reports 0.
         */
        private int count;
        private long end_time;
        private int event_id;
        private String event_name;
        private int id;
        private String memo;
        /**
         * now_stage is an int here, whereas LuckyBean.EventBean and CurrentEventBean store
         * nowStage as a String, so values moved between them need conversion.
         */
        private int now_stage;
        private int people_num;
        private int price;
        private int prize_id;
        private String product_type;
        /**
         * stage_no sits beside now_stage as a separate int; nothing here relates one to the other.
         */
        private int stage_no;
        private long start_time;

        public int getCount() {
            return count;
        }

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

        public String getMemo() {
            return memo;
        }

        public int getNow_stage() {
            return now_stage;
        }

        public int getPeople_num() {
            return people_num;
        }

        public int getPrice() {
            return price;
        }

        public int getPrize_id() {
            return prize_id;
        }

        public String getProduct_type() {
            return product_type;
        }

        public int getStage_no() {
            return stage_no;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setCount(int count) {
            this.count = count;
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

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setNow_stage(int now_stage) {
            this.now_stage = now_stage;
        }

        public void setPeople_num(int people_num) {
            this.people_num = people_num;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrize_id(int prize_id) {
            this.prize_id = prize_id;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public void setStage_no(int stage_no) {
            this.stage_no = stage_no;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }
    }

    /**
     * Has the same seven fields as LuckyBean.StageBean but is a separate class that does not
     * extend God, so values must be copied field by field to move between them.
     */
    public static class MyLuckyListBean {

        private long end_time;
        private int event_id;
        private int id;
        /**
         * lucky_code and lucky_user stay null until set.
         */
        private String lucky_code;
        private String lucky_user;
        private int stage_no;
        private long start_time;

        public long getEnd_time() {
            return end_time;
        }

        public int getEvent_id() {
            return event_id;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setLucky_code(String lucky_code) {
            this.lucky_code = lucky_code;
        }

        public void setLucky_user(String lucky_user) {
            this.lucky_user = lucky_user;
        }

        public void setStage_no(int stage_no) {
            this.stage_no = stage_no;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }
    }
}
