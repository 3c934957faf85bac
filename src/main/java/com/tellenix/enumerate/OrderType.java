/*
 * Purchase kinds, each with a fixed integer code from 0 to 5 that matches declaration order.
 */
package com.tellenix.enumerate;

/**
 * 购买的种类
 * 是视频课，还是题库，或者图书
 */
public enum OrderType {
    VideoCourse(0),
    TopicLib(1),
    Book(2),
    LiveAudition(3),
    LuckBuy(4),
    CourseUpdate(5),
    ;
    private final int type;

    OrderType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
