/*
 * Groups an event, a list of current events, a pay list, a prize and a stage into one object, each
 * part described by its own static nested type. Every class here only stores values: each setter
 * assigns its argument to the field and each getter returns it unchanged, with no validation,
 * copying or derived values. Until a setter runs, numbers read 0, booleans false and references
 * null, so callers must expect null lists and null nested beans. The nested types are static, so
 * each can be created and filled without a LuckyBean instance.
 */
package com.tellenix.bean;

import java.util.List;

public class LuckyBean extends God {

    /**
     * Kept as the exact list passed to setCurrentEvent; getCurrentEvent returns that same
     * reference, so edits made through either side are seen by both.
     */
    private List<CurrentEventBean> currentEvent;
    /**
     * A single EventBean, whose type repeats every CurrentEventBean field and adds rechargeNum.
     */
    private EventBean event;
    /**
     * Same storage rule as currentEvent: the list reference is held as given, never copied or
     * checked for null.
     */
    private List<PayListBean> payList;
    /**
     * A single PrizeBean, held by reference like the other parts.
     */
    private PrizeBean prize;
    /**
     * One StageBean; its stage_no is an int, while the event types hold their stage as the String
     * nowStage.
     */
    private StageBean stage;

    public List<CurrentEventBean> getCurrentEvent() {
        return currentEvent;
    }

    public EventBean getEvent() {
        return event;
    }

    public List<PayListBean> getPayList() {
        return payList;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public StageBean getStage() {
        return stage;
    }

    /**
     * Accepts null, which simply clears the field; no defensive copy is made, so later changes to
     * the caller's list show through getCurrentEvent.
     */
    public void setCurrentEvent(List<CurrentEventBean> currentEvent) {
        this.currentEvent = currentEvent;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public void setPayList(List<PayListBean> payList) {
        this.payList = payList;
    }

    public void setPrize(PrizeBean prize) {
        this.prize = prize;
    }

    public void setStage(StageBean stage) {
        this.stage = stage;
    }

    /**
     * Holds eleven camelCase fields, the same set as EventBean minus rechargeNum; nothing in this
     * file copies values between the two types, so each is filled on its own.
     */
    public static class CurrentEventBean extends God {

        /**
         * startTime and endTime are plain longs; nothing here checks that startTime is not after
         * endTime or gives them a unit.
         */
        private long endTime;
        private String eventName;
        private int id;
        /**
         * maxRechargeNum and peopleNum are ints with no range check, so negative values are stored
         * as given.
         */
        private int maxRechargeNum;
        private String memo;
        /**
         * nowStage is a String, whereas PayListBean and StageBean keep stage_no as an int, so
         * comparing stages across these types needs the caller to convert one side.
         */
        private String nowStage;
        private int peopleNum;
        private int price;
        /**
         * prizeId is not tied to PrizeBean.id by this class; matching the two is left to callers.
         */
        private int prizeId;
        private String productType;
        private long startTime;

        public long getEndTime() {
            return endTime;
        }

        public String getEventName() {
            return eventName;
        }

        public int getId() {
            return id;
        }

        public int getMaxRechargeNum() {
            return maxRechargeNum;
        }

        public String getMemo() {
            return memo;
        }

        public String getNowStage() {
            return nowStage;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public int getPrice() {
            return price;
        }

        public int getPrizeId() {
            return prizeId;
        }

        public String getProductType() {
            return productType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaxRechargeNum(int maxRechargeNum) {
            this.maxRechargeNum = maxRechargeNum;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setNowStage(String nowStage) {
            this.nowStage = nowStage;
        }

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrizeId(int prizeId) {
            this.prizeId = prizeId;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Uses underscore field names and mirrors them exactly in the accessors, such as getEvent_id
     * and setPay_flag, so a rename must change the field, getter and setter together to keep the
     * names aligned.
     */
    public static class PayListBean extends God {

        /**
         * event_id and stage_no are plain ints; any match against EventBean.id or
         * StageBean.stage_no is made by callers, not enforced here.
         */
        private int event_id;
        private int id;
        /**
         * pay_flag is an unchecked int; an unset bean reports 0, which cannot be told apart from
         * an explicitly stored 0.
         */
        private int pay_flag;
        private String pay_order_no;
        /**
         * pay_price is an int, the same type as the price fields in the event beans.
         */
        private int pay_price;
        private String qcode;
        private int stage_no;
        /**
         * timeser is a long that this class stores without interpreting.
         */
        private long timeser;
        private String user_name;

        public int getEvent_id() {
            return event_id;
        }

        public int getId() {
            return id;
        }

        public int getPay_flag() {
            return pay_flag;
        }

        public String getPay_order_no() {
            return pay_order_no;
        }

        public int getPay_price() {
            return pay_price;
        }

        public String getQcode() {
            return qcode;
        }

        public int getStage_no() {
            return stage_no;
        }

        public long getTimeser() {
            return timeser;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setEvent_id(int event_id) {
            this.event_id = event_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPay_flag(int pay_flag) {
            this.pay_flag = pay_flag;
        }

        public void setPay_order_no(String pay_order_no) {
            this.pay_order_no = pay_order_no;
        }

        public void setPay_price(int pay_price) {
            this.pay_price = pay_price;
        }

        public void setQcode(String qcode) {
            this.qcode = qcode;
        }

        public void setStage_no(int stage_no) {
            this.stage_no = stage_no;
        }

        public void setTimeser(long timeser) {
            this.timeser = timeser;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }

    /**
     * Carries the same seven fields as LuckyMyTickets.MyLuckyListBean, but that type does not
     * extend God, so neither can be passed where the other is expected.
     */
    public static class StageBean extends God {

        private long end_time;
        private int event_id;
        private int id;
        /**
         * lucky_code and lucky_user are Strings that stay null until set, so readers should check
         * them before use.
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

    /**
     * Holds twenty fields as given; the five booleans use getters that put is before the whole
     * field name, so ishot is read through isIshot and isshu through isIsshu.
     */
    public static class PrizeBean extends God {

        private String adpic;
        private String appleid;
        /**
         * appleprice and price are separate ints, and setting one never changes the other.
         */
        private int appleprice;
        private int clickNum;
        private String crmMemo;
        /**
         * discount is a String while price and appleprice are ints, so any price arithmetic needs
         * the caller to parse discount first.
         */
        private String discount;
        /**
         * goumai, ishot, isshu, isxiti and usemap all start false, so an unfilled prize reads
         * false for each.
         */
        private boolean goumai;
        private int id;
        private boolean ishot;
        private boolean isshu;
        private boolean isxiti;
        private String livevip;
        private String memo;
        private String name;
        /**
         * paymode is an int with no accepted range checked here; unset it reads 0.
         */
        private int paymode;
        private int price;
        private String srange;
        private String status;
        private boolean usemap;
        private String zhuanye;

        public String getAdpic() {
            return adpic;
        }

        public String getAppleid() {
            return appleid;
        }

        public int getAppleprice() {
            return appleprice;
        }

        public int getClickNum() {
            return clickNum;
        }

        public String getCrmMemo() {
            return crmMemo;
        }

        public String getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        public String getLivevip() {
            return livevip;
        }

        public String getMemo() {
            return memo;
        }

        public String getName() {
            return name;
        }

        public int getPaymode() {
            return paymode;
        }

        public int getPrice() {
            return price;
        }

        public String getSrange() {
            return srange;
        }

        public String getStatus() {
            return status;
        }

        public String getZhuanye() {
            return zhuanye;
        }

        /**
         * Boolean accessors use only the is prefix and no get form exists, so code that looks for
         * getGoumai will not find it.
         */
        public boolean isGoumai() {
            return goumai;
        }

        public boolean isIshot() {
            return ishot;
        }

        public boolean isIsshu() {
            return isshu;
        }

        public boolean isIsxiti() {
            return isxiti;
        }

        public boolean isUsemap() {
            return usemap;
        }

        public void setAdpic(String adpic) {
            this.adpic = adpic;
        }

        public void setAppleid(String appleid) {
            this.appleid = appleid;
        }

        public void setAppleprice(int appleprice) {
            this.appleprice = appleprice;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public void setCrmMemo(String crmMemo) {
            this.crmMemo = crmMemo;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setGoumai(boolean goumai) {
            this.goumai = goumai;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        public void setIsshu(boolean isshu) {
            this.isshu = isshu;
        }

        public void setIsxiti(boolean isxiti) {
            this.isxiti = isxiti;
        }

        public void setLivevip(String livevip) {
            this.livevip = livevip;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaymode(int paymode) {
            this.paymode = paymode;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSrange(String srange) {
            this.srange = srange;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUsemap(boolean usemap) {
            this.usemap = usemap;
        }

        public void setZhuanye(String zhuanye) {
            this.zhuanye = zhuanye;
        }
    }

    /**
     * Matches CurrentEventBean field for field and adds rechargeNum; nothing here keeps
     * rechargeNum at or below maxRechargeNum.
     */
    public static class EventBean extends God {

        private long endTime;
        private String eventName;
        private int id;
        private int maxRechargeNum;
        private String memo;
        private String nowStage;
        private int peopleNum;
        private int price;
        private int prizeId;
        private String productType;
        /**
         * rechargeNum exists only on this type; CurrentEventBean has no field to hold it.
         */
        private int rechargeNum;
        private long startTime;

        public long getEndTime() {
            return endTime;
        }

        public String getEventName() {
            return eventName;
        }

        public int getId() {
            return id;
        }

        public int getMaxRechargeNum() {
            return maxRechargeNum;
        }

        public String getMemo() {
            return memo;
        }

        public String getNowStage() {
            return nowStage;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public int getPrice() {
            return price;
        }

        public int getPrizeId() {
            return prizeId;
        }

        public String getProductType() {
            return productType;
        }

        public int getRechargeNum() {
            return rechargeNum;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaxRechargeNum(int maxRechargeNum) {
            this.maxRechargeNum = maxRechargeNum;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setNowStage(String nowStage) {
            this.nowStage = nowStage;
        }

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrizeId(int prizeId) {
            this.prizeId = prizeId;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setRechargeNum(int rechargeNum) {
            this.rechargeNum = rechargeNum;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
