/*
 * Models the video home page response, parsed from JSON with Gson, and the row types a multi-type
 * list builds from it. Each nested row class reports two numbers: getItemType for the adapter's
 * MultiItemEntity view type, and retrurnType from BaseVideoHomeItemBeanDef. The two match except
 * for LuckBuyItemBean (7 against 5) and any PricesBean whose itemType was changed. Course, VIP and
 * book lists come straight from the response. Transient fields on rows are skipped by Gson and are
 * attached by callers after parsing.
 */
package com.tellenix.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.tellenix.util.CollectionUtil;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.List;

public class VideoHomePageBean extends God {


    private int code;
    private String basepath;
    /**
     * 大于0时开启幸运购
     */
    private int onePriceFlag;
    /**
     * Top-level fields are filled by Gson from the response. relativedCourses and updatedCourses
     * here are not transient, unlike the fields of the same name on PricesBean.
     */
    private ProductBean product;
    private List<BannerItemBean> ads;
    private List<PricesBean> prices;
    private List<VipsBean> vips;
    private List<PricesBean> relativedCourses;
    private List<PricesBean> updatedCourses;
    private List<BooksBean> books;

    /**
     * The luck-buy row is enabled only when onePriceFlag is positive; an absent flag stays 0 and
     * disables it.
     */
    public boolean enableLuckBuy() {
        return onePriceFlag > 0;
    }

    /**
     * Creates a new Gson on each call. Malformed JSON throws JsonSyntaxException, and a null
     * string yields null.
     */
    public static VideoHomePageBean objectFromData(String str) {

        return new Gson().fromJson(str, VideoHomePageBean.class);
    }

    public boolean isEmpty() {
        // True only when all five content lists are empty according to CollectionUtil. Ads,
        // product and the luck-buy flag are not checked, so a response with only banners still
        // counts as empty.
        return CollectionUtil.isEmpty(prices) && CollectionUtil.isEmpty(vips)
                && CollectionUtil.isEmpty(relativedCourses) && CollectionUtil.isEmpty(updatedCourses)
                && CollectionUtil.isEmpty(books);
    }

    public int getCode() {
        return code;
    }

    public String getBasepath() {
        return basepath;
    }

    public ProductBean getProduct() {
        return product;
    }

    public List<BannerItemBean> getAds() {
        return ads;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    public List<VipsBean> getVips() {
        return vips;
    }

    public List<PricesBean> getRelativedCourses() {
        return relativedCourses;
    }

    public List<PricesBean> getUpdatedCourses() {
        return updatedCourses;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public void setAds(List<BannerItemBean> ads) {
        this.ads = ads;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    public void setVips(List<VipsBean> vips) {
        this.vips = vips;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }


    /**
     * Gives each home row a fixed numeric category that is independent of getItemType.
     */
    public interface BaseVideoHomeItemBeanDef {
        int retrurnType();
    }

    /**
     * Carries no data of its own: view type 7, while retrurnType is 5.
     */
    public static class LuckBuyItemBean extends God implements MultiItemEntity, BaseVideoHomeItemBeanDef {
        @Override
        public int getItemType() {
            return 7;
        }

        @Override
        public int retrurnType() {
            return 5;
        }
    }

    /**
     * Section header row built from a string resource and a drawable resource. needLine defaults
     * to true.
     */
    public static class VideoDividerBean extends God implements MultiItemEntity, BaseVideoHomeItemBeanDef {
        private boolean needLine = true;
        @StringRes
        private int strId;
        @DrawableRes
        private int drawId;
        private int relateVhType;

        /**
         * Public and not set by the constructor, so it stays null unless a caller assigns it
         * directly.
         */
        public CharSequence title;


        public VideoDividerBean(@StringRes int strId, @DrawableRes int drawId) {
            this.strId = strId;
            this.drawId = drawId;
        }

        public int getStrId() {
            return strId;
        }

        public void setStrId(int strId) {
            this.strId = strId;
        }

        public int getDrawId() {
            return drawId;
        }

        public void setDrawId(int drawId) {
            this.drawId = drawId;
        }

        public boolean isNeedLine() {
            return needLine;
        }

        public void setNeedLine(boolean needLine) {
            this.needLine = needLine;
        }

        @Override
        public int getItemType() {
            return 3;
        }

        public int getRelateVhType() {
            return relateVhType;
        }

        /**
         * Returns this so it can chain after the constructor, for example new VideoDividerBean(s,
         * d).setRelateVhType(2).
         */
        public VideoDividerBean setRelateVhType(int relateVhType) {
            this.relateVhType = relateVhType;
            return this;
        }

        @Override
        public int retrurnType() {
            return 3;
        }
    }

    /**
     * Inherits every price field but fixes both tags at 4, so calling setItemType on a book does
     * not change getItemType.
     */
    public static class BooksBean extends PricesBean implements BaseVideoHomeItemBeanDef {
        @Override
        public int getItemType() {
            return 4;
        }

        @Override
        public int retrurnType() {
            return 4;
        }
    }

    public static class VipsBean extends God implements MultiItemEntity, BaseVideoHomeItemBeanDef, Comparable<VipsBean> {

        /**
         * Starts at -1, which differs from VIP_STATE.PAUSE (0) until a value is set.
         */
        private int status = -1;

        @Override
        public int getItemType() {
            return 2;
        }

        /**
         * Transient, so Gson neither fills nor writes it. Callers attach the last play record
         * after parsing, and compareTo reads it.
         */
        private transient VideoPlayInfoBean mLastVideoPlayInfoBean;

        public VideoPlayInfoBean getLastVideoPlayInfoBean() {
            return mLastVideoPlayInfoBean;
        }

        public void setLastVideoPlayInfoBean(VideoPlayInfoBean lastVideoPlayInfoBean) {
            this.mLastVideoPlayInfoBean = lastVideoPlayInfoBean;
        }

        private PricesBean price;
        private List<CatalogsBean> catalogs;

        public void setPrice(PricesBean price) {
            this.price = price;
        }

        public void setCatalogs(List<CatalogsBean> catalogs) {
            this.catalogs = catalogs;
        }

        public PricesBean getPrice() {
            return price;
        }

        public List<CatalogsBean> getCatalogs() {
            return catalogs;
        }


        /**
         * Parent id and name of one catalog entry attached to a VIP row.
         */
        public static class CatalogsBean extends God {

            private int parentId;
            private String parentName;

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public String getParentName() {
                return parentName;
            }

            public void setParentName(String parentName) {
                this.parentName = parentName;
            }
        }

        private long getUpdateTime(VipsBean o) {
            // A null row or a missing play record counts as -1. It therefore sorts after any row
            // whose recorded time is 0 or more.
            return o != null && o.getLastVideoPlayInfoBean() != null ? o.getLastVideoPlayInfoBean().getUpdataTime() : -1;
        }

        @Override
        public int compareTo(@NonNull VipsBean o) {
            // Sorts in descending order of update time. With this = 100 and o = 200, round(-100 +
            // 200) = 100 > 0, so o sorts first. The long difference is widened to float before
            // rounding to int.
            return Math.round(-getUpdateTime(this) + getUpdateTime(o));
        }

        @Override
        public int retrurnType() {
            return 2;
        }

        /**
         * Status constants compared against status; PAUSE is the only one defined.
         */
        public interface VIP_STATE {
            int PAUSE = 0;
        }

    }

    public static class PricesBean extends BaseAdInfo implements MultiItemEntity, BaseVideoHomeItemBeanDef {

        /**
         * Default view type is 1. setItemType lets a caller show the same bean in a different row
         * layout.
         */
        private int itemType = 1;

        private String crmMemo;
        private double appleprice;
        private String zhuanye;
        private boolean isxiti;//是否试题
        private int relationCoursePrice;
        private double price;
        private boolean goumai;
        private boolean ishot;
        private String livevip;
        private String url;
        private String memo;
        private int discount;
        private String appleid;
        private boolean isshu;//是否书籍
        private String status;
        private String name;
        private Object srange;
        private int relationCourseId;
        private boolean usemap;
        private String adpic;
        private int id;
        private int clickNum;
        /**
         * Transient, so Gson skips both. They are attached by callers through the chaining
         * setters.
         */
        private transient List<PricesBean> relativedCourses;
        private transient List<PricesBean> updatedCourses;


        public static PricesBean objectFromData(String str) {

            // Same parsing rules as the outer objectFromData: a new Gson on each call, and
            // malformed input throws.
            return new Gson().fromJson(str, PricesBean.class);
        }

        public void setCrmMemo(String crmMemo) {
            this.crmMemo = crmMemo;
        }

        public void setAppleprice(double appleprice) {
            this.appleprice = appleprice;
        }

        public void setZhuanye(String zhuanye) {
            this.zhuanye = zhuanye;
        }

        public void setIsxiti(boolean isxiti) {
            this.isxiti = isxiti;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setGoumai(boolean goumai) {
            this.goumai = goumai;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setAppleid(String appleid) {
            this.appleid = appleid;
        }

        public void setIsshu(boolean isshu) {
            this.isshu = isshu;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSrange(Object srange) {
            this.srange = srange;
        }

        /**
         * Returns this for chaining, like the other fluent setters in this class.
         */
        public PricesBean setUsemap(boolean usemap) {
            this.usemap = usemap;
            return this;
        }

        public void setAdpic(String adpic) {
            this.adpic = adpic;
        }

        public boolean isxiti() {
            return isxiti;
        }

        /**
         * Returns the same field as isxiti().
         */
        public boolean getIsxiti() {
            return isxiti;
        }

        public boolean ishot() {
            return ishot;
        }

        public boolean isshu() {
            return isshu;
        }

        public String getCrmMemo() {
            return crmMemo;
        }

        public double getAppleprice() {
            return appleprice;
        }

        public String getZhuanye() {
            return zhuanye;
        }

        public int getRelationCoursePrice() {
            return relationCoursePrice;
        }

        public double getPrice() {
            return price;
        }

        public boolean isGoumai() {
            return goumai;
        }

        public String getUrl() {
            return url;
        }

        public String getMemo() {
            return memo;
        }

        public int getDiscount() {
            return discount;
        }

        public String getAppleid() {
            return appleid;
        }

        /**
         * Returns the flag boxed as an Object, unlike the primitive isshu().
         */
        public Object getIsshu() {
            return isshu;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public Object getSrange() {
            return srange;
        }

        public int getRelationCourseId() {
            return relationCourseId;
        }

        public boolean isUsemap() {
            return usemap;
        }

        public String getAdpic() {
            return adpic;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Returns this for chaining. BooksBean overrides getItemType, so this has no visible
         * effect on books.
         */
        public PricesBean setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }


        public double getOriginalPrice() {
            // Rebuilds the pre-discount price from a percentage discount. Price 40 with discount
            // 80 gives 40 / 0.8 = 50; a discount of 0 returns the price unchanged.
            return getDiscount() == 0 ? getPrice() : getPrice() / (getDiscount() * 1F / 100);
        }


        public int getClickNum() {
            return clickNum;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public List<PricesBean> getRelativedCourses() {
            return relativedCourses;
        }

        public PricesBean setRelativedCourses(List<PricesBean> relativedCourses) {
            this.relativedCourses = relativedCourses;
            return this;
        }

        public List<PricesBean> getUpdatedCourses() {
            return updatedCourses;
        }

        public PricesBean setUpdatedCourses(List<PricesBean> updatedCourses) {
            this.updatedCourses = updatedCourses;
            return this;
        }

        @Override
        public int retrurnType() {
            return 1;
        }

        public String getLivevip() {
            return livevip;
        }

        public PricesBean setLivevip(String livevip) {
            this.livevip = livevip;
            return this;
        }
    }


}
