/*
 * Only All is defined, so getId always returns 0, which means no filtering.
 */
package com.tellenix.enumerate;

/**
 * 收藏/错题/笔记试题的来源；id 对应 DataBaseTest.MainTestItem，All 表示不筛选。
 */
public enum GatherTopicSource {
    All(0);

    private final int id;

    GatherTopicSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
