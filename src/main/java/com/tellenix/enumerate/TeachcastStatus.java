package com.tellenix.enumerate;

/**
 * 直播课的状态（相对当前用户）：未预约、已预约、直播中、已结束
 */
public enum TeachcastStatus {
    /**
     * 未预约，可以预约
     */
    NoneOrder,
    /**
     * 已预约
     */
    Order,
    /**
     * 正在直播
     */
    Doing,
    /**
     * 已结束，不可预约
     */
    Over
}
