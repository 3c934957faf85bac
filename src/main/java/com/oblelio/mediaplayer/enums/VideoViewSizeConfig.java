package com.oblelio.mediaplayer.enums;

/**
 * 播放器允许的显示尺寸
 */
public enum VideoViewSizeConfig {
    /**
     * 只允许小屏
     */
    SmallOnly,
    /**
     * 只允许全屏
     */
    FullScreenOnly,
    /**
     * 小屏和全屏可以切换
     */
    Both
}
