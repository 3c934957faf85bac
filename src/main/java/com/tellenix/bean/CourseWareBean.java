/*
 * Holds the courseware listing: sections, each with pages, plus the price data for the printed
 * copy. objectFromData fills it with Gson. The only setter in the whole tree is each page's
 * hasClick flag, so everything else stays as parsed.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 视频课件（/xtk/coursewares.do）：status 0 没有课件，1 可查看并可购买纸质版（price、priceId）；
 * 每页地址为 basepath + item.url，广告图为 basepath + adImg
 */
public class CourseWareBean extends God {

    private int status;
    private double price;
    private int priceId;
    private String basepath;
    private String adImg;
    private List<ListBean> list;

    public static CourseWareBean objectFromData(String str) {
        return new Gson().fromJson(str, CourseWareBean.class);
    }

    public int getStatus() {
        return status;
    }

    public double getPrice() {
        return price;
    }

    public int getPriceId() {
        return priceId;
    }

    public String getBasepath() {
        return basepath;
    }

    public String getAdImg() {
        return adImg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个栏目（章节）的课件
     */
    public static class ListBean extends God {
        /**
         * Section title shown above its pages; items is null when the JSON has no items for the
         * section.
         */
        private String channel;
        private List<ItemsBean> items;

        public String getChannel() {
            return channel;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * 一页课件；hasClick 记录本次是否看过
         */
        public static class ItemsBean extends God {
            private String title;
            private String url;
            /**
             * This field is not transient, so a flag set locally is written by toJson and kept in
             * a serialized copy. Gson reads it as false when the JSON lacks it.
             */
            private boolean hasClick;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public boolean isHasClick() {
                return hasClick;
            }

            public void setHasClick(boolean hasClick) {
                this.hasClick = hasClick;
            }
        }
    }
}
