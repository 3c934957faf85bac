/*
 * Describes the purchase guide page for a video course: response code and message, course summary,
 * teacher list, VIP flag, a price detail and a three-level video tree of categories, chapters and
 * video items. Each level can be built from a JSON string by its own objectFromData, which hands
 * the text to a fresh Gson instance. A page type, one of three int constants, picks which guide
 * layout applies and is the normal page when nothing sets it. Setters that return this let a
 * caller chain type, detail and message updates onto a parse.
 */
package com.tellenix.bean;

import android.support.annotation.IntDef;

import com.google.gson.Gson;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.OriginalVideoBean;

import java.util.List;

/**
 * 视频课程购买引导页信息
 */
public class CourseShoppingGuideBean extends God {

    /**
     * 普通的视频购买引导页
     */
    public static final int COURSE_SHOPPING_TYPE_NORMAL = 0;
    /**
     * 广告视频购买引导页（此页面介绍完之后可以购买具体课程）
     */
    public static final int COURSE_SHOPPING_TYPE_UPDATE_CLASS = 1;
    /**
     * 相关课程引导页（此页面介绍完之后可以购买的是相关联的课程而不是具体显示的课程）
     */
    public static final int COURSE_SHOPPING_TYPE_RELEATIVE_CLASS = 2;

    /**
     * Lint-checked set of allowed page types, while the compiler itself still accepts any int in
     * the annotated spots.
     */
    @IntDef(value = {
            COURSE_SHOPPING_TYPE_NORMAL,
            COURSE_SHOPPING_TYPE_UPDATE_CLASS,
            COURSE_SHOPPING_TYPE_RELEATIVE_CLASS
    })
    public @interface CourseShoppingType {
    }

    /**
     * 课程购买引导页类型
     */
    private @CourseShoppingType
    int mCourseShoppingType = COURSE_SHOPPING_TYPE_NORMAL;

    public @CourseShoppingType
    int getCourseShoppingType() {
        return mCourseShoppingType;
    }

    /**
     * Returns this so the type can be set in the same expression as the parse, for example
     * objectFromData(json).setCourseShoppingType(COURSE_SHOPPING_TYPE_UPDATE_CLASS).
     */
    public CourseShoppingGuideBean setCourseShoppingType(@CourseShoppingType int type) {
        this.mCourseShoppingType = type;
        return this;
    }

    /**
     * Gson throws a JsonSyntaxException on malformed text. The class has an implicit no-argument
     * constructor, so fields missing from the JSON keep their initial values, and the page type
     * stays COURSE_SHOPPING_TYPE_NORMAL unless the JSON carries that field.
     */
    public static CourseShoppingGuideBean objectFromData(String str) {
        return new Gson().fromJson(str, CourseShoppingGuideBean.class);
    }

    /**
     * basepath has a getter but no setter, so it is filled only by deserialization or reflection.
     */
    private String basepath;
    private int code;
    private CourseBean course;
    private List<Teacher> teachers;
    /**
     * Top of the video tree: each category holds chapters, and each chapter holds video items.
     */
    private List<VideoCategory> videos;
    private boolean vip;
    private VideoHomePageBean.PricesBean detail;
    private String msg;

    public String getBasepath() {
        return basepath;
    }

    public int getCode() {
        return code;
    }

    public CourseBean getCourse() {
        return course;
    }

    /**
     * Named getTeaches but reads the teachers field, and Gson maps JSON by the field name
     * teachers, not by this accessor.
     */
    public List<Teacher> getTeaches() {
        return teachers;
    }

    public List<VideoCategory> getVideos() {
        return videos;
    }

    public boolean isVip() {
        return vip;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setTeaches(List<Teacher> teaches) {
        this.teachers = teaches;
    }

    public void setVideos(List<VideoCategory> videos) {
        this.videos = videos;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }


    public VideoHomePageBean.PricesBean getDetail() {
        return detail;
    }

    public CourseShoppingGuideBean setDetail(VideoHomePageBean.PricesBean detail) {
        this.detail = detail;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public CourseShoppingGuideBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public static class CourseBean extends God {
        public static CourseBean objectFromData(String str) {
            return new Gson().fromJson(str, CourseBean.class);
        }

        private String feedId;
        private String sdesc;
        private String stitle;
        private String surl;
        private String tags;
        private String url;

        public String getFeedId() {
            return feedId;
        }

        public String getSdesc() {
            return sdesc;
        }

        public String getStitle() {
            return stitle;
        }

        public String getSurl() {
            return surl;
        }

        public String getTags() {
            return tags;
        }

        public String getUrl() {
            return url;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }

        public void setStitle(String stitle) {
            this.stitle = stitle;
        }

        public void setSurl(String surl) {
            this.surl = surl;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class Teacher extends God {

        private String desc;
        private String img;
        private String name;

        public static Teacher objectFromData(String str) {
            return new Gson().fromJson(str, Teacher.class);
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * parentName and parentId have no setters and come only from the parsed data, while chapters
     * can also be set from code.
     */
    public static class VideoCategory extends God {

        public static VideoCategory objectFromData(String str) {
            return new Gson().fromJson(str, VideoCategory.class);
        }

        private String parentName;
        private int parentId;
        private List<ChaptersBean> chapters;

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public String getParentName() {
            return parentName;
        }

        /**
         * Returns parentId under a different name.
         */
        public int getUnitId() {
            return parentId;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        public static class ChaptersBean extends God {

            public static ChaptersBean objectFromData(String str) {
                return new Gson().fromJson(str, ChaptersBean.class);
            }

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

            public void setCharpterId(int charpterId) {
                this.charpterId = charpterId;
            }

            public void setCharpterName(String charpterName) {
                this.charpterName = charpterName;
            }

            public void setVideos(List<VideoItemBean> videos) {
                this.videos = videos;
            }

            /**
             * A playable video entry that extends OriginalVideoBean and adds an audition rule plus
             * an attached CCVideoBean.
             */
            public static class VideoItemBean extends OriginalVideoBean {

                public static final int PLAY_CPNTEOL_ENABLE_AUDITION_TIME_LIMIT = 0;//可以试听,但是有时间限制
                public static final int PLAY_CONTROL_ENABLE_AUDITION = 1;//可以试听
                public static final int PLAY_CPNTEOL_UNABLE_AUDITION = 2;//不能试听

                @IntDef(value = {
                        PLAY_CONTROL_ENABLE_AUDITION,
                        PLAY_CPNTEOL_UNABLE_AUDITION,
                        PLAY_CPNTEOL_ENABLE_AUDITION_TIME_LIMIT
                })
                public @interface PlayControl {
                }

                /**
                 * 获取试听控制标志
                 */
                public @PlayControl int getPlayControlFlag() {
                    // Returns the time-limited audition value (0) for every item, and no field of
                    // the item is consulted, so all videos get the same rule.
                    return PLAY_CPNTEOL_ENABLE_AUDITION_TIME_LIMIT;
                }

                /**
                 * Not marked transient, so Gson also reads and writes it under the key
                 * mCCVideoInfo; otherwise it stays null until setCCVideoInfo is called.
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
