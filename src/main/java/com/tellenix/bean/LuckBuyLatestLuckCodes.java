/*
 * Carries a response code and a list of Detail records, each holding an order number, a code
 * string and a stage number.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 最新的幸运码
 */
public class LuckBuyLatestLuckCodes extends God {
    public static class Detail extends God{
        /**
         * Package-private with no setters, so only code in this package or reflection can fill
         * these.
         */
        String payOrderNo;
        String qcode;
        int stageNo;

        public String getPayOrderNo() {
            return payOrderNo;
        }

        public String getQcode() {
            return qcode;
        }

        public int getStageNo() {
            return stageNo;
        }
    }
    private int code;
    private List< Detail> list;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getStageNum(){
        return 0;
    }

    public String getPayOrderNum(){
        return "";
    }

    public List<Detail> getQcodes(){
        return list;
    }
}
