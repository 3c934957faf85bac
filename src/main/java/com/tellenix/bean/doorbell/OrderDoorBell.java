/*
 * Describes one purchase. The constructor supplies the order type, product ID, name and unit
 * price, along with the two flags. The purchase limit, extra order data, URLs to clear after
 * success, and the limit text and price are attached later with setters. The order type is final,
 * so it cannot change after construction; the other fields can. isEnableMultiBuy is derived from
 * the purchase limit rather than stored. Setters for buyCountLimit, data, the URL list and the two
 * limit fields return this for chaining; the rest return void.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.enumerate.OrderType;

import java.util.ArrayList;
import java.util.Map;

/**
 * 购课接口，需要购买的商品的id，名称，单价等数据
 */
public class OrderDoorBell extends BaseDoorBell {
    /*购买的课程的类型*/
    private final OrderType mOrderType;
    /*购买的商品的id*/
    private String id;
    /*商品名称*/
    private String productName;
    /*商品单价*/
    private double price;
    /**
     * 限购次数，默认1
     */
    private int buyCountLimit = 1;
    /*是否从视频播放页购买*/
    @Deprecated
    private boolean isFromVideo;
    /*购买成功之后是否要变成套题VIP*/
    private boolean afterBuyBecomeTopicVIP = true;
    /*订单需要绑定的其它参数*/
    private Map data;
    /*购买后需要清除缓存的url*/
    private ArrayList<String> buySuccessneedClearCacheUrls;
    /**
     * 限购文案
     */
    private String privilegeDesc;
    /**
     * 限购价格
     */
    private double privilegePrice;
    /**
     * 是否需要填写邮寄地址。true表示需要
     */
    private boolean needUserMailAddress;

    /**
     * buyCountLimit stays at 1, so isEnableMultiBuy is false until setBuyCountLimit raises it.
     * Data, the URL list and privilegeDesc stay null, and privilegePrice stays 0.0.
     */
    public OrderDoorBell(OrderType orderType, String id, String productName, double price, boolean afterBuyBecomeTopicVIP, boolean needUserMailAddress) {
        this.mOrderType = orderType;
        this.id = id;
        this.productName = productName;
        this.price = price;
        this.afterBuyBecomeTopicVIP = afterBuyBecomeTopicVIP;
        this.needUserMailAddress = needUserMailAddress;
    }

    public int getBuyCountLimit() {
        return buyCountLimit;
    }

    public ArrayList<String> getBuySuccessneedClearCacheUrls() {
        return buySuccessneedClearCacheUrls;
    }

    public Map getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public double getPrice() {
        return price;
    }

    public String getPrivilegeDesc() {
        return privilegeDesc;
    }

    public double getPrivilegePrice() {
        return privilegePrice;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isAfterBuyBecomeTopicVIP() {
        return afterBuyBecomeTopicVIP;
    }


    /**
     * 购课成功之后是否是套题VIP
     */
    public void setAfterBuyBecomeTopicVIP(boolean afterBuyBecomeTopicVIP) {
        this.afterBuyBecomeTopicVIP = afterBuyBecomeTopicVIP;
    }

    /**
     * True only when the limit exceeds 1: the default 1 gives false and 3 gives true, while 0 or a
     * negative limit also gives false.
     */
    public boolean isEnableMultiBuy() {
        return buyCountLimit > 1;
    }

    /**
     * 是否从视频页支付
     */
    @Deprecated
    public boolean isFromVideo() {
        return isFromVideo;
    }

    public boolean isNeedUserMailAddress() {
        return needUserMailAddress;
    }

    /**
     * 限购
     */
    public OrderDoorBell setBuyCountLimit(int buyCountLimit) {
        // The value is stored unchecked; any value of 1 or less turns multi-buy off.
        this.buyCountLimit = buyCountLimit;
        return this;
    }

    public OrderDoorBell setBuySuccessneedClearCacheUrls(ArrayList<String> buySuccessneedClearCacheUrls) {
        this.buySuccessneedClearCacheUrls = buySuccessneedClearCacheUrls;
        return this;
    }

    /**
     * A raw Map, so keys and values are unchecked; the reference is stored as given.
     */
    public OrderDoorBell setData(Map data) {
        this.data = data;
        return this;
    }

    /**
     * Returns void, unlike the chainable setters, so it cannot sit in a setter chain.
     */
    @Deprecated
    public void setFromVideo(boolean fromVideo) {
        isFromVideo = fromVideo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedUserMailAddress(boolean needUserMailAddress) {
        this.needUserMailAddress = needUserMailAddress;
    }

    /**
     * Changes only the unit price; privilegePrice is a separate field and is not adjusted.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public OrderDoorBell setPrivilegeDesc(String privilegeDesc) {
        this.privilegeDesc = privilegeDesc;
        return this;
    }

    public OrderDoorBell setPrivilegePrice(double privilegePrice) {
        this.privilegePrice = privilegePrice;
        return this;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 购课接口用到的参数
     */
    public interface Params {

        /**
         * 购买成功之后，更新原始课件id
         */
        String UPDATE_CLASS_AND_Relted_ORIGINAL_ID = "UPDATE_CLASS_AND_Relted_ORIGINAL_ID";
        /**
         * 幸运购双倍次数
         */
        String LUCK_BUY_DOUBLE_TIMES = "luck_buy_double_times";

    }
}
