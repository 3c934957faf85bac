/*
 * Holds a live-class timetable page: a base path, the user's booked class ids as one
 * comma-separated string, and the class items. An item's state is not parsed but computed by
 * ensureTeachcastStatus from the clock and that id string, so it must be called before
 * getTeachcastStatus is read, or the status stays null. Month header rows are built with the
 * String constructor and marked through setViewType and setMonthLastItem.
 */
package com.tellenix.bean;

import com.tellenix.enumerate.TeachcastStatus;

import java.util.Arrays;
import java.util.List;

/**
 * 教学直播课表（/xtk/timeTable/{productType}.do）：课的地址、分享地址要加上 basepath；
 * classIds 是当前用户已预约的直播课 id，逗号分隔
 */
public class TeachCastListBean extends God {

    private String basepath;
    private String classIds;
    private List<TeachCastItemBean> list;

    public String getBasepath() {
        return basepath;
    }

    public String getClassIds() {
        return classIds;
    }

    public List<TeachCastItemBean> getList() {
        return list;
    }

    /**
     * 一节直播课；viewType 不为 1 时是列表里的月份条（只有 month）
     */
    public static class TeachCastItemBean extends God {

        private int id;
        private String title;
        private String teacherName;
        private String teacherImg;
        private String desc;
        /**
         * 开始、结束时间，毫秒
         */
        private long startTime;
        private long endTime;
        private String url;
        private String surl;
        /**
         * 1 表示已预约
         */
        private int signin;
        /**
         * 已预约人数
         */
        private int orderCount;
        /**
         * 观看条件，如 免费、分享、付费
         */
        private String role;

        private String month;
        private int viewType;
        private boolean monthLastItem;
        private TeachcastStatus teachcastStatus;

        /**
         * Builds a month header row; all other fields keep their defaults, so id is 0 and both
         * times are 0.
         */
        public TeachCastItemBean(String month) {
            this.month = month;
        }

        /**
         * 按当前时间和已预约的课 id（逗号分隔）确定状态
         */
        public void ensureTeachcastStatus(String classIds) {
            // The checks run in the order Over, Doing, then booking, so a booked class that has
            // started shows Doing and one that has ended shows Over.
            long now = System.currentTimeMillis();
            // The end instant itself still counts as Doing; only strictly later times are Over. A
            // header row with endTime 0 lands here.
            if (now > endTime) {
                teachcastStatus = TeachcastStatus.Over;
            } else if (now >= startTime) {
                teachcastStatus = TeachcastStatus.Doing;
            } else if (signin == 1 || (classIds != null && Arrays.asList(classIds.split(",")).contains(String.valueOf(id)))) {
                teachcastStatus = TeachcastStatus.Order;
            } else {
                teachcastStatus = TeachcastStatus.NoneOrder;
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public String getDesc() {
            return desc;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSurl() {
            return surl;
        }

        public void setSurl(String surl) {
            this.surl = surl;
        }

        public void setSignin(int signin) {
            this.signin = signin;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public String getRole() {
            return role;
        }

        public String getMonth() {
            return month;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public boolean isMonthLastItem() {
            return monthLastItem;
        }

        public void setMonthLastItem(boolean monthLastItem) {
            this.monthLastItem = monthLastItem;
        }

        public TeachcastStatus getTeachcastStatus() {
            return teachcastStatus;
        }

        public void setTeachcastStatus(TeachcastStatus teachcastStatus) {
            this.teachcastStatus = teachcastStatus;
        }
    }
}
