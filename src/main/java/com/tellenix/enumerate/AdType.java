/*
 * Two kinds of ad slot, each carrying a fixed Chinese label that getDesc returns.
 */
package com.tellenix.enumerate;

/**
 * 资讯详情下方广告位的内容类型
 */
public enum AdType {
    AD("广告"),
    COURSE("推荐课程");

    private final String desc;

    AdType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
