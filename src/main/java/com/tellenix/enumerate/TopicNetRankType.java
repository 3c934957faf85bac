/*
 * Two network ranking types. id is the TestNetRank.InfoTable key and stringId is the title
 * resource. Ids start at 1, so 0 matches no type.
 */
package com.tellenix.enumerate;

import android.support.annotation.StringRes;

import com.sytatia.escode.R;

/**
 * 网络排行榜的类型；id 为 TestNetRank.InfoTable
 */
public enum TopicNetRankType {
    /** 错题排行 */
    WrongSetRank(1, R.string.net_rank_wrong_set),
    /** 收藏排行 */
    CollectRank(2, R.string.net_rank_collect);

    private final int id;
    @StringRes
    private final int stringId;

    TopicNetRankType(int id, @StringRes int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    public int getId() {
        return id;
    }

    @StringRes
    public int getStringId() {
        return stringId;
    }
}
