/*
 * Stand-in for the endpoints the app's background work posts to: the usage-log upload
 * (www /applog/logs.do), the push-channel registration with the device's details
 * (www /user/{username}.do), the live-class share record (mobile .../insertshare.do) and the
 * crash-log upload (mobile /mobileUser/submitAdvice.do). Everything posted is kept in memory
 * and readable through the static accessors; reset drops it. Part of StandInServer.
 */
package server;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SyncArea {

    /** Reply codes: Code {"code":1} is success; submitAdvice answers a bare code string. */
    static final int CODE_OK = 1;
    static final int CODE_FAILED = 0;
    static final String ADVICE_OK = "200";
    static final String ADVICE_BAD_PARAMS = "8425";
    static final String SHARE_OK = "200";
    static final String SHARE_BAD_PARAMS = "8425";

    private static final Map<String, List<String>> LOGS = new LinkedHashMap<String, List<String>>();
    private static final Map<String, Map<String, String>> DEVICES = new LinkedHashMap<String, Map<String, String>>();
    private static final Map<String, Integer> SHARES = new LinkedHashMap<String, Integer>();
    private static final List<Map<String, String>> ADVICES = new ArrayList<Map<String, String>>();

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (LOGS) {
                    LOGS.clear();
                    DEVICES.clear();
                    SHARES.clear();
                    ADVICES.clear();
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/applog/logs.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String username = r.param("username");
                String logBeans = r.param("logBeans");
                if (UserArea.isEmpty(username) || UserArea.isEmpty(logBeans) || !isJson(logBeans)) {
                    return code(CODE_FAILED);
                }
                synchronized (LOGS) {
                    List<String> logs = LOGS.get(username);
                    if (logs == null) LOGS.put(username, logs = new ArrayList<String>());
                    logs.add(logBeans);
                }
                return code(CODE_OK);
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/user/{username}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String username = r.path("username");
                // the form repeats the user of the path; a product is required
                if (!username.equals(r.param("username")) || UserArea.isEmpty(r.param("productType"))) {
                    return code(CODE_FAILED);
                }
                Map<String, String> device = new LinkedHashMap<String, String>();
                for (String name : new String[]{"productType", "brand", "model", "os", "osVersion", "productVersion", "channel"}) {
                    device.put(name, r.param(name));
                }
                synchronized (LOGS) {
                    DEVICES.put(username, device);
                }
                return code(CODE_OK);
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/{username}/{lesson}/{pt}/insertshare.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Map<String, String> ret = new LinkedHashMap<String, String>();
                String key = r.path("username") + "/" + r.path("lesson") + "/" + r.path("pt");
                if (UserArea.isEmpty(r.path("username")) || "null".equals(r.path("username"))) {
                    ret.put("ret", SHARE_BAD_PARAMS);
                } else {
                    synchronized (LOGS) {
                        Integer count = SHARES.get(key);
                        SHARES.put(key, count == null ? 1 : count + 1);
                    }
                    ret.put("ret", SHARE_OK);
                }
                return StandInServer.Reply.json(ret);
            }
        });
        StandInServer.route(StandInServer.MOBILE, "POST", "/mobileUser/submitAdvice.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                if (UserArea.isEmpty(r.param("advice")) || UserArea.isEmpty(r.param("productType"))) {
                    return StandInServer.Reply.text(ADVICE_BAD_PARAMS);
                }
                Map<String, String> advice = new LinkedHashMap<String, String>();
                for (String name : new String[]{"username", "questionId", "meId", "advice", "contactWay", "productType"}) {
                    advice.put(name, r.param(name));
                }
                synchronized (LOGS) {
                    ADVICES.add(advice);
                }
                return StandInServer.Reply.text(ADVICE_OK);
            }
        });
    }

    /** The usage-log uploads of a user (each the posted logBeans text), oldest first. */
    public static List<String> logs(String username) {
        synchronized (LOGS) {
            List<String> logs = LOGS.get(username);
            return logs == null ? new ArrayList<String>() : new ArrayList<String>(logs);
        }
    }

    /** The device details a user last registered (productType, brand, model, os, ..., channel), or null. */
    public static Map<String, String> device(String username) {
        synchronized (LOGS) {
            Map<String, String> device = DEVICES.get(username);
            return device == null ? null : new LinkedHashMap<String, String>(device);
        }
    }

    /** How many times a user shared a live lesson of a product. */
    public static int shareCount(String username, String liveLessonId, String productType) {
        synchronized (LOGS) {
            Integer count = SHARES.get(username + "/" + liveLessonId + "/" + productType);
            return count == null ? 0 : count;
        }
    }

    /** Whether a user shared anything yet (the live lessons for sharers ask this). */
    static boolean hasShared(String username) {
        synchronized (LOGS) {
            for (String key : SHARES.keySet()) if (key.startsWith(username + "/")) return true;
            return false;
        }
    }

    /** The advices (feedback and crash logs) posted so far, oldest first. */
    public static List<Map<String, String>> advices() {
        synchronized (LOGS) {
            return new ArrayList<Map<String, String>>(ADVICES);
        }
    }

    static StandInServer.Reply code(int code) {
        Map<String, Integer> reply = new LinkedHashMap<String, Integer>();
        reply.put("code", code);
        return StandInServer.Reply.json(reply);
    }

    static boolean isJson(String text) {
        try {
            new JsonParser().parse(text);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
