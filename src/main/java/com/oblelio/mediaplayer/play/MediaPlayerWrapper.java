/*
 * Wraps one android MediaPlayer at a time and reports its events to the listener. openVideo
 * releases the previous player, finds a source (a local path, or a play URL looked up by video
 * id), attaches every callback and starts asynchronous preparation. The prepared callback then
 * sets mPrepared and reports size and buffering end. start, pause, seekTo and onSpeedChange touch
 * the player only after that, and player state changes under the object's monitor. Each callback
 * first checks that its MediaPlayer is still the current one, so events from a replaced player are
 * dropped, and the surface is attached by whichever of openVideo and onSurfaceAvailable runs
 * second.
 */
package com.oblelio.mediaplayer.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.oblelio.mediaplayer.CCExceptions;
import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.interfaces.OnPlayerActionListener;
import com.oblelio.mediaplayer.util.MediaLog;
import com.oblelio.mediaplayer.util.MediaUtil;
import com.tellenix.video.download.VideoDownloader;

/**
 * 播放引擎：用android.media.MediaPlayer播放，画面输出到CCVideoView交来的SurfaceTexture上，
 * 并把尺寸、缓冲结束(只有它会让控制器开始播放)、播放进度、播放完成和错误报告给OnPlayerActionListener。
 * <p>
 * 本地播放时打开视频的文件路径；在线播放时先向CC的播放信息服务查出视频地址（与下载用的是同一个查询）。
 * openVideo在控制器的后台线程调用，MediaPlayer的回调也就在那个线程；播放进度每秒在主线程报告一次。
 */
public class MediaPlayerWrapper {
    public static final String TAG = "MediaPlayerWrapper";

    /**
     * Delay in milliseconds between two runs of mProgressRunnable.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private final Context mContext;
    private final OnPlayerActionListener mListener;
    private final AudioManager mAudioManager;
    /**
     * Removing mProgressRunnable from this handler is how pause, release, completion and error
     * stop the reporting loop.
     */
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());

    /**
     * Null before the first openVideo, after release, or after setDataSource failed; every
     * callback compares its MediaPlayer argument with this field.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * 正在播放的视频
     */
    private CCVideoInfo mVideoInfo;
    /**
     * Set only by the current player's prepared callback and cleared by openVideo, release and
     * error; guards calls that need a prepared player.
     */
    private boolean mPrepared;
    /**
     * 拖动进度后，跳转完成时是否要继续播放
     */
    private boolean mStartAfterSeek;
    /**
     * Texture and Surface are set together in onSurfaceAvailable and released together in
     * releaseSurface.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    /**
     * Starts as the saved preference and is applied by applySpeed on start or while playing.
     */
    private volatile float mSpeed;

    public MediaPlayerWrapper(Context context, OnPlayerActionListener listener) {
        // Keeps the application context, so the wrapper does not hold the caller's activity or
        // view context.
        mContext = context.getApplicationContext();
        mListener = listener;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mSpeed = MediaUtil.getPlaybackSpeed(mContext);
    }

    /**
     * 打开视频并异步准备；准备好后报告onBufferingEnd
     *
     * @param isReady 之前的播放器是否已准备好
     */
    public void openVideo(boolean isReady, CCVideoInfo videoInfo, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        // Releasing first means only one MediaPlayer exists, and late callbacks from the old one
        // fail the identity checks.
        release(isReady, audioFocusChangeListener);
        String source;
        if (videoInfo.isLocalPlay()) {
            source = videoInfo.getFileAbsPath();
        } else {
            // The play URL is looked up synchronously and outside the lock, so start, pause and
            // surface calls are not blocked while it runs.
            try {
                source = VideoDownloader.requestPlayUrl(videoInfo.getVideoId());
            } catch (DreamwinException e) {
                MediaLog.e(TAG, "play info: " + e.getMessage());
                // No player is created, so mMediaPlayer stays null and later start or seekTo calls
                // do nothing.
                mListener.onError(e.getErrorCode().Value(), 0);
                return;
            }
        }
        MediaLog.i(TAG, "open " + source);
        // Created outside the lock; the field is assigned inside it, together with the reset of
        // both flags.
        MediaPlayer player = new MediaPlayer();
        synchronized (this) {
            mVideoInfo = videoInfo;
            mPrepared = false;
            mStartAfterSeek = false;
            mMediaPlayer = player;
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            // Listeners are attached before setDataSource and prepareAsync, so no early callback
            // is missed.
            player.setOnPreparedListener(mOnPreparedListener);
            player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            player.setOnInfoListener(mOnInfoListener);
            player.setOnSeekCompleteListener(mOnSeekCompleteListener);
            player.setOnCompletionListener(mOnCompletionListener);
            player.setOnErrorListener(mOnErrorListener);
            try {
                player.setDataSource(source);
            } catch (Exception e) {
                // On a bad path or URL the player is released and cleared; the reported code is
                // the local-file error for local play and the invalid-request error otherwise.
                MediaLog.e(TAG, e);
                player.release();
                mMediaPlayer = null;
                mListener.onError(videoInfo.isLocalPlay() ? CCExceptions.LOCAL_File_ERROR.getCode() : CCExceptions.INVALID_REQUEST.getCode(), 0);
                return;
            }
            // If the surface already exists it is attached now; otherwise onSurfaceAvailable
            // attaches it later.
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            // Focus is requested for each opened video and abandoned by release.
            mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Returns at once; mOnPreparedListener finishes the open.
            player.prepareAsync();
        }
    }

    /**
     * 开始或继续播放
     *
     * @param needSeek 是否先跳到视频信息里记录的位置
     */
    public synchronized void start(boolean needSeek) {
        // Does nothing while preparing, after an error or after release.
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        if (needSeek) {
            // Jumps to the position stored in the video info, which release writes when isReady is
            // true.
            mMediaPlayer.seekTo((int) mVideoInfo.getResonableCurrentPosition());
        }
        mMediaPlayer.start();
        // Speed is applied on every start, so a change made while paused takes effect here.
        applySpeed();
        // Removing before posting keeps a single progress loop even when start is called
        // repeatedly.
        mProgressHandler.removeCallbacks(mProgressRunnable);
        mProgressHandler.post(mProgressRunnable);
    }

    public synchronized void pause() {
        // Reporting stops even when the player is not playing or not prepared.
        mProgressHandler.removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 跳到position(毫秒)
     *
     * @param startAfterSeek 跳转完成后是否报告缓冲结束，让控制器继续播放
     */
    public synchronized void seekTo(long position, boolean startAfterSeek) {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        // Read by mOnSeekCompleteListener; a later seekTo overwrites the flag before the earlier
        // seek completes.
        mStartAfterSeek = startAfterSeek;
        mMediaPlayer.seekTo((int) position);
    }

    /**
     * 改变播放倍速；暂停中只记下来，开始播放时生效
     */
    public synchronized void onSpeedChange(float speed) {
        // Stored even with no player, so the next start uses it.
        mSpeed = speed;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            applySpeed();
        }
    }

    /**
     * 是否是VLC引擎；这里总是系统MediaPlayer
     */
    public boolean isVlc() {
        return false;
    }

    /**
     * 画面可以显示了：把它交给播放器
     */
    public synchronized void onSurfaceAvailable(SurfaceTexture surfaceTexture) {
        // Drops any earlier texture and Surface first, so only the newest pair is held.
        releaseSurface();
        mSurfaceTexture = surfaceTexture;
        // The player draws into this Surface; if no player exists yet, openVideo attaches it.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    /**
     * 画面销毁：播放器不再输出画面，并释放收到的SurfaceTexture
     *
     * @return 是否释放了SurfaceTexture
     */
    public synchronized boolean onSurfaceDestroyed() {
        if (mMediaPlayer != null) {
            // Output is detached before the Surface is released, so the player is not left drawing
            // into a released Surface.
            mMediaPlayer.setSurface(null);
        }
        // Returns false when nothing was held, e.g. when called a second time.
        return releaseSurface();
    }

    /**
     * 释放播放器
     *
     * @param isReady 播放器是否已准备好；准备好时先把停下的位置记到视频信息里
     */
    public void release(boolean isReady, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        synchronized (this) {
            mProgressHandler.removeCallbacks(mProgressRunnable);
            if (mMediaPlayer != null) {
                // The position is saved only if the caller marks the player ready and preparation
                // actually finished.
                if (isReady && mPrepared && mVideoInfo != null) {
                    mVideoInfo.setCurrentPosition(mMediaPlayer.getCurrentPosition());
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mPrepared = false;
            mStartAfterSeek = false;
        }
        // Abandoned outside the lock, even when no player existed.
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    private boolean releaseSurface() {
        // mSurface is non-null whenever mSurfaceTexture is, because onSurfaceAvailable sets both
        // together.
        if (mSurfaceTexture == null) {
            return false;
        }
        mSurface.release();
        mSurfaceTexture.release();
        mSurface = null;
        mSurfaceTexture = null;
        return true;
    }

    private void applySpeed() {
        // PlaybackParams exists only from API 23; on older devices the stored speed has no effect.
        // Callers hold the lock and have checked mMediaPlayer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    /**
     * 播放中每秒报告一次进度
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            long position;
            long duration;
            synchronized (MediaPlayerWrapper.this) {
                // The loop ends on its own when paused, completed or released, by not
                // rescheduling.
                if (mMediaPlayer == null || !mPrepared || !mMediaPlayer.isPlaying()) {
                    return;
                }
                position = mMediaPlayer.getCurrentPosition();
                duration = mMediaPlayer.getDuration();
                // Rescheduled while holding the lock, so a pause that follows removes this next
                // run.
                mProgressHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
            // The listener gets values read under the lock but is called outside it.
            mListener.onProgressUpdate(position, duration);
        }
    };

    private final MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            synchronized (MediaPlayerWrapper.this) {
                // A prepared event from a player replaced by a newer openVideo is ignored.
                if (mp != mMediaPlayer) return;
                mPrepared = true;
            }
            // A zero size means it is not known yet; it can arrive later through the size-changed
            // callback.
            if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                mListener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
            }
            // Playback is not started here.
            mListener.onBufferingEnd(mp.getDuration());
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Zero sizes are filtered out, as in the prepared callback.
            if (mp == mMediaPlayer && width > 0 && height > 0) {
                mListener.onVideoSizeChanged(width, height);
            }
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Forwards the buffered percentage only for the current player.
            if (mp == mMediaPlayer) {
                mListener.onBufferingUpdate(percent);
            }
        }
    };

    private final MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returning true marks the info as handled; stale players and other codes return
            // false.
            if (mp != mMediaPlayer) return false;
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mListener.onBufferingStart();
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Same listener call as after preparation, with the duration.
                    mListener.onBufferingEnd(mp.getDuration());
                    return true;
                case 703://MEDIA_INFO_NETWORK_BANDWIDTH，extra为KB/s
                    mListener.onCachingSpeed(extra);
                    return true;
                default:
                    return false;
            }
        }
    };

    private final MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            synchronized (MediaPlayerWrapper.this) {
                // Seeks made through start, or with startAfterSeek false, report nothing.
                if (mp != mMediaPlayer || !mStartAfterSeek) return;
                // Cleared so a later seek reports only if it asks again.
                mStartAfterSeek = false;
            }
            mListener.onBufferingEnd(mp.getDuration());
        }
    };

    private final MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            synchronized (MediaPlayerWrapper.this) {
                if (mp != mMediaPlayer) return;
                // mPrepared stays true, so start and seekTo still act after completion.
                mProgressHandler.removeCallbacks(mProgressRunnable);
            }
            //最后的位置也报告一次，控制器据此判断是正常播完还是提前结束
            mListener.onProgressUpdate(mp.getCurrentPosition(), mp.getDuration());
            mListener.onCompletion();
        }
    };

    private final MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            synchronized (MediaPlayerWrapper.this) {
                // Errors from a replaced player are consumed without a report.
                if (mp != mMediaPlayer) return true;
                mProgressHandler.removeCallbacks(mProgressRunnable);
                // After this, start, pause, seekTo, the progress loop and the position save in
                // release do nothing until the next openVideo.
                mPrepared = false;
            }
            mListener.onError(what, extra);
            //已处理，不再回调onCompletion
            return true;
        }
    };
}
