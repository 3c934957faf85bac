/*
 * Stores product fields with plain getters and setters and reports fixed type codes through
 * MultiItemEntity and VideoHomePageBean.BaseVideoHomeItemBeanDef. getItemType and retrurnType both
 * return 0 for every instance, so any code that sorts items by those methods treats all products
 * alike. orderName and orderType are typed Object, leaving their actual type to whoever sets them.
 */
package com.tellenix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductBean extends God implements MultiItemEntity, VideoHomePageBean.BaseVideoHomeItemBeanDef {

    private String adImg;
    /**
     * courseId and courseVId are separate ints; setting one leaves the other untouched.
     */
    private int courseId;
    private int courseVId;
    private String dbName;
    private int everydayTest;
    private String freeCourse;
    private String freeImg;
    private String freeTeacher;
    private String freeVedio;
    private int id;
    private int infoId;
    /**
     * orderName and orderType accept any object; readers must cast, and a wrong cast fails only at
     * the point of use.
     */
    private Object orderName;
    private Object orderType;
    private String productCName;
    private String productName;
    /**
     * productType is a String with no check against a fixed set of values.
     */
    private String productType;


    /**
     * Always 0, independent of every field, so every ProductBean reports the same item type to an
     * adapter that groups items by getItemType.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseVId() {
        return courseVId;
    }

    public void setCourseVId(int courseVId) {
        this.courseVId = courseVId;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getEverydayTest() {
        return everydayTest;
    }

    public void setEverydayTest(int everydayTest) {
        this.everydayTest = everydayTest;
    }

    public String getFreeCourse() {
        return freeCourse;
    }

    public void setFreeCourse(String freeCourse) {
        this.freeCourse = freeCourse;
    }

    public String getFreeImg() {
        return freeImg;
    }

    public void setFreeImg(String freeImg) {
        this.freeImg = freeImg;
    }

    public String getFreeTeacher() {
        return freeTeacher;
    }

    public void setFreeTeacher(String freeTeacher) {
        this.freeTeacher = freeTeacher;
    }

    public String getFreeVedio() {
        return freeVedio;
    }

    public void setFreeVedio(String freeVedio) {
        this.freeVedio = freeVedio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public Object getOrderName() {
        return orderName;
    }

    public void setOrderName(Object orderName) {
        this.orderName = orderName;
    }

    public Object getOrderType() {
        return orderType;
    }

    public void setOrderType(Object orderType) {
        this.orderType = orderType;
    }

    public String getProductCName() {
        return productCName;
    }

    public void setProductCName(String productCName) {
        this.productCName = productCName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Overrides a supertype method with a constant 0; a product with any field values returns the
     * same result.
     */
    @Override
    public int retrurnType() {
        return 0;
    }


}
