/*
 * Converts a local play record into a flat upload object by copying ten fields one for one.
 */
package com.tellenix.bean;

import com.tellenix.video.model.VideoPlayInfoBean;

/**
 * 上传给服务器的一条视频播放记录（UploadVideoPlayInfoTask 把列表转成 JSON，作为 videos 参数提交）。
 * 字段名与拉取时 VideoPlayInfoFromServer.VideoPlayInfo 的一致，同一条记录上传后再拉回来不变。
 */
public class VideoPlayInfo2Server extends God {
    private String chapterId;
    private String videoId;
    private String title;
    private String unitId;
    private String priceId;
    private long position;
    private long duration;
    private long updataTime;
    private boolean hasFinishWatch;
    private boolean hasFinishAudition;

    /**
     * Values are copied at call time, so later changes to the source bean do not reach this
     * object, and a null bean throws NullPointerException at the first getter. The fields have no
     * getters; they are read by name when the object is turned into JSON.
     */
    public static VideoPlayInfo2Server build(VideoPlayInfoBean bean) {
        VideoPlayInfo2Server info = new VideoPlayInfo2Server();
        info.chapterId = bean.getChapterId();
        info.videoId = bean.getVideoId();
        info.title = bean.getTitle();
        info.unitId = bean.getUnitId();
        info.priceId = bean.getPriceId();
        info.position = bean.getPosition();
        info.duration = bean.getDuration();
        info.updataTime = bean.getUpdataTime();
        info.hasFinishWatch = bean.isHasFinishWatch();
        info.hasFinishAudition = bean.isHasFinishAudition();
        return info;
    }
}
