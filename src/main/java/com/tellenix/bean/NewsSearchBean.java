/*
 * Parses a page of news search results from JSON with Gson; it has the same shape as NewsFgtBean,
 * a base path plus items of the shared item type, and adds its own factory method.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 资讯搜索结果的一页
 */
public class NewsSearchBean extends God {

    private String basepath;
    private List<NewsFgtBean.NewsItemBean> list;

    public static NewsSearchBean objectFromData(String str) {
        return new Gson().fromJson(str, NewsSearchBean.class);
    }

    public String getBasepath() {
        return basepath;
    }

    public List<NewsFgtBean.NewsItemBean> getList() {
        return list;
    }
}
