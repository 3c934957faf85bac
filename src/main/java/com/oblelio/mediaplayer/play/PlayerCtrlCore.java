/*
 * Coordinates one video player between a UI callback, a MediaPlayerWrapper, a shared StatusHolder
 * and registered state observers. Open requests go through openVideo, which throttles them, resets
 * the status flags and posts prepareOpenVideo onto a private background HandlerThread. That step
 * runs the preload callback, checks the network, replaces the queue and asks the wrapper to open.
 * Player events come back through the OnPlayerActionListener methods, update StatusHolder and are
 * forwarded to the UI through a main-looper handler, while user actions through
 * OnViewActionListener pause, resume, seek or switch videos. setPreparePlayCallBack needs to be
 * called before any video is opened, because the prepare and retry paths call that callback
 * directly.
 */
package com.oblelio.mediaplayer.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.CCExceptions;
import com.oblelio.mediaplayer.Config;
import com.oblelio.mediaplayer.StatusHolder;
import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.PlayState;
import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.oblelio.mediaplayer.interfaces.OnPlayStateObserver;
import com.oblelio.mediaplayer.interfaces.OnPlayerActionListener;
import com.oblelio.mediaplayer.interfaces.OnVideoViewCallback;
import com.oblelio.mediaplayer.interfaces.OnViewActionListener;
import com.oblelio.mediaplayer.interfaces.PreparePlayInBackGroundCallBack;
import com.oblelio.mediaplayer.statedispatcher.PlayerStateDispatcher;
import com.oblelio.mediaplayer.util.MediaLog;
import com.oblelio.mediaplayer.util.NetworkUtil;
import com.tellenix.AppInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 播放器控制类
 *
 */
public class PlayerCtrlCore implements OnPlayerActionListener, OnViewActionListener{
    /**
     * Also used as the name of the background HandlerThread.
     */
    public static final String TAG = "PlayerCtrlCore";
    //上下文
    private Context mContext;
    //播放列表
    private StatusHolder mStatusHolder;
    //UI回调
    private OnVideoViewCallback mOnVideoViewCallback;
    //播放器管理
    private MediaPlayerWrapper mMediaPlayerWrapper;

    //播放事件相关
    private final HandlerThread mHandlerThread;
    /**
     * Runs on the background thread. openVideo clears every pending message here before posting,
     * so only the most recent prepare request runs, and a queued speed change is dropped as well.
     */
    private final Handler mEventHandler;
    /**
     * Every call on mOnVideoViewCallback that starts from a player event is posted through this
     * handler, so the view is touched on the main thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    // Listener状态管理
    private final PlayerStateDispatcher mPlayerStateDispatcher;

    //防止某些情况在短时间内无效的快速重复调用openVideo方法
    private long mLastOpenVideoTime;
    //准备视频的任务是否正在运行
    private final AtomicBoolean PrepareOpenVideoTaskIsRuning = new AtomicBoolean();

    //视频预加载准备工作回调接口
    private PreparePlayInBackGroundCallBack mPreparePlayCallBack;

    /**
     * 构造器
     *
     * @param context    上下文
     * @param callback UI回调
     */
    PlayerCtrlCore(Context context, OnVideoViewCallback callback) {

        // Keeps the application context, so the controller holds no reference to the caller's
        // Activity context.
        this.mContext = context.getApplicationContext();
        this.mOnVideoViewCallback = callback;
        mStatusHolder = new StatusHolder();
        mStatusHolder.setPlayerDestory(false);
        mPlayerStateDispatcher = new PlayerStateDispatcher();
        mMediaPlayerWrapper = new MediaPlayerWrapper(mContext, this);
        // Started here and quit only in onDestory; both prepareOpenVideo and onSpeedChange run on
        // it.
        mHandlerThread = new HandlerThread(TAG, 6);
        mHandlerThread.start();
        mEventHandler  = new Handler(mHandlerThread.getLooper());

    }


    /**
     * Posted after the wrapper was asked to open. It reads the current video at run time, and any
     * exception from the view is sent to onErrorHappend(0, 0).
     */
    private void afterOpenVideo() {
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CCVideoInfo currentCCVideoInfo = mStatusHolder.getCurrentCCVideoInfo();
                    mOnVideoViewCallback.showAfterVideoOpened(currentCCVideoInfo);
                }
                catch (Exception e) {
                    MediaLog.e(null, e);
                    onErrorHappend(0, 0);
                }

            }
        });


    }

    /**
     * Posted before the preload work, so the view shows the new video and the loading state while
     * the background thread keeps working.
     */
    private void beforeOpenVideo() {
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CCVideoInfo currentCCVideoInfo = mStatusHolder.getCurrentCCVideoInfo();
                    mOnVideoViewCallback.showBeforeOpenVideo(currentCCVideoInfo);
                    mOnVideoViewCallback.showLoading();
                }
                catch (Exception e) {
                    MediaLog.e(null, e);
                    onErrorHappend(0, 0);
                }


            }
        });


    }
    /**
     * Returns true when playback must not go on: a non-local video with no network gets the device
     * network error view, and mobile data with mobile playback not yet allowed gets a reminder.
     * Confirming that reminder enables mobile playback and calls openVideo again with auto play,
     * so the second check passes. A local file is never intercepted.
     */
    private boolean netCheckerIntercept(final CCVideoInfo currentCCVideoInfo) {
        boolean isIntercept = false;
        if (currentCCVideoInfo.isLocalPlay()) {
            //是本地视频播放
        } else {
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnVideoViewCallback.showErrorView(CCExceptions.NETWORK_ERROR_Device, 0);
                    }
                });
                isIntercept = true;
            } else {
                //有网络连接
                if (NetworkUtil.isMobileDataEnable(mContext) && !mStatusHolder.isEnableMobildNetPlay()) {
                    //当前是移动网络并且没有启用移动网络播放，提示
                    postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOnVideoViewCallback.showRemindMobildNetWatch(new Runnable() {
                                @Override
                                public void run() {
                                    mStatusHolder.setEnableMobildNetPlay(true);
                                    openVideo(currentCCVideoInfo, true);
                                }
                            });
                        }
                    });
                    isIntercept = true;
                } else {
                    //非移动网络播放模式
                }
            }
        }
        return isIntercept;
    }

    /**
     * StatusHolder is updated right away on the calling thread, while observers and the error view
     * are notified later on the UI thread. Clearing needResume stops a later buffering end from
     * starting playback by itself.
     */
    private void onErrorHappend(final int what, final int extra) {
        MediaLog.e("onError", "what " + what + " extra " + extra);
        mStatusHolder.setCurrentState(PlayState.Error);
        mStatusHolder.setNeedResume(false);//清除通知
        mStatusHolder.setPlayerIsReady(false);//播放器没有准备好
        final CCExceptions convert = CCExceptions.convert(what);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerStateDispatcher.notifyError(mStatusHolder.getCurrentCCVideoInfo(), what, extra);
                mOnVideoViewCallback.showErrorView(convert, extra);
            }

        });


    }

    private void postOnUiThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }
    /**
     * Runs on the background thread. The current video is set first, because beforeOpenVideo reads
     * it when its runnable runs. parparePlayInfo is called before getVideoFilePath, and a
     * non-empty path marks the video as local, which decides whether the network check applies.
     * Any exception, including a missing preload callback, ends in onErrorHappend(0, 0).
     */
    private void prepareOpenVideo(CCVideoInfo ccVideoInfo) {
        try {
            //更新当前要播放的视频
            mStatusHolder.setCurrentCCVideoInfo(ccVideoInfo);
            if(!Config.USE_ANDROID_DEFAULT_MEDIAPLAYER) {
                AppInitializer.init(mContext);
            }
            beforeOpenVideo();//播放前做的准备工作
            //预加载之前的本地加载工作
            mPreparePlayCallBack.parparePlayInfo(ccVideoInfo);
            //判断是不是本地播放
            ccVideoInfo.setLocalPlay(!TextUtils.isEmpty(mPreparePlayCallBack.getVideoFilePath(ccVideoInfo)));

            // When intercepted, the wrapper is released with a not-ready flag and nothing is
            // opened; the reminder or error view posted by netCheckerIntercept takes over.
            if (netCheckerIntercept(ccVideoInfo)) {
                //处于拦截状态
                mMediaPlayerWrapper.release(false, mAudioFocusChangeListener);
            } else {
                //播放序列需要更新吗？
                addVideoInfo(mPreparePlayCallBack.getVideoInfos(ccVideoInfo), true);
                //可以进行播放处理

                mMediaPlayerWrapper.openVideo(mStatusHolder.isPlayerIsReady(), ccVideoInfo, mAudioFocusChangeListener);
                // Posted after the open request, so the opened-state view follows the loading view
                // posted earlier.
                afterOpenVideo();//打开视频后的处理
            }
        } catch (Exception e) {
            MediaLog.e(null, e);
            onErrorHappend(0, 0);
        }
    }

    /**
     * Handed to the wrapper on every open and release. Each focus change falls to the default case
     * and leaves playback as it is.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        private boolean mHasStopPlayBeaceuseAudioFocusLoss = false;

        @Override
        public void onAudioFocusChange(int focusChange) {
            //音频焦点变化时不做处理
            switch (focusChange) {
                default:
                    break;

            }

        }

    };

    /**
     * 开始/恢复播放
     */
    private void start() {
        // Decides whether the wrapper should seek on start. A finished or audition-finished video
        // is reset and seeks, and otherwise the pending seek flag that openVideo set decides. For
        // example, after openVideo the flag is true, so the start from onBufferingEnd seeks, and a
        // later pause and resume does not.
        final CCVideoInfo currentCCVideoInfo = mStatusHolder.getCurrentCCVideoInfo();
        if (currentCCVideoInfo != null && mMediaPlayerWrapper != null) {
            boolean needSeekPosition;
            if (currentCCVideoInfo.isHasFinish()) {
                //如果课程已经结束，那么需要为其重置时间
                currentCCVideoInfo.resetVideoInfo();
                needSeekPosition = true;
            }
            else if (currentCCVideoInfo.isHasAuditionFinish()) {
                //如果课程已经试听完毕，那么需要为其将时间设置为0，否则会一直卡主
                currentCCVideoInfo.resetVideoInfo();
                needSeekPosition = true;
            }
            else if (mStatusHolder.isNeedSeekPosition()) {
                //在准备
                needSeekPosition = true;
            }
            else {
                needSeekPosition = false;
            }
            // Cleared before starting, so only the first start after an open uses the pending
            // seek.
            mStatusHolder.setNeedSeekPosition(false);
            mMediaPlayerWrapper.start(needSeekPosition);
        }

    }

    /**
     * 添加一个状态监听器
     *
     * @param onPlayStateObserver
     */
    public void addPlayStateObserver(OnPlayStateObserver onPlayStateObserver) {
        mPlayerStateDispatcher.addPlayStateObserve(onPlayStateObserver);
    }

    /**
     * 往播放列表中添加数据
     *
     * @param ccVideoInfoList    要添加的的视频信息集合
     * @param isReplaceOldQueue 是否替代旧队列
     */
    public void addVideoInfo(List<? extends CCVideoInfo> ccVideoInfoList, boolean isReplaceOldQueue) {
        // The list replaces the queue in both modes. When isReplaceOldQueue is false, it does so
        // only when there is no queue yet or the current one differs by element-wise List.equals.
        if (isReplaceOldQueue) {
            //替代之前播放序列
            mStatusHolder.addVideoInfos(true, ccVideoInfoList);
        }
        else {
            //不能替代之前的播放序列，判断之前的序列中有无相同的视频
            ArrayList<CCVideoInfo> currentDatas = mStatusHolder.getCCVideoInfos();
            boolean needUpdateQueue = currentDatas == null || !currentDatas.equals(ccVideoInfoList);
            if (needUpdateQueue) {
                mStatusHolder.addVideoInfos(true, ccVideoInfoList);
            }
        }

    }

    @SuppressWarnings("all")
    @Override
    public void cancel() {
        // With needResume false, a buffering end that is still pending shows the paused state and
        // does not start playback.
        mStatusHolder.setNeedResume(false);
        mMediaPlayerWrapper.release(mStatusHolder.isPlayerIsReady(), mAudioFocusChangeListener);
    }

    public void clearPlayStateObserver() {
        mPlayerStateDispatcher.clearObserve();
    }

    public CCVideoInfo getCurrentVideoInfo() {

        return mStatusHolder.getCurrentCCVideoInfo();
    }


    /**
     * 获取当前控制器对应的OnViewActionListener<br/>
     * 便于已知OnVideoViewCallback类型的情况下,对特定控件的即时事件做出响应
     *
     * @return
     */
    public OnViewActionListener getOnViewActionListener() {
        return this;
    }

    /**
     * 播放前执行后台预加载工作的回调接口
     *
     * @return
     */
    public PreparePlayInBackGroundCallBack getPreparePlayCallBack() {
        return mPreparePlayCallBack;
    }

    public ArrayList<CCVideoInfo> getVideoInfoArrayList() {
        return mStatusHolder.getCCVideoInfos();
    }

    @Override
    public void onBufferingEnd(long duration) {

        // Called when the player has enough data. It stores the duration, marks the player ready
        // and lowers the early-completion retry counter that onCompletion raises. Whether playback
        // starts depends on needResume.
        mStatusHolder.getCurrentCCVideoInfo().setDuration(duration);
        mStatusHolder.setCurrentState(PlayState.BufferEnd);
        mStatusHolder.setPlayerIsReady(true);
        //播放器进行有效响应时，减少错误重试计数
        mStatusHolder.reduceActionCount("NET_STREAM_ONCOMPLETE_ERROR");
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStatusHolder.isNeedResume()) {
                    start();
                    mOnVideoViewCallback.showPlayIngState();
                }
                else {
                    //在没有收到播放指令之前，不开始播放
                    mOnVideoViewCallback.showPauseState();
                }
            }
        });
    }

    @Override
    public void onBufferingStart() {
        mStatusHolder.setCurrentState(PlayState.BufferStart);
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOnVideoViewCallback.showLoading();
            }
        });
    }

    @Override
    public void onBufferingUpdate(final int parcent) {
        // The state is always set, but the percentage reaches the view only with the Android
        // default player.
        mStatusHolder.setCurrentState(PlayState.Buffering);
        //只有系统播放器有加载
        if (Config.USE_ANDROID_DEFAULT_MEDIAPLAYER) {
            postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOnVideoViewCallback.onBufferingUpdateing(parcent);
                }
            });
        }
    }

    @Override
    public void onCachingSpeed(final int KSPS) {
        // Only stored; nothing in this class reads it.
        mStatusHolder.setCachingSpeed(KSPS);
    }

    @Override
    public void onCompletion() {
        MediaLog.i(null, "onCompletion");
        final CCVideoInfo currentCCVideoInfo = mStatusHolder.getCurrentCCVideoInfo();
        if (currentCCVideoInfo != null) {
            final long duration = currentCCVideoInfo.getDuration();
            final long currentPosition = currentCCVideoInfo.getCurrentPosition();
            // A completion more than 15 seconds before the known end counts as a failure. With a
            // duration of 600000 ms, a position of 500000 is below 585000 and is treated as an
            // error, while 590000 counts as finished. A duration of 0 always counts as a normal
            // end.
            if ((duration != 0) && currentPosition < duration - 15 * 1000) {
                //播放器提前结束，视为播放错误
                if (mStatusHolder.getCurrentCCVideoInfo().isLocalPlay()) {
                    //本地播放
                    onError(CCExceptions.LOCAL_File_ERROR.getCode(), 0);
                    return;
                }
                else {
                    // Up to three retries: the counter is raised after either branch and lowered
                    // by onBufferingEnd, so repeated early ends without successful buffering move
                    // from retry to a reported error.
                    if (mStatusHolder.getActionCount("NET_STREAM_ONCOMPLETE_ERROR") < 3) {
                        retryWhenError(CCExceptions.convert(CCExceptions.NET_STREAM_ONCOMPLETE_ERROR.getCode()));
                    }
                    else {
                        onError(CCExceptions.NET_STREAM_ONCOMPLETE_ERROR.getCode(), 0);
                    }
                    mStatusHolder.addActionCount("NET_STREAM_ONCOMPLETE_ERROR");
                }
            }
            else {
                // Marking the video finished makes the next start() reset it and seek.
                currentCCVideoInfo.setHasFinish(true);
                postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStatusHolder.setCurrentState(PlayState.Completed);
                        mPlayerStateDispatcher.notifyCommplete(currentCCVideoInfo);
                        mOnVideoViewCallback.showVideoCompleted(currentCCVideoInfo, mStatusHolder.getNextVideoInfo());
                        mStatusHolder.setNeedResume(false);
                    }
                });
            }

        }
    }

    @Override
    public void onDestory() {
        // Flags go first, so callbacks still in flight see a destroyed player with nothing to
        // resume. Clearing the current video makes start() and retryWhenError do nothing, and
        // pending posts on both handlers are dropped before the thread quits.
        mStatusHolder.setNeedResume(false);
        mStatusHolder.setPlayerDestory(true);
        mStatusHolder.setCurrentCCVideoInfo(null);
        mMediaPlayerWrapper.release(mStatusHolder.isPlayerIsReady(), mAudioFocusChangeListener);
        mUiHandler.removeCallbacksAndMessages(null);
        mEventHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
    }

    @Override
    public boolean onError(int what, int extra) {
        // Always returns false after routing to the shared error path.
        onErrorHappend(what, extra);
        return false;
    }


    @Override
    public void onNextPlay() {
        // The next video is taken from the queue at the current index plus one. When the holder
        // reports none, an 8-second notice is shown instead. needResume is set to true whatever
        // openVideo returns.
        int currentIndex = mStatusHolder.findPositionInQueue(mStatusHolder.getCurrentCCVideoInfo());
        CCVideoInfo nextVideoInfo = mStatusHolder.getNextVideoInfo();
        if (nextVideoInfo == null) {
            mOnVideoViewCallback.showNotice(mContext.getString(R.string.thisIsTheLastClass), 8000);//提示
        }
        else {
            //切换下一章
            CCVideoInfo ccVideoInfo = mStatusHolder.getCCVideoInfos().get(currentIndex + 1);
            openVideo(ccVideoInfo, true);
            mStatusHolder.setNeedResume(true);
            mPlayerStateDispatcher.notifyOpenVideo(ccVideoInfo);
        }
    }

    @Override
    public void onPause() {
        // Records whether the video was playing, so onResume restarts only what was playing before
        // the pause.
        if (mStatusHolder.isPlayerIsReady()) {
            //在准备好播放后再进行操作
            mStatusHolder.setNeedResume(mStatusHolder.getCurrentState() == PlayState.Playing);
            mMediaPlayerWrapper.pause();
            mStatusHolder.setCurrentState(PlayState.Pause);
            mOnVideoViewCallback.showPauseState();
        }
        else {
            //未准备好的情况下，点击暂停应该再也不进行播放了
            mStatusHolder.setNeedResume(false);
        }
    }


    @Override
    public void onPlayOrPauseButtonClick() {
        // Ignored until the player is ready. Any state other than Playing counts as paused, so the
        // click starts playback.
        if (mStatusHolder.isPlayerIsReady()) {
            if (mStatusHolder.getCurrentState() == PlayState.Playing) {
                //播放中点击按钮
                mStatusHolder.setNeedResume(false);
                mMediaPlayerWrapper.pause();

                mStatusHolder.setCurrentState(PlayState.Pause);
                mOnVideoViewCallback.showPauseState();
            }
            else {
                start();
                mStatusHolder.setCurrentState(PlayState.Playing);
                mStatusHolder.setNeedResume(true);
                mOnVideoViewCallback.showPlayIngState();
            }

        }
    }

    @Override
    public void onProgressUpdate(final long currentPosition, final long duration) {
        // Each update marks the player ready and playing. Observers are notified on the calling
        // thread, and only the view update is posted to the UI thread.
        mStatusHolder.setVideoPosition(currentPosition, duration);
        mStatusHolder.setCurrentState(PlayState.Playing);
        mStatusHolder.setPlayerIsReady(true);
        mPlayerStateDispatcher.notifyProgressUpdate(mStatusHolder.getCurrentCCVideoInfo());
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnVideoViewCallback.onProgressUpdating(currentPosition, duration);
            }
        });

        final CCVideoInfo currentCCVideoInfo = mStatusHolder.getCurrentCCVideoInfo();
        // The flag is set right after the check, on the same video info that decides when the
        // audition notice is due.
        if (currentCCVideoInfo.isTime2NoticeAudition(duration, currentPosition)) {
            currentCCVideoInfo.setHasNoticeAudition(true);
            postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOnVideoViewCallback.showNotice(mContext.getString(R.string.couldAudition, currentCCVideoInfo.getAudition()), 5000);
                }
            });

        }
        if (currentCCVideoInfo.getVideoPlayRole() == VideoPlayRole.Audition) {
            // The audition length is in minutes and is converted to milliseconds: with 5 minutes
            // the limit is 300000 ms, so a position of 300500 pauses the player and marks the
            // audition finished, which makes the next start() reset the video.
            long position = currentCCVideoInfo.getAudition() * 1000 * 60;
            if (currentPosition > position) {
                //播放到了试听的最后一刻
                mMediaPlayerWrapper.pause();

                mStatusHolder.setNeedResume(false);//清除通知
                mStatusHolder.setCurrentState(PlayState.AuditionFinish);
                currentCCVideoInfo.setHasAuditionFinish(true);

                postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnVideoViewCallback.showAuditionFinsih();
                        mOnVideoViewCallback.showPauseState();
                    }
                });


            }
        }

    }

    @Override
    public void onResume() {
        // Posted, so it runs after UI work queued before it. It restarts only when resuming was
        // requested and the player is ready, then reapplies the last size stored by
        // onVideoSizeChanged.
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStatusHolder.isNeedResume() && mStatusHolder.isPlayerIsReady()) {
                    start();
                    mOnVideoViewCallback.showPlayIngState();
                }
                mOnVideoViewCallback.resetSurfaceViewSize(StatusHolder.VideoSize[0], StatusHolder.VideoSize[1]);
            }
        });
    }

    @Override
    public void onSpeedChange(final float speed) {
        // Queued on the background thread behind any pending prepare, so the speed is applied
        // after the player is opened. A later openVideo discards it if it has not run yet.
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                mMediaPlayerWrapper.onSpeedChange(speed);
            }
        });

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mStatusHolder.isPlayerIsReady()) {
            MediaLog.i("onStartTrackingTouch", "seekbar");
            // While the seek bar is being dragged, every player is paused except the VLC one.
            if (!mMediaPlayerWrapper.isVlc()) {
                //如果不是VLCif判断  解决VLC使用时 seekbar失去焦点 影响焦点响应的BUG
                mMediaPlayerWrapper.pause();//暂停播放器
            }
        }

    }

    @Override
    public void onStopTrackingTouch(final long seekprogress) {
        // needResume is set so the player resumes after the seek. The state passes Seeked and then
        // stays at Seeking until player events change it.
        if (mStatusHolder.isPlayerIsReady()) {
            mStatusHolder.setCurrentState(PlayState.Seeked);
            MediaLog.i("onStopTrackingTouch", "seekprogress:" + seekprogress);
            if (mStatusHolder.getCurrentCCVideoInfo() != null) {

                mStatusHolder.setNeedResume(true);
                mMediaPlayerWrapper.seekTo(seekprogress, true);
                mOnVideoViewCallback.showLoading();
                mStatusHolder.setCurrentState(PlayState.Seeking);
            }
        }
    }

    @Override
    public void onSurfaceAvailable(SurfaceTexture surfaceTexture) {
        MediaLog.i("onSurfaceTextureAvailable", surfaceTexture.toString());
        mMediaPlayerWrapper.onSurfaceAvailable(surfaceTexture);
    }

    @Override
    public boolean onSurfaceDestory() {
        return mMediaPlayerWrapper.onSurfaceDestroyed();
    }


    @Override
    public void onSwitchFullScreen(boolean startFullScreen) {
        mStatusHolder.setFullscreen(startFullScreen);
        mPlayerStateDispatcher.notifyFullScreenChange(startFullScreen);

    }

    @Override
    public boolean onVideoListClick(int position) {
        boolean result = true;
        CCVideoInfo videoInfo = mStatusHolder.getCCVideoInfos().get(position);
        if (videoInfo != null && videoInfo.equals(mStatusHolder.getCurrentCCVideoInfo())) {
            mOnVideoViewCallback.showNotice("当前视频正在播放中", 5000);
            result = false;
        }
        else if (videoInfo.isAssessPermission()) {
            openVideo(videoInfo, true);
            mPlayerStateDispatcher.notifyOpenVideo(videoInfo);
        }
        else {
            result = false;
        }
        return result;
    }

    @Override
    public void onVideoPlayerDoubleClick() {
        //在非暂停状态下,双击暂停;暂停状态下,双击恢复播放
        if (mStatusHolder.isPlayerIsReady()) {
            // Same toggle as the play/pause button, and also ignored until the player is ready.
            if (mStatusHolder.getCurrentState() == PlayState.Playing) {
                //播放中点击按钮
                mStatusHolder.setNeedResume(false);
                mMediaPlayerWrapper.pause();

                mStatusHolder.setCurrentState(PlayState.Pause);
                mOnVideoViewCallback.showPauseState();
            }
            else {
                start();
                mStatusHolder.setCurrentState(PlayState.Playing);
                mStatusHolder.setNeedResume(true);
                mOnVideoViewCallback.showPlayIngState();
            }

        }
    }


    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        // The size is stored in a static array, so it is shared by every controller and is what
        // onResume reapplies.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                StatusHolder.VideoSize[0] = width;
                StatusHolder.VideoSize[1] = height;
                mOnVideoViewCallback.resetSurfaceViewSize(width, height);
                MediaLog.i("onVideoSizeChange", "width " + width + "height " + height);
            }
        });
    }

    //真正的打开视频
    public boolean openVideo(final CCVideoInfo ccVideoInfo, final boolean buffterdAutoPlay) {

        // Returns false for a null video or a throttled call. Calls within 800 ms of the last
        // accepted one are rejected and leave the timestamp unchanged: after an accepted call at
        // 1000 ms, a call at 1500 is refused and one at 1801 passes. The flags are reset before
        // posting, so player events from the old video cannot start the new one early.
        boolean result = false;
        if (ccVideoInfo != null) {
            final long current = System.currentTimeMillis();
            if ((current - mLastOpenVideoTime) < 800 || PrepareOpenVideoTaskIsRuning.get()) {
                //避免重复调用
                postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnVideoViewCallback.showNotice("正在处理...", 3000);
                    }
                });
                return result;
            }
            mLastOpenVideoTime = current;

            MediaLog.i("openVideo ", ccVideoInfo + ",buffterdAutoPlay" + buffterdAutoPlay);

            mStatusHolder.setNeedResume(buffterdAutoPlay);
            mStatusHolder.setPlayerIsReady(false);
            mStatusHolder.setNeedSeekPosition(true);
            mStatusHolder.setCurrentState(PlayState.Idle);

            postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //代表视频真正开始准备视频
                    mOnVideoViewCallback.showLoading();
                }
            });
            // Drops any prepare or speed change still queued, so a replaced request never opens an
            // outdated video.
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    prepareOpenVideo(ccVideoInfo);
                }
            });
            result = true;
        }

        return result;

    }

    @SuppressWarnings("all")
    @Override
    public void playAgain(boolean bufferdAutoPlay) {
        // Resets the current video and tells observers its progress before reopening it. Nothing
        // happens when there is no current video.
        CCVideoInfo cCCVideoInfo = mStatusHolder.getCurrentCCVideoInfo();
        if (cCCVideoInfo != null) {
            cCCVideoInfo.resetVideoInfo();
            mPlayerStateDispatcher.notifyProgressUpdate(cCCVideoInfo);
            openVideo(cCCVideoInfo, bufferdAutoPlay);
            mStatusHolder.setNeedResume(bufferdAutoPlay);
        }

    }

    @Override
    public boolean retryWhenError(CCExceptions errorType) {
        // Returns false with no current video, and otherwise the result of openVideo. The
        // local-file and unknown cases reset the video info first and fall through to default, and
        // every other type keeps the video info unchanged. The preload callback's errorTry runs
        // before the reopen.
        final CCVideoInfo ccVideoInfo = mStatusHolder.getCurrentCCVideoInfo();
        boolean result = true;
        if (ccVideoInfo == null) {
            result = false;
        }
        else {
            //实现各自不同的重试策略
            switch (errorType) {
                case LOCAL_File_ERROR:
                case UNKNOW:
                    //本地文件错误或未知错误时，先重置视频信息再进行重播
                    ccVideoInfo.resetVideoInfo();
                default:
                    break;
            }

            mPreparePlayCallBack.errorTry(ccVideoInfo);
            mPlayerStateDispatcher.notifyProgressUpdate(ccVideoInfo);//重置进度
            mStatusHolder.setNeedResume(true);
            result = openVideo(ccVideoInfo, true);

        }
        return result;
    }

    /**
     * 设置视频预加载任务的回调接口
     *
     * @param preparePlayCallBack
     */
    public PlayerCtrlCore setPreparePlayCallBack(PreparePlayInBackGroundCallBack preparePlayCallBack) {
        // Returns this, so the setter can be chained after construction.
        this.mPreparePlayCallBack = preparePlayCallBack;
        return this;
    }
}
