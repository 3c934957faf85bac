/*
 * Immutable argument object for the news detail page, holding a base address and one news item.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.bean.NewsFgtBean;

/**
 * 打开资讯详情页的参数：网页基地址和资讯条目
 */
public class NewsDetailDoorBell extends BaseDoorBell {

    private final String baseUrl;
    /**
     * The item is stored by reference, not copied, and it must itself be serializable for the
     * Intent extra to be written.
     */
    private final NewsFgtBean.NewsItemBean newsItem;

    public NewsDetailDoorBell(String baseUrl, NewsFgtBean.NewsItemBean newsItem) {
        this.baseUrl = baseUrl;
        this.newsItem = newsItem;
    }

    public NewsFgtBean.NewsItemBean getNewsItem() {
        return newsItem;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
