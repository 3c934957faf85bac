/*
 * Mutable holder for one fetched note, with public fields and setters that write them directly.
 */
package com.tellenix.bean.db;

import com.tellenix.bean.God;

/**
 * 从服务器取回的一条笔记：题号、收藏标记、内容、时间
 */
public class MyContentInfo extends God {

    public int testid;
    public int favoritenum;
    public String content;
    /**
     * timedate is a long, so millisecond timestamps, far beyond int's 2,147,483,647 limit, fit
     * without overflow.
     */
    public long timedate;

    public int getTestid() {
        return testid;
    }

    public void setTestid(int testid) {
        this.testid = testid;
    }

    public void setFavoritenum(int favoritenum) {
        this.favoritenum = favoritenum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimedate(long timedate) {
        this.timedate = timedate;
    }
}
