/*
 * Holds a log entry's content id and log time, set through the two setters; nothing in this class
 * reads them back.
 */
package com.tellenix.bean.eslog;

import com.tellenix.bean.God;

/**
 * 一条使用日志：看过的内容 id 和时间，存入 EverStarLog 后由 UploadEsLogTask 上传
 */
public class UserInfomation extends God {

    private String infoId;
    private long logTime;

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }
}
