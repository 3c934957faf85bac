/*
 * Holds a banner reply: the shared image base path and the list of items. objectFromData parses it
 * with Gson. Fields missing from the JSON stay null, and malformed JSON throws instead of
 * returning a partial bean.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Banner 数据（/xtk/pricead.do）：图片地址为 basepath + adpic
 */
public class AdsBean extends God {

    private String basepath;
    private List<BannerItemBean> list;

    public static AdsBean objectFromData(String str) {
        return new Gson().fromJson(str, AdsBean.class);
    }

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public List<BannerItemBean> getList() {
        return list;
    }

    public void setList(List<BannerItemBean> list) {
        this.list = list;
    }
}
