/*
 * Immutable tab value holding a title and a locked flag, both set once in the constructor and only
 * read afterwards.
 */
package com.tellenix.bean;

/**
 * 听课地图的一个班级标签：标题和是否锁定
 */
public class TabBean extends God {

    private final String title;
    private final boolean locked;

    public TabBean(String title, boolean locked) {
        this.title = title;
        this.locked = locked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }
}
