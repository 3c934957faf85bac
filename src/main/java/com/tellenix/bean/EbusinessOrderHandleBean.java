/*
 * Maps the trace query reply onto Java fields through @SerializedName, because the reply uses
 * capitalised keys. State stays a string and the helpers compare it with equals, so a missing
 * State (null) never matches a code. Traces arrive oldest first, and
 * ServiceUrls.processOrderHandle can reverse them in place.
 */
package com.tellenix.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 物流查询结果（即时查询接口返回的 JSON）：快递公司编码、运单号、物流状态和轨迹
 */
public class EbusinessOrderHandleBean extends God {
    /**
     * 物流状态：0 暂无轨迹，1 已揽收，2 在途中，3 签收，4 问题件
     */
    public static final String STATE_RECEIVED = "3";

    @SerializedName("ShipperCode")
    private String shipperCode;
    @SerializedName("LogisticCode")
    private String logisticCode;
    /**
     * Success and Reason report whether the query itself worked, separately from the parcel state.
     */
    @SerializedName("Success")
    private boolean success;
    @SerializedName("Reason")
    private String reason;
    @SerializedName("State")
    private String state;
    @SerializedName("Traces")
    private List<RouteMessage> traces;

    public List<RouteMessage> getTraces() {
        return traces;
    }

    /**
     * 查询失败的原因，成功时为空
     */
    public String getReason() {
        return reason;
    }

    /**
     * 已签收
     */
    public boolean hasReceiveSuccess() {
        return STATE_RECEIVED.equals(state);
    }

    /**
     * Codes 1 to 4 map to their labels. Anything else, including 0, null or an unknown code, falls
     * through to the no-trace text.
     */
    public String getStateDesc() {
        if ("1".equals(state)) {
            return "已揽收";
        } else if ("2".equals(state)) {
            return "在途中";
        } else if (STATE_RECEIVED.equals(state)) {
            return "已签收";
        } else if ("4".equals(state)) {
            return "问题件";
        }
        return "暂无轨迹信息";
    }

    /**
     * 一条物流轨迹：时间和描述
     */
    public static class RouteMessage extends God {
        @SerializedName("AcceptTime")
        private String acceptTime;
        @SerializedName("AcceptStation")
        private String acceptStation;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }

        @Override
        public String toString() {
            // A missing field prints as the word null.
            return acceptTime + " " + acceptStation;
        }
    }
}
