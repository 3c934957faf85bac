package com.tellenix.video.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * CC's "video info" reply (APIServiceFunction.getQueryVideoInfoUrl), for instance
 * {@code {"largeImage":"http://…/cover.jpg","duration":1830,"definition":[{"filesize":52428800},…]}}.
 * Duration is in seconds; the definitions run from the lowest to the highest quality.
 */
public class CCVideoBean implements Serializable {

    private String largeImage;
    /**
     * Seconds, unlike the milliseconds the download record keeps.
     */
    private int duration;
    /**
     * Null when the reply has no "definition" field.
     */
    private List<Definition> definition;

    /**
     * Null for a null or empty reply.
     */
    public static CCVideoBean objectFromData(String str) {
        return new Gson().fromJson(str, CCVideoBean.class);
    }

    /**
     * 封面大图
     */
    public String getLargeImage() {
        return largeImage;
    }

    /**
     * 时长（秒）
     */
    public int getDuration() {
        return duration;
    }

    public List<Definition> getDefinition() {
        return definition;
    }

    /**
     * 一种清晰度
     */
    public static class Definition implements Serializable {
        /**
         * A long, so files above 2 GB fit.
         */
        private long filesize;

        /**
         * 文件大小（字节）
         */
        public long getFilesize() {
            return filesize;
        }
    }
}
