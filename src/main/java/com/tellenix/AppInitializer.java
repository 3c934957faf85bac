/*
 * init never returns normally: every call throws UnsupportedOperationException, so each caller has
 * to catch it.
 */
package com.tellenix;

import android.content.Context;

/**
 * 启动外部播放引擎。播放器只在不使用系统MediaPlayer(Config.USE_ANDROID_DEFAULT_MEDIAPLAYER为false)时调用它。
 * <p>
 * 本应用没有打包外部播放引擎，MediaPlayerWrapper只通过android.media.MediaPlayer播放，
 * 所以这里无法启动引擎：抛出的异常由PlayerCtrlCore捕获并显示为播放错误。
 */
public class AppInitializer {

    public static void init(Context context) {
        throw new UnsupportedOperationException("外部播放引擎不可用，请使用系统播放器(Config.USE_ANDROID_DEFAULT_MEDIAPLAYER)");
    }
}
