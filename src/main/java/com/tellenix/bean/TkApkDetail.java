/*
 * Models a product listing: the outer object wraps a data object whose row list holds one
 * ProductDetail per product. Each ProductDetail carries names, ids, status, link strings and a QR
 * code string, all as text. A serializer that honors transient skips dataIsReady and type, which
 * start at false and 0 on every new instance. isHot derives a flag from the ishot string, ItemType
 * lists three item-kind constants, and CategoryProduct pairs one ProductDetail with a list of
 * ProductDetail entries.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TkApkDetail extends God{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends God{
        /**
         * Null until it is set or present in the source data, so callers should check before
         * iterating.
         */
        private List<ProductDetail> row;

        public List<ProductDetail> getRow() {
            return row;
        }

        public void setRow(List<ProductDetail> row) {
            this.row = row;
        }

        public static class ProductDetail extends God {
            /**
             * Public and transient, so it is left out of serialization and must be set by whatever
             * code loads the product. A newly built instance starts false.
             */
            public transient boolean dataIsReady = false;//标记数据是否已经加载完毕
            private String ad;
            private String apkname;
            private String dmurl;
            private String id;
            private String iosdurl;
            private String name;
            private String parentid;
            private String pcdurl;
            private String status;
            private String value;
            private String yybdurl;
            private transient int type = 0;
            private String productType;


            private String ishot;//0或1

            /**
             * TextUtils.equals tolerates null, so a missing ishot gives false. Only the exact
             * string "1" gives true; "0", " 1" or "true" all read as not hot.
             */
            public boolean isHot(){
                return TextUtils.equals("1",ishot);
            }

            /**
             * Constants 0, 1 and 2 naming item kinds. Nothing in this file reads them.
             */
            public interface ItemType{
                int NORMAL = 0;
                int SORT_ITEM = 1;
                int HOT_ITEM = 2;
            }

            public String getAd() {
                return ad;
            }

            public String getApkname() {
                return apkname;
            }

            public String getDmurl() {
                return dmurl;
            }

            public String getId() {
                return id;
            }

            public String getIosdurl() {
                return iosdurl;
            }

            public String getName() {
                return name;
            }

            public String getParentid() {
                return parentid;
            }

            public String getPcdurl() {
                return pcdurl;
            }

            public String getProductType() {
                return productType;
            }

            public String getStatus() {
                return status;
            }

            public String getValue() {
                return value;
            }
            public String getQrcode() {
                return qrcode;
            }

            public String getYybdurl() {
                return yybdurl;
            }

            public void setAd(String ad) {
                this.ad = ad;
            }

            public void setApkname(String apkname) {
                this.apkname = apkname;
            }

            public void setDmurl(String dmurl) {
                this.dmurl = dmurl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIosdurl(String iosdurl) {
                this.iosdurl = iosdurl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParentid(String parentid) {
                this.parentid = parentid;
            }

            public void setPcdurl(String pcdurl) {
                this.pcdurl = pcdurl;
            }

            public void setProductType(String productType) {
                this.productType = productType;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public void setYybdurl(String yybdurl) {
                this.yybdurl = yybdurl;
            }

            /**
             * Declared after the accessors. JSON mappers match fields by name, so this placement
             * has no effect on parsing.
             */
            private String qrcode;//二维码
        }
    }

    /**
     * The list starts empty rather than null, and getProductDetailList hands out that same list.
     * With no setter for it, callers add entries by mutating the returned list.
     */
    public static class CategoryProduct extends God {
        private DataBean.ProductDetail mProductDetail;
        private List<DataBean.ProductDetail> mProductDetailList = new ArrayList<>();


        public DataBean.ProductDetail getProductDetail() {
            return mProductDetail;
        }

        /**
         * Returns this so calls can chain, e.g. new
         * CategoryProduct().setProductDetail(d).getProductDetailList().add(d2).
         */
        public CategoryProduct setProductDetail(DataBean.ProductDetail productDetail) {
            mProductDetail = productDetail;
            return this;
        }

        public List<DataBean.ProductDetail> getProductDetailList() {
            return mProductDetailList;
        }

    }
}
