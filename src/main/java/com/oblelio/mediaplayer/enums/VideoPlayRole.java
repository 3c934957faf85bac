/*
 * Maps the server's permission integer to a role. convert scans values() and returns Audition, the
 * most limited role, for an unknown code; for example convert(1) gives Play and convert(7) gives
 * Audition.
 */
package com.oblelio.mediaplayer.enums;

/**
 * 用户对一个视频的播放权限，服务器用整数表示：0 试看，1 播放，2 播放并且可以下载
 */
public enum VideoPlayRole {
    /**
     * 只能试看前几分钟
     */
    Audition(0),
    /**
     * 可以完整播放
     */
    Play(1),
    /**
     * 可以完整播放，也可以下载
     */
    PlayAndDownload(2);

    private final int code;

    VideoPlayRole(int code) {
        this.code = code;
    }

    /**
     * 把服务器给的权限值转成枚举；不认识的值按权限最小的试看处理
     */
    public static VideoPlayRole convert(int role) {
        for (VideoPlayRole videoPlayRole : values()) {
            if (videoPlayRole.code == role) {
                return videoPlayRole;
            }
        }
        return Audition;
    }
}
