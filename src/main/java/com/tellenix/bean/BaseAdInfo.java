package com.tellenix.bean;

/**
 * 广告内容的基类：资讯详情里的广告位可以是一个 Banner 条目，也可以是一个课程
 */
public class BaseAdInfo extends God {
}
