/*
 * States the controller records, including buffering, seeking and audition-end phases.
 */
package com.oblelio.mediaplayer.enums;

/**
 * 播放器当前所处的状态
 */
public enum PlayState {
    Idle,
    Playing,
    Pause,
    Error,
    BufferStart,
    Buffering,
    BufferEnd,
    Completed,
    AuditionFinish,
    Seeked,
    Seeking
}
