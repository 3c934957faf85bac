/*
 * A Gson-filled list of courses, each holding its catalog units. CatalogsBean has no fields, so
 * every unit parses as an empty object whatever the JSON holds.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 我的课程：每门课程和它的目录（单元）
 */
public class MyCourseAtyBean extends God {

    private List<CourseBean> list;

    public List<CourseBean> getList() {
        return list;
    }

    public static class CourseBean extends God {
        private List<CatalogsBean> catalogs;

        public List<CatalogsBean> getCatalogs() {
            return catalogs;
        }

        /**
         * 课程里的一个单元
         */
        public static class CatalogsBean extends God {
        }
    }
}
