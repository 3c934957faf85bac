/*
 * Holds a news detail reply whose ad slot changes type with adtype, so parsing takes two passes.
 */
package com.tellenix.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tellenix.enumerate.AdType;

/**
 * 资讯详情：正文地址和正文下方的广告位（adtype 为 AD 时是一个 Banner 条目，COURSE 时是一个课程）
 */
public class NewsDetailBean extends God {

    private String basepath;
    private String adtype;
    private BaseAdInfo adInfo;
    private ContentBean content;

    /**
     * adInfo 的类型由 adtype 决定，单独解析
     */
    public static NewsDetailBean objectFromData(String str) {
        Gson gson = new Gson();
        // The first pass leaves adInfo as a plain BaseAdInfo, because Gson only knows the declared
        // field type.
        NewsDetailBean bean = gson.fromJson(str, NewsDetailBean.class);
        // The second pass reparses the text as a tree; text that is not a JSON object throws here.
        JsonElement adInfo = new JsonParser().parse(str).getAsJsonObject().get("adInfo");
        if (bean != null && adInfo != null && !adInfo.isJsonNull()) {
            // An adtype of "COURSE" picks the course class. Any other value, including null, picks
            // BannerItemBean. A missing or null adInfo keeps the first-pass value.
            bean.adInfo = gson.fromJson(adInfo, AdType.COURSE.name().equals(bean.adtype)
                    ? VideoHomePageBean.PricesBean.class : BannerItemBean.class);
        }
        return bean;
    }

    public String getBasepath() {
        return basepath;
    }

    public String getAdtype() {
        return adtype;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * 正文；url 相对 basepath
     */
    public static class ContentBean extends God {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
