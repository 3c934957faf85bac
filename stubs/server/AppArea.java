/*
 * Stand-in for the app-level services: the update check (MobileUserApi.getVersion,
 * /mobileUser/version.do, read as VersionBean) from products.json, and the caller's IP as
 * pv.sohu.com/cityjson gives it (read by NetWorkTestActivity as IpBean) from ipcities.json, and the
 * question-bank banner ads (/xtk/pricead.do, read as AdsBean) of each product from ads.json.
 * Part of StandInServer.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppArea {

    /** One product (exam subject) with its current app version. */
    static class Product {
        String productType;
        String name;
        String servicePhone;
        String serviceQQ;
        Version version;
    }

    /** Named as the app's VersionBean reads it. */
    static class Version {
        int apkVersionType;
        String apkVersion;
        int apkVersionCode;
        String apkName;
        String apkVersionDesc;
    }

    /** IPs starting with prefix belong to city cname (code cid). */
    static class IpCity {
        String prefix;
        String cid;
        String cname;
    }

    /** The banner ads of one product, named as the app's AdsBean reads them. */
    static class Ads {
        String productType;
        String basepath;
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<Map<String, Object>>();
    }

    private static final Map<String, Product> PRODUCTS = new LinkedHashMap<String, Product>();
    private static final Map<String, Ads> ads = new LinkedHashMap<String, Ads>();
    private static IpCity[] ipCities = new IpCity[0];

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (PRODUCTS) {
                    PRODUCTS.clear();
                    for (Product p : SampleData.load("products.json", Product[].class)) PRODUCTS.put(p.productType, p);
                    ipCities = SampleData.load("ipcities.json", IpCity[].class);
                    ads.clear();
                    for (Ads a : SampleData.load("ads.json", Ads[].class)) ads.put(a.productType, a);
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/pricead.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (PRODUCTS) {
                    Ads found = ads.get(r.param("productType"));
                    return StandInServer.Reply.json(found == null ? new Ads() : found);
                }
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/version.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Product p = product(r.param("productType"));
                // an unknown product has no published version: an empty bean, i.e. nothing newer
                return StandInServer.Reply.json(p == null || p.version == null ? new Version() : p.version);
            }
        });
        StandInServer.route(StandInServer.SOHU, "GET", "/cityjson", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Map<String, String> city = new LinkedHashMap<String, String>();
                city.put("cip", r.remoteAddress);
                IpCity found = null;
                synchronized (PRODUCTS) {
                    for (IpCity c : ipCities) {
                        if (r.remoteAddress.startsWith(c.prefix)) {
                            found = c;
                            break;
                        }
                    }
                }
                city.put("cid", found == null ? "CN" : found.cid);
                city.put("cname", found == null ? "CHINA" : found.cname);
                return StandInServer.Reply.javascript("var returnCitySN = " + SampleData.GSON.toJson(city) + ";");
            }
        });
    }

    /** Publishes a new app version of a product (what a release does on the real server); reset() brings back products.json. */
    public static void setVersion(String productType, String apkVersion, int apkVersionCode, int apkVersionType) {
        synchronized (PRODUCTS) {
            Version v = new Version();
            v.apkVersionType = apkVersionType;
            v.apkVersion = apkVersion;
            v.apkVersionCode = apkVersionCode;
            v.apkName = "http://download.studyhub.example/apk/" + productType + "-" + apkVersion + ".apk";
            PRODUCTS.get(productType).version = v;
        }
    }

    static Product product(String productType) {
        synchronized (PRODUCTS) {
            return productType == null ? null : PRODUCTS.get(productType);
        }
    }
}
