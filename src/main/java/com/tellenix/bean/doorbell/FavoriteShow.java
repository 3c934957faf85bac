/*
 * Carries one int that picks which saved-question list to show; it is set in the constructor and
 * only read afterwards.
 */
package com.tellenix.bean.doorbell;

/**
 * 我的收藏/错题/笔记列表的门铃；pageSetValue 为 PageSet.MyCollection/MyWrongTopic/MyNote 的 value
 */
public class FavoriteShow extends BaseDoorBell {

    private int pageSetValue;

    public FavoriteShow(int pageSetValue) {
        this.pageSetValue = pageSetValue;
    }

    public int getPageSetValue() {
        return pageSetValue;
    }
}
