/*
 * Data holders for one page of the news feed: a base path plus a list of items, where each item
 * carries its display fields and an int label code. The item's setLabenType turns that code into
 * an icon on an ImageView the caller passes in, so the item decides both the image and whether the
 * view shows at all.
 */
package com.tellenix.bean;

import android.view.View;
import android.widget.ImageView;

import com.sytatia.escode.R;

import java.util.List;

/**
 * 资讯列表一页：图片的基地址 basepath 和资讯条目
 */
public class NewsFgtBean extends God {

    private String basepath;
    /**
     * Null, not empty, when the parsed data has no list key, so check it before iterating.
     */
    private List<NewsItemBean> list;

    public String getBasepath() {
        return basepath;
    }

    public List<NewsItemBean> getList() {
        return list;
    }

    /**
     * 一条资讯；img 相对 basepath，url 是网页地址（相对地址时拼在 basepath 后面）
     */
    public static class NewsItemBean extends God {
        /**
         * 标签：热门
         */
        private static final int LABEL_HOT = 1;
        /**
         * 标签：推荐
         */
        private static final int LABEL_RECOMMEND = 2;

        /**
         * id and url are the only item fields with setters; every other field has a getter only.
         */
        private int id;
        private String img;
        private String title;
        private String pdate;
        private String description;
        private int views;
        private String url;
        private int comments;
        private String feedId;
        /**
         * 标签类型：0 无，1 热门，2 推荐
         */
        private int labelType;
        /**
         * 所属栏目
         */
        private String channelId;
        private String channelName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getPdate() {
            return pdate;
        }

        public String getDescription() {
            return description;
        }

        public int getViews() {
            return views;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getComments() {
            return comments;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        /**
         * 按标签类型显示标签图标，没有标签时隐藏
         */
        public void setLabenType(ImageView imageView) {
            // Every branch sets visibility as well as the image, so a view hidden for one item is
            // shown again when it is bound to a labelled one.
            switch (labelType) {
                case LABEL_HOT:
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_news_label_hot);
                    break;
                case LABEL_RECOMMEND:
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_news_label_recommend);
                    break;
                // Covers 0 and any unknown code; GONE also frees the icon's space in the layout,
                // unlike INVISIBLE.
                default:
                    imageView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
