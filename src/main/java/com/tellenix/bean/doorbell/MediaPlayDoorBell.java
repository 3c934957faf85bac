/*
 * Collects the options for opening video playback: the price bean and ID, which unit, chapter and
 * video to select at start, the first page to show, whether to autoplay and show the sample list,
 * and lists of updated and related courses. There is only the default constructor, so every value
 * comes from setters, each of which returns this for chaining. Defaults are autoplay on, sample
 * list off, unit 0 and page 0, with every reference field null.
 */
package com.tellenix.bean.doorbell;

import android.content.Context;
import android.content.Intent;

import com.tellenix.bean.VideoHomePageBean;

import java.util.List;

/**
 * 视频播放
 */
public class MediaPlayDoorBell extends BaseDoorBell {
    /**
     * Filled through setPrice(PricesBean), not by a setter named after the field.
     */
    private VideoHomePageBean.PricesBean mPriceBean;

    /**
     * 学程id
     */
    private String priceId;
    /**
     * 初始时所选中的单元id
     */
    private int mSelectedUnitId = 0;
    /**
     * 选中的视频id
     */
    private String mSelectVideoId;
    /**
     * 自动播放
     */
    private boolean autoPlay = true;
    /**
     * 是否显示免费视频列表
     */
    private boolean showSampleList;
    /**
     * 初始时显示哪一页
     */
    private int primaryPage;
    /**
     * 课件名字
     */
    private String produceName;
    /**
     * 被选择的章
     */
    private String mSelectedChapterId;

    /**
     * 最近更新的课件
     */
    private List<VideoHomePageBean.PricesBean> updatedCourses;

    /**
     * 相关课程推荐
     */
    private List<VideoHomePageBean.PricesBean> relativedCourses;

    @Override
    public Intent knockTheDoor(Context context) {
        return null;
    }

    public VideoHomePageBean.PricesBean getPriceBean() {
        return mPriceBean;
    }

    public String getPriceId() {
        return priceId;
    }

    public int getPrimaryPage() {
        return primaryPage;
    }

    public String getProduceName() {
        return produceName;
    }

    public List<VideoHomePageBean.PricesBean> getRelativedCourses() {
        return relativedCourses;
    }

    public String getSelectVideoId() {
        return mSelectVideoId;
    }

    public String getSelectedChapterId() {
        return mSelectedChapterId;
    }

    public int getSelectedUnitId() {
        return mSelectedUnitId;
    }

    public List<VideoHomePageBean.PricesBean> getUpdatedCourses() {
        return updatedCourses;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isShowSampleList() {
        return showSampleList;
    }

    public MediaPlayDoorBell setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * The argument is discarded and nothing changes; only this is returned, so existing chains
     * still compile.
     */
    @Deprecated
    public MediaPlayDoorBell setCouldBuyOnPhone(boolean couldBuyOnPhone) {
        return this;
    }

    @Deprecated
    public MediaPlayDoorBell setLocalPlay(boolean localPlay) {
        return this;
    }

    /**
     * Also changes nothing. A null argument cannot bind to double, so setPrice(null) resolves to
     * the PricesBean overload below and clears mPriceBean.
     */
    @Deprecated
    public MediaPlayDoorBell setPrice(double price) {
        return this;
    }

    public MediaPlayDoorBell setPrice(VideoHomePageBean.PricesBean priceBean) {
        this.mPriceBean = priceBean;
        return this;
    }

    public MediaPlayDoorBell setPriceId(String priceId) {
        this.priceId = priceId;
        return this;
    }

    public MediaPlayDoorBell setPrimaryPage(int primaryPage) {
        this.primaryPage = primaryPage;
        return this;
    }

    public MediaPlayDoorBell setProduceName(String produceName) {
        this.produceName = produceName;
        return this;
    }

    public MediaPlayDoorBell setRelativedCourses(List<VideoHomePageBean.PricesBean> relativedCourses) {
        this.relativedCourses = relativedCourses;
        return this;
    }

    /**
     * 设置初始时要选中的视频
     *
     * @param selectVideoId 要选中的视频
     */
    @Deprecated
    public MediaPlayDoorBell setSelectVideoId(String selectVideoId) {
        // Leaves mSelectedChapterId as it was, so a chapter from an earlier call stays paired with
        // this new video; the two-argument form sets both.
        this.mSelectVideoId = selectVideoId;
        return this;
    }

    /**
     * 设置初始时要选中的视频
     *
     * @param selectVideoId    要选中的视频
     * @param selectChapterUid 选中视频所属的章节id
     */
    public MediaPlayDoorBell setSelectVideoId(String selectVideoId, String selectChapterUid) {
        // Sets video and chapter in one call; either may be null.
        this.mSelectVideoId = selectVideoId;
        this.mSelectedChapterId = selectChapterUid;
        return this;
    }

    /**
     * 设置初始时选中的单元id
     */
    public MediaPlayDoorBell setSelectedUnitId(int selectedUnitId) {
        // Replaces the default unit 0.
        mSelectedUnitId = selectedUnitId;
        return this;
    }

    public MediaPlayDoorBell setShowSampleList(boolean showSampleList) {
        this.showSampleList = showSampleList;
        return this;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getUpdatedCourses.
     */
    public MediaPlayDoorBell setUpdatedCourses(List<VideoHomePageBean.PricesBean> updatedCourses) {
        this.updatedCourses = updatedCourses;
        return this;
    }


}
