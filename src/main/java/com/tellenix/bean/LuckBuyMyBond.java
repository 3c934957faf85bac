/*
 * Models the user's voucher page: an available amount, a list of purchase records and a list of
 * winning records. Both record types sort by stage number from highest to lowest through
 * compareTo, so Collections.sort on either list puts the highest stage first. Fields marked
 * transient are left out by Gson and Java serialization. A purchase record's mState says whether
 * it is running, won or missed, and a winning record's count, eventName and memo are filled in
 * code through chained setters that return this.
 */
package com.tellenix.bean;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 我的抵用券数据模型类
 */
public class LuckBuyMyBond extends God {

    /**
     * Values for AllPayListBean.mState, where 0 is also what an unset state reads as.
     */
    public static final int STATE_DOING = 0;
    public static final int STATE_WIN = 1;
    public static final int STATE_MISS = 2;

    /**
     * SOURCE retention means only lint checks these values, and at runtime setState accepts any
     * int.
     */
    @IntDef(value = {STATE_DOING,STATE_WIN,STATE_MISS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LuckButyBondState{}

    /**
     * 可用金额
     */
    private String remainmoney;
    /**
     * Both lists stay null until set or filled, and are stored by reference.
     */
    private List<AllPayListBean> allPayList;
    private List<MyLuckyListBean> myLuckyList;

    public List<AllPayListBean> getAllPayList() {
        return allPayList;
    }

    public void setAllPayList(List<AllPayListBean> allPayList) {
        this.allPayList = allPayList;
    }

    public List<MyLuckyListBean> getMyLuckyList() {
        return myLuckyList;
    }

    public void setMyLuckyList(List<MyLuckyListBean> myLuckyList) {
        this.myLuckyList = myLuckyList;
    }

    /**
     * One winning record, where id, event, stage, user, code and times are regular fields and
     * count, eventName and memo are transient extras set in code.
     */
    public static class MyLuckyListBean extends God implements Comparable<MyLuckyListBean>{
        private int id;
        private int event_id;
        private int stage_no;
        private String lucky_user;
        private String lucky_code;
        private long start_time;
        private long end_time;

        /**
         * 用户领取的数量
         */
        private transient int count;

        /**
         * 用户参与的活动的名字
         */
        private transient String eventName;

        /**
         * Transient like count and eventName, so it is not read from the data, unlike
         * AllPayListBean.memo, which is a regular field.
         */
        private transient String memo;

        public int getCount() {
            return count;
        }

        /**
         * Returns this so count, eventName and memo can be set in one chain.
         */
        public MyLuckyListBean setCount(int count) {
            this.count = count;
            return this;
        }

        public String getEventName() {
            return eventName;
        }

        public MyLuckyListBean setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getMemo() {
            return memo;
        }

        public MyLuckyListBean setMemo(String memo) {
            this.memo = memo;
            return this;
        }

        // 按期数倒序排列
        @Override
        public int compareTo(@NonNull MyLuckyListBean another) {
            // The negated difference gives descending order: stage 5 against stage 3 yields -(5 -
            // 3) = -2, so 5 sorts first. Equal stages yield 0, and a stable sort keeps their
            // order. The subtraction is exact only while the two stage numbers differ by less than
            // the int range.
            return -(stage_no - another.getStage_no());
        }
    }

    /**
     * One purchase record, whose memo and event_name are regular fields, unlike the transient
     * extras on winning records.
     */
    public static class AllPayListBean extends God implements Comparable<AllPayListBean> {
        private int id;
        private int event_id;
        private String product_type;
        private int stage_no;
        private int now_stage;
        private int people_num;
        private int count;//购买的总数
        private int price;
        private long start_time;
        private long end_time;
        private int prize_id;
        private String event_name;
        private String memo;

        /**
         * 当前的幸运码是否中奖
         */
        private transient int mState;

        /**
         * Returns 0, STATE_DOING, until setState is called, since the transient field is never
         * filled from the data.
         */
        public @LuckButyBondState int getState(){
            return mState;
        }

        /**
         * Chains like the setters in MyLuckyListBean and does not validate the value.
         */
        public AllPayListBean setState(@LuckButyBondState int state){
            mState = state;
            return this;
        }
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getEvent_id() {
            return event_id;
        }

        public void setEvent_id(int event_id) {
            this.event_id = event_id;
        }

        public String getProduct_type() {
            return product_type;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public int getStage_no() {
            return stage_no;
        }

        public void setStage_no(int stage_no) {
            this.stage_no = stage_no;
        }

        public int getNow_stage() {
            return now_stage;
        }

        public void setNow_stage(int now_stage) {
            this.now_stage = now_stage;
        }

        public int getPeople_num() {
            return people_num;
        }

        public void setPeople_num(int people_num) {
            this.people_num = people_num;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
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

        public int getPrize_id() {
            return prize_id;
        }

        public void setPrize_id(int prize_id) {
            this.prize_id = prize_id;
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        // 按期数倒序排列
        @Override
        public int compareTo(@NonNull AllPayListBean another) {
            // Same descending stage order as MyLuckyListBean.compareTo, with the same subtraction
            // range.
            return -(stage_no - another.getStage_no());
        }
    }

    public String getRemainmoney() {
        return remainmoney;
    }

    /**
     * The amount is kept as a string and never parsed here.
     */
    public void setRemainmoney(String remainmoney) {
        this.remainmoney = remainmoney;
    }
}
