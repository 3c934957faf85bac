/*
 * A banner entry whose setters each return the same object, so an item can be built in one chain
 * such as new BannerItemBean().setId(1).setTitle(t).setLink(l). Extending BaseAdInfo lets it fill
 * an ad slot typed as that base class.
 */
package com.tellenix.bean;

/**
 * Banner 条目；link 形如 "TYPE:参数"（见 BannerType），或者普通网址
 */
public class BannerItemBean extends BaseAdInfo {

    private int id;
    private String adpic;
    private String title;
    private String link;

    public BannerItemBean setId(int id) {
        this.id = id;
        return this;
    }

    public String getAdpic() {
        return adpic;
    }

    public BannerItemBean setAdpic(String adpic) {
        this.adpic = adpic;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BannerItemBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getLink() {
        return link;
    }

    public BannerItemBean setLink(String link) {
        this.link = link;
        return this;
    }
}
