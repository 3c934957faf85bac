/*
 * Compare ret with "200" as a string; a missing field leaves it null.
 */
package com.tellenix.bean;

/**
 * 直播预约、分享记录的返回结果（insertliveapt.do / insertshare.do）："200" 为成功，其它为错误码
 */
public class LiveReservation extends God {

    private String ret;

    public String getRet() {
        return ret;
    }
}
