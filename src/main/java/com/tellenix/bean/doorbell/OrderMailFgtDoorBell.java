/*
 * Holds a mailing address for an order: province, city and area as given, plus a recipient name,
 * country and street with commas stripped, and a phone number. toString joins them into one line,
 * and userHasInputAddress tests whether street and country are filled.
 */
package com.tellenix.bean.doorbell;

import android.text.TextUtils;

/**
 * 订单邮寄地址
 */
public class OrderMailFgtDoorBell extends BaseDoorBell {
    private String Area;
    private String City;
    private String Province;
    private String mMailUserName;
    private String mMailAddressCountry;
    private String mMailAddressStreet;
    private String mMailPhoneNum;

    /**
     * Removes every comma, so "a,b" becomes "ab"; null or empty input is returned as is. Name,
     * country and street pass through here and carry no comma into toString; phone, province, city
     * and area do not.
     */
    private String delDot(String dirtyString) {
        if (!TextUtils.isEmpty(dirtyString)) {
            return dirtyString.replace(",", "");
        }
        return dirtyString;
    }

    public String getArea() {
        return Area;
    }

    public String getCity() {
        return City;
    }

    public String getMailAddressCountry() {
        return mMailAddressCountry;
    }

    public String getMailAddressStreet() {
        return mMailAddressStreet;
    }

    public String getMailPhoneNum() {
        return mMailPhoneNum;
    }

    public String getMailUserName() {
        return mMailUserName;
    }

    public String getProvince() {
        return Province;
    }

    public OrderMailFgtDoorBell setArea(String area) {
        Area = area;
        return this;
    }

    public OrderMailFgtDoorBell setCity(String city) {
        City = city;
        return this;
    }

    public OrderMailFgtDoorBell setMailAddressCountry(String mailAddressCountry) {
        mMailAddressCountry = delDot(mailAddressCountry);
        return this;
    }

    public void setMailAddressStreet(String mailAddressStreet) {
        mMailAddressStreet = delDot(mailAddressStreet);
    }

    public void setMailPhoneNum(String mailPhoneNum) {
        mMailPhoneNum = mailPhoneNum;
    }

    public void setMailUserName(String mailUserName) {
        mMailUserName = delDot(mailUserName);
    }

    public OrderMailFgtDoorBell setProvince(String province) {
        Province = province;
        return this;
    }

    @Override
    public String toString() {
        // Country and street are joined with no separator, and province, city and area are left
        // out; a null part appears as "null".
        return mMailUserName + "," + mMailPhoneNum + "," + mMailAddressCountry + mMailAddressStreet;
    }

    /**
     * Requires both street and country to be non-empty; name and phone are not checked.
     */
    public boolean userHasInputAddress() {
        return !TextUtils.isEmpty(mMailAddressStreet) && !TextUtils.isEmpty(mMailAddressCountry);
    }
}
