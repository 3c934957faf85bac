/*
 * Holds one message record (id, text, link, insertion time, read count) as a plain mutable bean,
 * and orders messages so that sorting a list puts the most recently inserted one first.
 */
package com.tellenix.global;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.tellenix.bean.God;

/**
 * 作用：  消息实体.
 */
@Keep
public class AppMessage extends God implements Comparable<AppMessage> {

    /**
     * id  消息唯一性标识
     */
    private int id;
    /**
     * info    消息内容
     */
    private String info;
    /**
     * url  链接地址
     */
    private String url;

    private long insertDate;

    private int readCount;

    public void addReadCount() {
        this.readCount += 1;
    }

    @Override
    public int compareTo(@NonNull AppMessage o) {
        // Returns only a sign instead of casting the long difference to int, so large gaps cannot
        // wrap: this at 200 and the other at 100 gives d = 100 and -1, which places this one
        // earlier.
        long d = getInsertDate() - o.getInsertDate();
        return d == 0 ? 0 : (d>0 ? -1 : 1);
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInsertDate(long insertDate) {
        this.insertDate = insertDate;
    }

    /**
     * Returns the instance so the call can be chained.
     */
    public AppMessage setReadCount(int readCount) {
        this.readCount = readCount;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
