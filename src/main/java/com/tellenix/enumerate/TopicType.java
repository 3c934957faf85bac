/*
 * Two question kinds, each with a fixed Chinese label returned by getDesc.
 */
package com.tellenix.enumerate;

/**
 * 试题类型：有选项的为选择题，没有选项的为分析题。
 */
public enum TopicType {
    MultipleChoices("选择题"),
    Analysis("分析题");

    private final String desc;

    TopicType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
