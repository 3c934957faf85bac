package com.tellenix.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tellenix.util.CollectionUtil;

public abstract class NumberListTask implements Runnable {
    /**
     * 验证是否以逗号间隔的id
     */
    public boolean isNumberList(String idList) {
        if (TextUtils.isEmpty(idList)) return false;
        // Allows runs of digits, each followed by a comma except perhaps the last, so "1,2," and
        // "12" match but "1,,2" does not.
        return CollectionUtil.matches("^(?:[0-9]++,)*+[0-9]*+$", idList);
    }

    @NonNull
    public String[] splitNumberList(String idList) {
        // Returns null for empty input even though the method is annotated @NonNull.
        if (TextUtils.isEmpty(idList)) return null;
        return idList.split(",");
    }
}
