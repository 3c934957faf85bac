/*
 * Parsed with Gson from the location reply. toString returns the same JSON as toJson, so logging
 * the bean shows all three fields.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

/**
 * 本机公网 IP 与所在城市（pv.sohu.com/cityjson）
 */
public class IpBean extends God {

    private String cip;
    private String cid;
    private String cname;

    public static IpBean objectFromData(String str) {
        return new Gson().fromJson(str, IpBean.class);
    }

    public String getCip() {
        return cip;
    }

    public String getCname() {
        return cname;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
