/*
 * Lists eight page sets, each with a 1-based value and a title string id. Values 1 to 8 follow
 * declaration order, so value equals ordinal()+1 for every constant. convert maps a stored value
 * back to its constant by a linear search over values().
 */
package com.tellenix.enumerate;

import android.content.Context;
import android.support.annotation.StringRes;

import com.sytatia.escode.R;

/**
 * 题库中的页面/题目集合。
 * <p>
 * 前四项的顺序与 chapterinfo.xml 中 chapter 的顺序一致（按 ordinal 取 chapter），
 * value 为 DataBaseTest.MainTestItem，即 chapter 的 1 起始位置。
 */
public enum PageSet {
    FreeTopic(1, R.string.page_set_free_topic),
    HistoryTopic(2, R.string.page_set_history_topic),
    ForecastTopic(3, R.string.page_set_forecast_topic),
    MockExam(4, R.string.page_set_mock_exam),
    MyCollection(5, R.string.page_set_my_collection),
    MyWrongTopic(6, R.string.page_set_my_wrong_topic),
    MyNote(7, R.string.page_set_my_note),
    CourseMap(8, R.string.page_set_course_map);

    private final int value;
    @StringRes
    private final int stringId;

    PageSet(int value, @StringRes int stringId) {
        this.value = value;
        this.stringId = stringId;
    }

    public int getValue() {
        return value;
    }

    @StringRes
    public int getStringId() {
        return stringId;
    }

    /**
     * Resolves the title through the Context, whereas getStringId leaves resolving to the caller,
     * for example Toolbar.setTitle.
     */
    public String getStr(Context context) {
        return context.getString(stringId);
    }

    /**
     * 按 value 查找，没有对应项时返回 null。
     */
    public static PageSet convert(int value) {
        // Example: convert(6) returns MyWrongTopic, while convert(0) or convert(9) matches no
        // constant and falls through to null.
        for (PageSet pageSet : values()) {
            if (pageSet.value == value) {
                return pageSet;
            }
        }
        return null;
    }
}
