package com.oblelio.mediaplayer;

/**
 * 播放器配置
 */
public class Config {

    /**
     * 是否使用系统自带的播放器(android.media.MediaPlayer)；为false时播放前要先启动外部播放引擎
     */
    public static boolean USE_ANDROID_DEFAULT_MEDIAPLAYER = true;
}
