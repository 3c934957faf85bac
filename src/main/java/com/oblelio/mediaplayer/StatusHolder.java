/*
 * Holds the playback controller's state: the current video, the play queue, the current PlayState,
 * several flags and per-action counters. Single-value fields are volatile, so a write on one
 * thread is seen by reads on another. The queue and the counter map are touched under this
 * object's lock in the synchronized methods. The queue and the current video together give the
 * next item, found by equals, which compares video ids.
 */
package com.oblelio.mediaplayer;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.PlayState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放控制器的状态：当前视频、播放队列、播放状态和各种标记。
 * 主线程和准备视频的后台线程都会读写它。
 */
public class StatusHolder {

    /**
     * 最近一次视频画面的宽高，界面重建后用它恢复画面比例
     */
    public static int[] VideoSize = new int[2];

    private volatile CCVideoInfo mCurrentCCVideoInfo;
    /**
     * Play queue. Lookups use equals, so entries with the same video id count as the same video,
     * and indexOf returns the first of them.
     */
    private final ArrayList<CCVideoInfo> mCCVideoInfos = new ArrayList<>();
    private volatile PlayState mCurrentState = PlayState.Idle;
    private volatile boolean mPlayerDestory;
    private volatile boolean mEnableMobildNetPlay;
    private volatile boolean mNeedResume;
    private volatile boolean mPlayerIsReady;
    private volatile boolean mNeedSeekPosition;
    private volatile boolean mFullscreen;
    private volatile int mCachingSpeed;
    /**
     * Counter per action key; a key that was never added reads as 0.
     */
    private final Map<String, Integer> mActionCounts = new HashMap<>();

    public void setPlayerDestory(boolean playerDestory) {
        mPlayerDestory = playerDestory;
    }

    public CCVideoInfo getCurrentCCVideoInfo() {
        return mCurrentCCVideoInfo;
    }

    public void setCurrentCCVideoInfo(CCVideoInfo currentCCVideoInfo) {
        mCurrentCCVideoInfo = currentCCVideoInfo;
    }

    public boolean isEnableMobildNetPlay() {
        return mEnableMobildNetPlay;
    }

    public void setEnableMobildNetPlay(boolean enableMobildNetPlay) {
        mEnableMobildNetPlay = enableMobildNetPlay;
    }

    public PlayState getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(PlayState currentState) {
        mCurrentState = currentState;
    }

    public boolean isNeedResume() {
        return mNeedResume;
    }

    public void setNeedResume(boolean needResume) {
        mNeedResume = needResume;
    }

    public boolean isPlayerIsReady() {
        return mPlayerIsReady;
    }

    public void setPlayerIsReady(boolean playerIsReady) {
        mPlayerIsReady = playerIsReady;
    }

    public boolean isNeedSeekPosition() {
        return mNeedSeekPosition;
    }

    public void setNeedSeekPosition(boolean needSeekPosition) {
        mNeedSeekPosition = needSeekPosition;
    }

    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    public void setCachingSpeed(int cachingSpeed) {
        mCachingSpeed = cachingSpeed;
    }

    /**
     * 放入播放队列
     *
     * @param isReplace 是否先清空原来的队列
     */
    public synchronized void addVideoInfos(boolean isReplace, List<? extends CCVideoInfo> videoInfos) {
        // Replacing with a null list leaves the queue empty; appending a null list changes
        // nothing.
        if (isReplace) {
            mCCVideoInfos.clear();
        }
        if (videoInfos != null) {
            mCCVideoInfos.addAll(videoInfos);
        }
    }

    public ArrayList<CCVideoInfo> getCCVideoInfos() {
        return mCCVideoInfos;
    }

    /**
     * 视频在播放队列中的位置，不在队列中时为-1
     */
    public synchronized int findPositionInQueue(CCVideoInfo videoInfo) {
        return mCCVideoInfos.indexOf(videoInfo);
    }

    /**
     * 队列中当前视频的下一个，没有时为null
     */
    public synchronized CCVideoInfo getNextVideoInfo() {
        // Example: with queue [A, B, C] and current B, index is 1 and C is returned. With current
        // C, index + 1 is 3, which is not less than the size 3, so the result is null. A current
        // video that is not in the queue gives -1 and also null.
        int index = mCCVideoInfos.indexOf(mCurrentCCVideoInfo);
        if (index < 0 || index + 1 >= mCCVideoInfos.size()) {
            return null;
        }
        return mCCVideoInfos.get(index + 1);
    }

    /**
     * 记下当前视频的播放位置和时长
     */
    public void setVideoPosition(long currentPosition, long duration) {
        // The volatile field is read once, so the null check and the update act on the same object
        // even if another thread swaps the current video in between.
        CCVideoInfo videoInfo = mCurrentCCVideoInfo;
        if (videoInfo != null) {
            // The setters return this, so both values are written to the same object in one chain.
            videoInfo.setCurrentPosition(currentPosition).setDuration(duration);
        }
    }

    /**
     * 某个动作(例如一种错误)连续发生的次数加一
     */
    public synchronized void addActionCount(String action) {
        // Example: with no entry, getActionCount gives 0 and 1 is stored. The nested synchronized
        // call takes the lock this thread already holds, so it does not block.
        mActionCounts.put(action, getActionCount(action) + 1);
    }

    /**
     * 次数减一，最少为0
     */
    public synchronized void reduceActionCount(String action) {
        // Example: a count of 1 stores 0. A count of 0, or a missing key, stores nothing, so the
        // value never goes below 0.
        int count = getActionCount(action);
        if (count > 0) {
            mActionCounts.put(action, count - 1);
        }
    }

    public synchronized int getActionCount(String action) {
        Integer count = mActionCounts.get(action);
        return count == null ? 0 : count;
    }
}
