/*
 * Parses a course detail response with Gson and exposes it read-only: the purchase flag, the price
 * detail, the introduction, the teachers, and a three-level tree of units, chapters and videos.
 * Relative addresses in the course and teacher parts have to be joined with basepath before use.
 * Each video leaf can also carry CC video info, attached after parsing with setCCVideoInfo, which
 * returns the item for chaining.
 */
package com.tellenix.bean;

import com.google.gson.Gson;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.OriginalVideoBean;

import java.util.List;

/**
 * 视频课程详情（/xtk/prices/{id}.do），课程播放页的数据：是否已购买、价格信息、课程介绍、
 * 老师、以及 课程(单元) -> 章 -> 视频 三层的视频列表。与 CourseShoppingGuideBean 是同一个接口的返回。
 */
public class VideoDetail extends God {

    public static VideoDetail objectFromData(String str) {
        return new Gson().fromJson(str, VideoDetail.class);
    }

    private String basepath;
    /**
     * code is parsed but has no getter, so only msg is exposed to explain a failed lookup.
     */
    private int code;
    /**
     * 取不到课程时服务器给出的说明
     */
    private String msg;
    /**
     * 当前用户是否已购买此课程
     */
    private boolean vip;
    /**
     * Reuses VideoHomePageBean's price entry type, so price data is read through the same class on
     * both screens.
     */
    private VideoHomePageBean.PricesBean detail;
    private CourseBean course;
    private List<Teacher> teachers;
    /**
     * Each level of the tree (this list, a unit's chapters and a chapter's videos) is null when
     * its key is missing from the JSON, so walk it with null checks.
     */
    private List<VideoCategory> videos;

    public String getBasepath() {
        return basepath;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVip() {
        return vip;
    }

    public VideoHomePageBean.PricesBean getDetail() {
        return detail;
    }

    public CourseBean getCourse() {
        return course;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public List<VideoCategory> getVideos() {
        return videos;
    }

    /**
     * 课程介绍：评论用的 feedId、标签（逗号分隔）、介绍页地址（相对 basepath）
     */
    public static class CourseBean extends God {
        private String feedId;
        private String tags;
        private String url;

        public String getFeedId() {
            return feedId;
        }

        public String getTags() {
            return tags;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 老师：名字、介绍、头像（相对 basepath）
     */
    public static class Teacher extends God {
        private String name;
        private String desc;
        private String img;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * 一门课（单元），parentId 即单元id
     */
    public static class VideoCategory extends God {
        private int parentId;
        private String parentName;
        private List<ChaptersBean> chapters;

        /**
         * Exposes the JSON field parentId as getUnitId, so callers ask for the unit id while the
         * wire name stays parentId.
         */
        public int getUnitId() {
            return parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        /**
         * 一章，charpterId/charpterName 的拼写与服务器的字段一致
         */
        public static class ChaptersBean extends God {
            private int charpterId;
            private String charpterName;
            private List<VideoItemBean> videos;

            public int getCharpterId() {
                return charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }

            public List<VideoItemBean> getVideos() {
                return videos;
            }

            /**
             * 一个视频；CC 的视频信息（封面、时长、大小）不在接口里，列表显示时取到后放进来
             */
            public static class VideoItemBean extends OriginalVideoBean {

                /**
                 * Null until setCCVideoInfo is called with the CC details.
                 */
                private CCVideoBean mCCVideoInfo;

                public CCVideoBean getCCVideoInfo() {
                    return mCCVideoInfo;
                }

                public VideoItemBean setCCVideoInfo(CCVideoBean CCVideoInfo) {
                    this.mCCVideoInfo = CCVideoInfo;
                    return this;
                }
            }
        }
    }
}
