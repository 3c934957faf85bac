/*
 * Holds the result of an order: the product or card id, a status, an optional data map and an
 * order type. Both constructors take a recharge flag and a card id, but only the first also sets
 * the order type, which otherwise stays null until setOrderType is called.
 */
package com.tellenix.bean.eventbusmsg;

import com.tellenix.enumerate.OrderType;

import java.util.Map;

public class OrderMessage  {
    private String produceId;
    private Status mStatus;
    /**
     * Raw map, null until setData is called.
     */
    private Map data;
    private OrderType mOrderType;

    public OrderMessage(OrderType orderType,boolean isRecharge, String cardId, Status status) {
        this.produceId = cardId;
        this.mStatus = status;
        this.mOrderType=orderType;
    }
    public OrderMessage(boolean isRecharge, String cardId, Status status) {
        this.produceId = cardId;
        this.mStatus = status;
    }

    public String getProduceId() {
        return produceId;
    }

    public void setProduceId(String produceId) {
        this.produceId = produceId;
    }


    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public Map getData() {
        return data;
    }

    public OrderMessage setData(Map data) {
        this.data = data;
        return this;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public OrderMessage setOrderType(OrderType orderType) {
        mOrderType = orderType;
        return this;
    }


    /**
     * The three outcomes an order message can report.
     */
    public enum Status {
        Success, WaitingConfim
        , Fail
    }

}
