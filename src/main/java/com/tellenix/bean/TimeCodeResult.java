/*
 * Keeps code and time as strings, so a success check compares against "1" rather than the number
 * 1.
 */
package com.tellenix.bean;

/**
 * 上传视频播放记录的结果 {"code":"1","time":"..."}：code 为 "1" 表示成功，
 * time 是服务器记下的同步时间，下次拉取播放记录时带上它，只取这之后的记录
 */
public class TimeCodeResult extends God {

    private String code;
    private String time;

    public String getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }
}
