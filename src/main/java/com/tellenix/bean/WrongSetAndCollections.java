/*
 * Parses the user's favourites and wrong questions with Gson, keeping the code and both id lists
 * as strings.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

/**
 * 用户的收藏和错题（userDatas.do）：code 为 "200" 时有效，题号以逗号分隔
 */
public class WrongSetAndCollections extends God {

    private String code;
    private String favorites;
    private String wrongs;

    /**
     * Returns null for an empty string; splitting an empty favorites string on commas gives one
     * empty element, not zero.
     */
    public static WrongSetAndCollections fromJson(String json) {
        return new Gson().fromJson(json, WrongSetAndCollections.class);
    }

    public String getCode() {
        return code;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getWrongs() {
        return wrongs;
    }
}
