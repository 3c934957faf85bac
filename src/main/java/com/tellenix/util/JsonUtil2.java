/*
 * Wraps one shared Gson instance for both overloads. Parse errors are logged through LogUtil and
 * become null, so callers must check the result for null.
 */
package com.tellenix.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson 解析；json 为空或解析失败时返回 null
 */
public class JsonUtil2 {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            LogUtil.logError(JsonUtil2.class, e);
            return null;
        }
    }

    /**
     * Use this overload with a Type, such as one built with TypeToken, for generic targets like
     * lists that a Class cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtil.logError(JsonUtil2.class, e);
            return null;
        }
    }
}
