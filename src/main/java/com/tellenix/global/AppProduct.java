/*
 * Describes one product variant: its type key, display name, per-type folder, guest credentials,
 * server port and which feature modules are on. Instances come either from the constructor, which
 * derives the folder from the type, or from JSON via Gson. The type key decides identity in equals
 * and, through isDefaultAppProduct, whether database names get a type prefix. Most setters return
 * the instance so configuration can be chained.
 */
package com.tellenix.global;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.util.FileUtils;

@Keep
public class AppProduct extends God {
    public static final String TAG = "AppProduct";

    /**
     * Fixed once at class load from a string literal; setVideoModuleEnable checks it before it
     * allows the video module.
     */
    public static final boolean VITAMIOLIBSO_EXISTS;

    static {
        VITAMIOLIBSO_EXISTS = Boolean.parseBoolean("true");
    }

    private final String folderInSd;
    private String guestUserName;
    private String guestPassword;
    private int id;
    private final String productType;
    private final String productCnName;

    private long initTimeStamp;
    private boolean teachcastEnable;
    private boolean videoModuleEnable;
    private boolean circleModuelEnable;
    private boolean newsModuleEnable;
    private int productServerPort;
    private String courseName;

    public AppProduct(Context context, String productType, String productCnName) {
        this.productType = productType;
        this.productCnName = productCnName;
        // The per-type folder is computed once here, and neither productType nor the folder can
        // change afterward.
        folderInSd = FileUtils.getProductDir(context, productType);
    }

    public static AppProduct objectFromData(String str) {

        // Gson fills the fields straight from the JSON without calling the constructor above, so
        // folderInSd and the other final fields hold only what the JSON supplies; a malformed
        // string makes Gson throw.
        return new Gson().fromJson(str, AppProduct.class);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppProduct)) {
            return false;
        }

        // Equality rests on productType alone, and TextUtils.equals treats two null types as
        // equal.
        return TextUtils.equals(getProductType(), ((AppProduct) obj).getProductType());
    }

    public String getEverstarDbName() {
        if (isDefaultAppProduct()) {
            return "EVERSTAR_DB";
        } else {
            // Non-default products get their own name, so type ABC gives ABC_EVERSTAR_DB and each
            // product keeps a separate database; getVideoDbName follows the same rule.
            return getProductType() + "_" + "EVERSTAR_DB";
        }
    }

    public String getFolderInSd() {
        return folderInSd;
    }

    public String getGuestPassword() {
        return guestPassword;
    }

    public String getGuestUserName() {
        return guestUserName;
    }

    public int getId() {
        return id;
    }

    public String getOriginProductType() {
        return "ZHULIYISHI";
    }

    public String getProductCnName() {
        return productCnName;
    }

    public int getProductServerPort() {
        return productServerPort;
    }

    public String getProductType() {
        return productType;
    }

    public String getVideoDbName() {
        if (isDefaultAppProduct()) {
            return "VideoDB";
        } else {
            return getProductType() + "_" + "VideoDB";
        }
    }

    public boolean isCircleModuelEnable() {

        return circleModuelEnable;
    }

    public boolean isDefaultAppProduct() {
        // The default product is recognised by its fixed type string, the same one
        // getOriginProductType returns.
        return TextUtils.equals("ZHULIYISHI", getProductType());
    }

    public boolean isNewsModuleEnable() {

        return newsModuleEnable;
    }

    public boolean isTeachcastEnable() {
        return teachcastEnable;
    }

    public boolean isVideoModuleEnable() {
        return videoModuleEnable;
    }

    public AppProduct setCircleModuelEnable(boolean circleModuelEnable) {
        this.circleModuelEnable = circleModuelEnable;

        return this;
    }

    public AppProduct setGuestPassword(String guestPassword) {
        this.guestPassword = guestPassword;

        return this;
    }

    public AppProduct setGuestUserName(String guestUserName) {
        this.guestUserName = guestUserName;

        return this;
    }

    public AppProduct setId(int id) {
        this.id = id;

        return this;
    }

    public AppProduct setNewsModuleEnable(boolean newsModuleEnable) {
        this.newsModuleEnable = newsModuleEnable;

        return this;
    }

    public AppProduct setProductServerPort(int productServerPort) {
        this.productServerPort = productServerPort;

        return this;
    }

    public AppProduct setTeachcastEnable(boolean teachcastEnable) {
        this.teachcastEnable = teachcastEnable;

        return this;
    }

    public AppProduct setVideoModuleEnable(boolean videoModuleEnable) throws IllegalStateException {

        // Only turning the module on is checked, and false is always accepted; enabling throws
        // IllegalStateException when VITAMIOLIBSO_EXISTS is false, which leaves the field
        // unchanged.
        if (videoModuleEnable) {
            if (!VITAMIOLIBSO_EXISTS) {
                throw new IllegalStateException("vitamio so lib not exits");
            }

        }
        this.videoModuleEnable = videoModuleEnable;

        return this;
    }
}
