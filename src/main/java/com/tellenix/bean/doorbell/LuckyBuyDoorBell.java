/*
 * Carries the event ID and stage ID that identify a lucky-buy detail page; the constructor sets
 * both, and plain setters can replace them.
 */
package com.tellenix.bean.doorbell;

/**
 * 跳转类型：
 * 幸运购页面详情页
 */
public class LuckyBuyDoorBell extends BaseDoorBell {

    private int eventId;
    private int stageId;

    public LuckyBuyDoorBell(int eventId, int stageId) {
        this.eventId = eventId;
        this.stageId = stageId;
    }

    public int getEventId() {
        return eventId;
    }

    public int getStageId() {
        return stageId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }
}
