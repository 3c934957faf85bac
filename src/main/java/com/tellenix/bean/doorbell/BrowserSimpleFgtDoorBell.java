/*
 * Immutable argument object carrying one web address; it inherits knockTheDoor, which returns
 * null.
 */
package com.tellenix.bean.doorbell;

/**
 * 简单网页页面（BrowserSimpleFragment）的参数：要打开的地址
 */
public class BrowserSimpleFgtDoorBell extends BaseDoorBell {

    private final String url;

    public BrowserSimpleFgtDoorBell(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
