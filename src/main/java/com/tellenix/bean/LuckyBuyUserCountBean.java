/*
 * Carries an int code and an int orderCnt, each stored by its setter and returned unchanged; both
 * read 0 until set.
 */
package com.tellenix.bean;

public class LuckyBuyUserCountBean extends God {

    private int code;
    private int orderCnt;

    public int getCode() {
        return code;
    }

    public int getOrderCnt() {
        return orderCnt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setOrderCnt(int orderCnt) {
        this.orderCnt = orderCnt;
    }
}
