/*
 * Holds the data for the course purchase guide: a price ID fixed by the constructor, plus a guide
 * bean and a price bean that callers attach afterwards through setters that return this for
 * chaining.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.VideoHomePageBean;

/**
 * 购课向导
 */
public class CourseShoppingGuideDoorBell extends BaseDoorBell {

    /*购课向导所需信息的bean*/
    private CourseShoppingGuideBean mCourseShoppingGuideBean;
    /*学程信息的bean*/
    private VideoHomePageBean.PricesBean mPricesBean;
    /*价格ID*/
    private String mPriceId;

    /**
     * Only the price ID is required; both beans stay null until their setters are called.
     */
    public CourseShoppingGuideDoorBell(String priceId) {
        this.mPriceId = priceId;
    }

    public CourseShoppingGuideBean getCourseShoppingGuideBean() {
        return mCourseShoppingGuideBean;
    }

    public String getPriceId() {
        return mPriceId;
    }

    public VideoHomePageBean.PricesBean getPricesBean() {
        return mPricesBean;
    }

    /**
     * Returns this, so the beans can be attached in one chained expression.
     */
    public CourseShoppingGuideDoorBell setCourseShoppingGuideBean(CourseShoppingGuideBean courseShoppingGuideBean) {
        mCourseShoppingGuideBean = courseShoppingGuideBean;
        return this;
    }

    public CourseShoppingGuideDoorBell setPriceId(String priceId) {
        mPriceId = priceId;
        return this;
    }

    public CourseShoppingGuideDoorBell setPricesBean(VideoHomePageBean.PricesBean pricesBean) {
        this.mPricesBean = pricesBean;
        return this;
    }
}
