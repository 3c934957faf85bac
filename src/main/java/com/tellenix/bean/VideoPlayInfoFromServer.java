/*
 * Holds play records downloaded from the server as a list of per-video entries.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 从服务器拉取的视频播放记录 {"list":[...]}。每条记录的字段与本地的 VideoPlayInfoBean 同名，
 * VideoPlayInfoBean.build 按字段名原样转过去。
 */
public class VideoPlayInfoFromServer extends God {

    private List<VideoPlayInfo> list;

    public List<VideoPlayInfo> getList() {
        return list;
    }

    /**
     * 一个视频的播放记录，时间都是毫秒
     */
    public static class VideoPlayInfo extends God {
        /**
         * These fields have no accessors, so they are reached by field name, as Gson does when
         * parsing.
         */
        private String chapterId;
        private String videoId;
        private String title;
        private String unitId;
        /**
         * 课程（价格）id
         */
        private String priceId;
        private long position;
        private long duration;
        private long updataTime;
        private boolean hasFinishWatch;
        private boolean hasFinishAudition;
    }
}
