/*
 * Holds a code, two String values named favorites and wrongs, and two lists of WrongListBean
 * entries, with helpers that test each list for emptiness through CollectionUtil.isEmpty. The
 * nested WrongListBean extends TopicChapter and overrides getId, getExtvalue and getRole to parse
 * its String fields into ints on every call, so malformed text surfaces as a NumberFormatException
 * when read rather than when set.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.bean.xml.TopicChapter;
import com.tellenix.util.CollectionUtil;

import java.util.List;

/**
 * 错题和收藏排行榜实体
 */
public class NewRankingBean extends God {

    private String code;
    private String favorites;
    private String wrongs;
    /**
     * Both lists use WrongListBean, so favorite entries get the same String-to-int parsing as
     * wrong ones.
     */
    private List<WrongListBean> wrongList;
    private List<WrongListBean> favoriteList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public String getWrongs() {
        return wrongs;
    }

    public void setWrongs(String wrongs) {
        this.wrongs = wrongs;
    }

    public List<WrongListBean> getWrongList() {
        return wrongList;
    }

    public void setWrongList(List<WrongListBean> wrongList) {
        this.wrongList = wrongList;
    }

    public List<WrongListBean> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<WrongListBean> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public boolean wrongListEmpty() {
        return CollectionUtil.isEmpty(wrongList);
    }

    public boolean favoriteListEmpty() {
        return CollectionUtil.isEmpty(favoriteList);
    }

    /**
     * The text lists code, favorites, wrongs and wrongList but not favoriteList.
     */
    @Override
    public String toString() {
        return "NewRankingBean{" +
                "code='" + code + '\'' +
                ", favorites='" + favorites + '\'' +
                ", wrongs='" + wrongs + '\'' +
                ", wrongList=" + wrongList +
                '}';
    }

    public static class WrongListBean extends TopicChapter {

        /**
         * Values are mostly Strings; the int getters below parse groupId, extValue and role each
         * time they are called instead of keeping a parsed result.
         */
        private int id;
        private int orderNo;
        private String groupId;
        private String groupType;
        private String qids;
        private String productType;
        private String groupDesc;
        private String extValue;
        private String extName;
        private String role;


        // the chapter id is taken from groupId, not from the id field
        @Override
        public int getId() {
            // Integer.valueOf throws NumberFormatException when groupId is null or not a decimal
            // integer; for groupId "12" this returns 12.
            return Integer.valueOf(getGroupId());
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public String getQids() {
            return qids;
        }

        public void setQids(String qids) {
            this.qids = qids;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public void setGroupDesc(String groupDesc) {
            this.groupDesc = groupDesc;
        }

        public String getExtValue() {
            return extValue;
        }

        /**
         * Overrides the parent's int getter and differs from getExtValue above only in the case of
         * one letter; a null or empty extValue gives 0, "7" gives 7, and non-numeric text throws
         * NumberFormatException.
         */
        @Override
        public int getExtvalue() {
            return TextUtils.isEmpty(extValue) ? 0 : Integer.valueOf(extValue);
        }

        public void setExtValue(String extValue) {
            this.extValue = extValue;
        }

        public String getExtName() {
            return extName;
        }

        public void setExtName(String extName) {
            this.extName = extName;
        }

        @Override
        public int getRole() {
            // Unlike getExtvalue there is no empty check here, so a null or empty role throws
            // NumberFormatException; role "3" returns 3.
            return Integer.valueOf(role);
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
