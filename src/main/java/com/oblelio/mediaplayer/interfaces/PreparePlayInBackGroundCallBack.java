package com.oblelio.mediaplayer.interfaces;

import com.oblelio.mediaplayer.bean.CCVideoInfo;

import java.util.List;

/**
 * 打开视频前在后台线程执行的准备工作，由使用播放器的页面提供
 */
public interface PreparePlayInBackGroundCallBack {

    /**
     * 准备播放信息(恢复上次的播放位置等)
     */
    void parparePlayInfo(CCVideoInfo videoInfo);

    /**
     * 本地视频文件的路径，没有本地文件时返回null
     */
    String getVideoFilePath(CCVideoInfo videoInfo);

    /**
     * 该视频所在的播放列表
     */
    List<? extends CCVideoInfo> getVideoInfos(CCVideoInfo videoInfo);

    /**
     * 出错重试之前的处理
     */
    void errorTry(CCVideoInfo videoInfo);
}
