package com.tellenix.enumerate;

/**
 * banner内容类型
 */

public enum BannerType {
    PAYMENT,        //购买
    COURSE,         //直播课、录播课
    INFO,           //资讯（动态，备考指导）
    WEB,            //普通链接
    QQGROUP,        //QQ群
    BOOK,           //图书
    LUCKBUY,       //直接进入运营抽奖
    LUCKBUY_DETAIL//直接进入运营抽奖详情
}
