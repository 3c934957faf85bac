/*
 * Models a deprecated product listing as three nested layers: the outer object wraps one DataBean,
 * the DataBean wraps a list of RowBean, and each RowBean is one flat record of string fields about
 * a product and its linked course material. No value is parsed or checked here, so ids, names,
 * types and image fields are all kept as raw strings. A caller reaches a record through getData(),
 * then getRow(), then an index. Each step can hand back null because no field is initialized.
 */
package com.tellenix.bean;

import java.util.List;

//产品ID及后台皮肤配置,公开课
@Deprecated
public class CmsProductRelation extends God {


    /**
     * Null until setData runs, and getData returns it unchanged, so check it before asking for
     * rows.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Middle layer whose only job is to hold the row list.
     */
    public static class DataBean extends God {
        /**
         * Stored by reference: the list passed to setRow is the same one getRow returns, so edits
         * made through either are seen by both.
         */
        private List<RowBean> row;

        public List<RowBean> getRow() {
            return row;
        }

        public void setRow(List<RowBean> row) {
            this.row = row;
        }

        /**
         * One record in which every field defaults to null and none is derived from another, so
         * each must be set or filled on its own.
         */
        public static class RowBean extends God {
            private String ad_img;
            private String course_id;
            private String course_v_id;
            private String db_name;
            private String everyday_test;
            private String free_course;
            private String free_img;
            private String free_teacher;
            private String free_vedio;
            /**
             * Held as a String rather than a number, so compare ids with equals, not ==, and parse
             * them yourself if arithmetic is needed.
             */
            private String id;
            private String info_id;
            private String product_cname;
            private String product_name;
            private String product_type;

            public String getAd_img() {
                return ad_img;
            }

            public String getCourse_id() {
                return course_id;
            }

            public String getCourse_v_id() {
                return course_v_id;
            }

            public String getDb_name() {
                return db_name;
            }

            public String getEveryday_test() {
                return everyday_test;
            }

            public String getFree_course() {
                return free_course;
            }

            public String getFree_img() {
                return free_img;
            }

            public String getFree_teacher() {
                return free_teacher;
            }

            public String getFree_vedio() {
                return free_vedio;
            }

            public String getId() {
                return id;
            }

            public String getInfo_id() {
                return info_id;
            }

            public String getProduct_cname() {
                return product_cname;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setAd_img(String ad_img) {
                this.ad_img = ad_img;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public void setCourse_v_id(String course_v_id) {
                this.course_v_id = course_v_id;
            }

            public void setDb_name(String db_name) {
                this.db_name = db_name;
            }

            public void setEveryday_test(String everyday_test) {
                this.everyday_test = everyday_test;
            }

            public void setFree_course(String free_course) {
                this.free_course = free_course;
            }

            public void setFree_img(String free_img) {
                this.free_img = free_img;
            }

            public void setFree_teacher(String free_teacher) {
                this.free_teacher = free_teacher;
            }

            public void setFree_vedio(String free_vedio) {
                this.free_vedio = free_vedio;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInfo_id(String info_id) {
                this.info_id = info_id;
            }

            public void setProduct_cname(String product_cname) {
                this.product_cname = product_cname;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }
        }
    }
}
