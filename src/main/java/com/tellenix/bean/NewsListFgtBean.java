/*
 * Parses one page of a news channel's list from JSON with Gson, reusing NewsFgtBean's item type
 * but without a base path.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 资讯栏目列表的一页
 */
public class NewsListFgtBean extends God {

    private List<NewsFgtBean.NewsItemBean> list;

    public static NewsListFgtBean objectFromData(String str) {
        return new Gson().fromJson(str, NewsListFgtBean.class);
    }

    public List<NewsFgtBean.NewsItemBean> getList() {
        return list;
    }
}
