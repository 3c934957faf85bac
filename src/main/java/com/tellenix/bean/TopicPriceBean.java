/*
 * Represents a price response: a code, a base path and one PriceBean describing a purchasable item
 * with prices, a discount, flags and text fields. Each class's objectFromData parses a JSON string
 * with a fresh Gson. memo holds a JSON array as text. getDescribes decodes it on each call into a
 * list of Describe name and description pairs, returning null when memo is empty or cannot be
 * parsed.
 */
package com.tellenix.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenix.util.JsonUtil2;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;

import java.lang.reflect.Type;
import java.util.List;

public class TopicPriceBean extends God {

    private String basepath;
    private int code;
    private PriceBean price;

    /**
     * A null string returns null, and malformed JSON throws JsonSyntaxException to the caller.
     * Keys missing from the JSON keep field defaults, so a response without a price object leaves
     * getPrice returning null.
     */
    public static TopicPriceBean objectFromData(String str) {

        return new Gson().fromJson(str, TopicPriceBean.class);
    }

    public String getBasepath() {
        return basepath;
    }

    public int getCode() {
        return code;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public static class PriceBean extends God {

        /**
         * Typed Object, so Gson fills these with whatever JSON shape arrives, such as a String, a
         * Double for numbers or a LinkedTreeMap for objects.
         */
        private Object adpic;
        private Object appleid;
        private double appleprice;
        private int clickNum;
        private String crmMemo;
        private int discount;
        private boolean goumai;
        private int id;
        /**
         * A JSON boolean here, unlike the string ishot in ProductDetail. If the server sends a
         * string, Gson parses it with Boolean.parseBoolean, so "1" becomes false and only "true"
         * becomes true.
         */
        private boolean ishot;
        private String isshu;
        private String isxiti;
        /**
         * Gson fills this field only from a JSON string value, so the array inside stays unparsed
         * text until getDescribes reads it.
         */
        private String memo;//JsonArray
        private String name;
        private double price;
        private String srange;
        private String status;
        private String zhuanye;

        /**
         * Parses a bare price object without the outer wrapper, under the same rules as the outer
         * objectFromData.
         */
        public static PriceBean objectFromData(String str) {
            return new Gson().fromJson(str, PriceBean.class);
        }

        public Object getAdpic() {
            return adpic;
        }

        public Object getAppleid() {
            return appleid;
        }

        public double getAppleprice() {
            return appleprice;
        }

        public int getClickNum() {
            return clickNum;
        }

        public String getCrmMemo() {
            return crmMemo;
        }

        /**
         * Parses memo anew on every call with no caching, so callers that need the list more than
         * once should keep the result. It returns null, not an empty list, when
         * SpanUtil.isNullString reports memo as empty or when parsing throws; in the second case
         * the error is logged.
         */
        public List<Describe> getDescribes() {
            List<Describe> describes = null;
            if (!SpanUtil.isNullString(memo)) {
                try {
                    // The anonymous TypeToken subclass keeps the full List<Describe> type at
                    // runtime, which erasure would otherwise lose, so the parser can build
                    // Describe elements rather than generic maps.
                    Type type = new TypeToken<List<Describe>>() {
                    }.getType();

                    describes = JsonUtil2.fromJson(memo, type);
                } catch (Exception e) {
                    LogUtil.logError(TopicPriceBean.class, e);
                }
            }
            return describes;
        }

        public int getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        public String getIsshu() {
            return isshu;
        }

        public String getIsxiti() {
            return isxiti;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getSrange() {
            return srange;
        }

        public String getStatus() {
            return status;
        }

        public String getZhuanye() {
            return zhuanye;
        }

        public boolean isGoumai() {
            return goumai;
        }

        public boolean isIshot() {
            return ishot;
        }

        public void setAdpic(Object adpic) {
            this.adpic = adpic;
        }

        public void setAppleid(Object appleid) {
            this.appleid = appleid;
        }

        public void setAppleprice(double appleprice) {
            this.appleprice = appleprice;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public void setCrmMemo(String crmMemo) {
            this.crmMemo = crmMemo;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setGoumai(boolean goumai) {
            this.goumai = goumai;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        public void setIsshu(String isshu) {
            this.isshu = isshu;
        }

        public void setIsxiti(String isxiti) {
            this.isxiti = isxiti;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSrange(String srange) {
            this.srange = srange;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setZhuanye(String zhuanye) {
            this.zhuanye = zhuanye;
        }
    }

    /**
     * One name and description pair taken from the memo array. Either field is null when its key
     * is absent.
     */
    public static class Describe extends God {
        private String desc;
        private String name;

        public static Describe objectFromData(String str) {
            return new Gson().fromJson(str, Describe.class);
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
