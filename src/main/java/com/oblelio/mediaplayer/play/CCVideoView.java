/*
 * A self-contained video player view: the constructors add an empty video container and inflate
 * the control layout, and createCore then looks up the controls, builds the gesture handling and
 * creates a PlayerCtrlCore with this view as its UI callback. The core drives the UI through the
 * show* and progress callbacks: before open, loading, playing, paused, error, completed and
 * audition finished. Clicks, seek-bar drags and gestures go back out through the
 * OnViewActionListener taken from the core. One main-looper Handler runs three delayed tasks, each
 * cleared before it is posted again: hide the controls after 5 s, hide the lock after 3 s, and a
 * 60 s connect timeout. mIsFullScreen and mIsLockScreen decide which control parts appear.
 * createCore must run before the other methods, because most of them use the views, detector,
 * listener or orientation helper it sets up.
 */
package com.oblelio.mediaplayer.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.CCExceptions;
import com.oblelio.mediaplayer.FullScreenHelper;
import com.oblelio.mediaplayer.OrientationEventHelper;
import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.dialogs.PlaybackSpeedDialog;
import com.oblelio.mediaplayer.dialogs.VideoListDialog;
import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.gesture.MyGestureDetector;
import com.oblelio.mediaplayer.gesture.MyGestureListener;
import com.oblelio.mediaplayer.interfaces.MediaPlayerUIWraper;
import com.oblelio.mediaplayer.interfaces.OnAuditionFinishListener;
import com.oblelio.mediaplayer.interfaces.OnVideoViewCallback;
import com.oblelio.mediaplayer.interfaces.OnVideoViewUiChangeListener;
import com.oblelio.mediaplayer.interfaces.OnViewActionListener;
import com.oblelio.mediaplayer.interfaces.PreparePlayInBackGroundCallBack;
import com.oblelio.mediaplayer.manager.PopupWindowManager;
import com.oblelio.mediaplayer.popupwindow.SnackPopupWindow;
import com.oblelio.mediaplayer.util.MediaLog;
import com.oblelio.mediaplayer.util.MediaUtil;
import com.oblelio.mediaplayer.view.CcChangeSizeTextureView;
import com.oblelio.mediaplayer.view.ProgressLayout;
import com.oblelio.mediaplayer.view.SimpleButtonAndTextLayout;

import java.util.Date;

@Keep
public class CCVideoView extends FrameLayout implements View.OnClickListener, FullScreenHelper.OnFullScreenChangeListener, MediaPlayerUIWraper, OnVideoViewCallback {
    public static final String TAG = "CCVideoView";
    /**
     * These are filled by findViewById in initView and stay null until createCore has run, so any
     * method that touches them directly needs createCore first.
     */
    private ImageButton mIbBack, mIbLock, mIbPlayCenter, mIbPlayOrPause, mIbSwitchFullscreen, mIbNext;
    private TextView mIbVideoList, mTvCurrentTime, mTvTotalTime, mSpeedControlBtn;
    private ProgressLayout mProgressLayout;
    private LinearLayout mLlBottom, mTextureViewContainer;
    private SeekBar mSeekBar;
    // 全屏下 顶部的布局View
    private View mRlTop, mNoticeSpear;
    private TextView mTvTitle;
    /**
     * Loaded once in doInit and reused for every show and hide of the top bar, bottom bar and lock
     * button.
     */
    private Animation mAnimTopHide, mAnimTopShow, mAnimBottomHide, mAnimBottomShow, mAnimLockShow, mAnimLockHide;
    //控制播放核心类
    private PlayerCtrlCore mPlayerCtrlCore;
    //屏幕是否是全屏
    private boolean mIsFullScreen;
    //是否锁屏
    private boolean mIsLockScreen;
    //屏幕缩放枚举
    private VideoViewSizeConfig mVideoViewSizeConfig = VideoViewSizeConfig.Both;
    /**
     * Static, so every instance shares it: the activity from the last createCore call is the one
     * finishOthersPlayer finishes.
     */
    private static Activity activity;
    private ImageView mIvCover;
    private VideoListDialog mVideoListDialog;
    private FullScreenHelper mFullScreenHelper;
    private SimpleButtonAndTextLayout mFunctionLayout;
    private MyGestureDetector mGestureDetector;
    private PopupWindowManager mPopupWindowManager;
    /**
     * All delayed runnables go through this main-looper handler, which lets onDestory cancel every
     * pending hide and timeout with one removeCallbacksAndMessages(null).
     */
    private Handler mHandler;
    private OnViewActionListener mOnViewActionListener;
    private CcChangeSizeTextureView mTextureView;
    private SnackPopupWindow mSnackPopupWindow;
    /**
     * Read from MediaUtil in createCore and replaced by the speed dialog. The speed button shows
     * it as the float followed by "x", so 1.5 reads "1.5x".
     */
    private float mPlaybackSpeed;
    /**
     * Set by showBeforeOpenVideo and showAfterVideoOpened. showSeekViews and postConnectTimeOut
     * return early while it is still null.
     */
    private CCVideoInfo mCurrentVideoInfo;
    private OnAuditionFinishListener mOnAuditionFinishListener;
    private OnVideoViewUiChangeListener mOnVideoViewUiChangeListener;
    private OrientationEventHelper mOrientationEventHelper;

    /**
     * Each constructor only runs doInit, which builds the container and inflates the layout; the
     * child views are looked up later, in initView.
     */
    public CCVideoView(Context context) {
        super(context);
        doInit();
    }

    public CCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit();
    }

    public CCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doInit();
    }

    /**
     * 创建核心控制器
     *
     * @param activity
     * @param mVideoViewSizeConfig 播放器缩放的枚举类型
     * @return
     */
    public PlayerCtrlCore createCore(Activity activity, VideoViewSizeConfig mVideoViewSizeConfig, PreparePlayInBackGroundCallBack callBack) {
        // Stored in the static field. The orientation helper is made before configVideoSizeType,
        // because the toggleFullScreen call it makes uses the helper without a null check.
        this.activity = activity;
        mOrientationEventHelper = new OrientationEventHelper(activity);
        //有关全屏或半屏等配置
        this.mVideoViewSizeConfig = mVideoViewSizeConfig;
        //倍速播放设置
        mPlaybackSpeed = MediaUtil.getPlaybackSpeed(getContext());
        //初始化视图
        initView();
        //设置手势监听器
        configGuesture();
        // The core gets this view as its UI callback. The listener read from it on the next step
        // becomes the single channel for every user action.
        mPlayerCtrlCore = new PlayerCtrlCore(getContext(), this);
        //获取播放交互对象，Activity中与播放相关的交互操作，全部交给此对象使用
        mOnViewActionListener = mPlayerCtrlCore.getOnViewActionListener();
        //设置异步准备准备工作
        mPlayerCtrlCore.setPreparePlayCallBack(callBack);
        // Runs after mOnViewActionListener is set, so the toggleFullScreen it triggers also
        // reports the starting mode through onSwitchFullScreen.
        configVideoSizeType();
        //播放暂停控制及所有的手势回调
        setPlayerControlEnable(false);
        return mPlayerCtrlCore;

    }


    //设置播放器的手势监听，顺便弹出音量和亮度的PopupWindow
    private void configGuesture() {
        // The activity passed to createCore is handed to the gesture listener. The callbacks below
        // only show or hide popups, or forward to the action listener.
        mGestureDetector = new MyGestureDetector(getContext(), new MyGestureListener(activity) {
            @Override
            public void onActionDown() {

            }

            @Override
            public void hideVolumeView() {
                mPopupWindowManager.dismissVolumePopWindow();


            }

            @Override
            public void hideBrightnessView() {
                mPopupWindowManager.disMissBrightnessPopWindow();
            }

            @Override
            public void showBrightnessView(int percent) {
                mPopupWindowManager.showBrightnessPopWindow(percent);
            }

            @Override
            public void showVolumeView(int percent) {
                mPopupWindowManager.showVolumePopWindow(percent);
            }

            // A horizontal drag starts through the same onStartTrackingTouch path as the seek bar,
            // so the core treats both alike.
            @Override
            public void onStartSeek() {
                mOnViewActionListener.onStartTrackingTouch(mSeekBar);
            }

            @Override
            public void onStopSeek(float percent) {
                hideSeekViews();
                //和seekbar的onSeekBarChangeListener保持一样
                Object tag = mSeekBar.getTag();
                long seekPostion = tag != null ? (long) tag : 0;
                CCVideoView.this.mOnViewActionListener.onStopTrackingTouch(seekPostion);
            }

            @Override
            public void onSeekChange(float percent) {
                // false selects the gesture branch of showSeekViews, where percent is an offset
                // from the current position, not an absolute point.
                showSeekViews(percent, false);
            }

            @Override
            public void onDoubleTap() {
                //播放/暂停
                mOnViewActionListener.onVideoPlayerDoubleClick();
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {


                // While locked, a tap only toggles the lock button (auto-hidden after 3 s).
                // Otherwise the whole control area toggles based on the bottom bar's visibility,
                // and showing it schedules the 5 s hide.
                if (mIsLockScreen) {
                    if (mIbLock.getVisibility() == View.VISIBLE) {
                        hideLock();

                    } else {
                        showLock();
                        hideLockDelay();
                    }
                } else {
                    if (mLlBottom.getVisibility() == View.VISIBLE) {
                        hideControl();
                    } else {
                        showControl();
                        hideControlDelay();
                    }
                }
                return true;

            }
        });
    }

    //视图尺寸配置，和枚举VideoViewSizeConfig对应
    private void configVideoSizeType() {
        // Sets the starting mode and whether the full-screen switch button appears; only Both lets
        // the user change mode afterwards.
        switch (mVideoViewSizeConfig) {
            case SmallOnly://只允许小屏
                toggleFullScreen(false);
                if (mIbSwitchFullscreen != null)
                    mIbSwitchFullscreen.setVisibility(GONE);

                break;
            case FullScreenOnly://只允许全屏
                toggleFullScreen(true);
                if (mIbSwitchFullscreen != null)
                    mIbSwitchFullscreen.setVisibility(GONE);
                break;
            case Both:
                toggleFullScreen(false);
                if (mIbSwitchFullscreen != null)
                    mIbSwitchFullscreen.setVisibility(VISIBLE);
                break;

        }
    }

    /**
     * 切换全屏显示
     *
     * @param isFullScreen
     */
    public CCVideoView toggleFullScreen(boolean isFullScreen) {
        //1.切换全屏显示
        mIsFullScreen = isFullScreen;
        // The helper is created on the first toggle and reused. The cast requires the activity
        // given to createCore to be an AppCompatActivity.
        if (mFullScreenHelper == null) {
            mFullScreenHelper = new FullScreenHelper(this, this, mIbSwitchFullscreen, ((AppCompatActivity) activity));
        }
        // The helper switches the window first; the branch below then swaps which controls are
        // visible for the new mode.
        mFullScreenHelper.toggle(mIsFullScreen);
        // 2.调整视图显示
        if (mIsFullScreen) {
            onBecomeFullSccreen();
        } else {
            onBecomeNormal();
        }
        // Every mode change shows the controls and restarts the 5-second auto-hide timer.
        showControl();
        hideControlDelay();
        //3.更新宽高比例大小
        if (mOnViewActionListener != null) {
            mOnViewActionListener.onSwitchFullScreen(isFullScreen);
        }
        // This helper is created in createCore, so this method must not run before createCore.
        mOrientationEventHelper.setOrientationChange(isFullScreen);
        return this;
    }

    /**
     * 获取CoverImageView
     *
     * @return
     */
    public ImageView getCoverImageView() {
        return mIvCover;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the video transform once the view is attached; this does nothing until
        // initSurface has created the texture view.
        tranformTextureView();

    }

    private void initView() {
        // Whenever a center popup appears, the center play button and any visible progress layout
        // are hidden so they do not stack on it.
        mPopupWindowManager = new PopupWindowManager(this);
        mPopupWindowManager.setOnshowListener(new PopupWindowManager.OnShowListener() {
            @Override
            public void onShow() {
                hidePlayCenterBtn();
                if (mProgressLayout != null) {
                    if (mProgressLayout.isShown()) {
                        mProgressLayout.hide();
                    }
                }
            }
        });

        mIvCover = (ImageView) findViewById(R.id.cc_iv_cover);
        mFunctionLayout = (SimpleButtonAndTextLayout) findViewById(R.id.cc_fuction_layout);
        // When the function panel (error, completion and similar) appears, the screen may sleep
        // again and the pending 60-second connect timeout is cancelled.
        mFunctionLayout.setVisableChangeListener(new SimpleButtonAndTextLayout.VisableChangeListener() {
            @Override
            public void visableChange(boolean isShow) {
                if (isShow) {
                    //不再保持屏幕常亮
                    setKeepScreenOn(false);
                    mHandler.removeCallbacks(mConnectTimeOutRunnable);
                }
            }
        });

        //功能布局的点击回调监听
        mFunctionLayout.setOnBackPressListener(new SimpleButtonAndTextLayout.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back from the panel first tries to leave full screen; only if onBackPress
                // reports it unhandled is the host activity finished.
                if (!CCVideoView.this.onBackPress()) {
                    activity.finish();
                }
            }
        });

        mRlTop = findViewById(R.id.cc_rl_top);
        mRlTop.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.cc_tv_video_title);
        mTvTitle.setSelected(true);//设置选中让视频的标题进行跑马灯的效果显示
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mIbBack.setOnClickListener(this);
        mIbVideoList = (TextView) findViewById(R.id.cc_ib_video_list);
        mIbVideoList.setOnClickListener(this);
        mIbLock = (ImageButton) findViewById(R.id.cc_lock);
        mIbLock.setOnClickListener(this);
        mIbPlayCenter = (ImageButton) findViewById(R.id.ib_play_center);
        mIbPlayCenter.setOnClickListener(this);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mNoticeSpear = findViewById(R.id.cc_notice_spear);
        mLlBottom = (LinearLayout) findViewById(R.id.cc_ll_bottom);
        mLlBottom.setOnClickListener(this);
        mIbPlayOrPause = (ImageButton) findViewById(R.id.ib_play_or_pause);
        mIbPlayOrPause.setOnClickListener(this);
        mIbNext = (ImageButton) findViewById(R.id.cc_ib_next);
        mIbNext.setOnClickListener(this);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        // Progress is on a 0–100 scale: showSeekViews and onStopTrackingTouch both scale it by
        // 0.01.
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        mIbSwitchFullscreen = (ImageButton) findViewById(R.id.ib_switchfullscreen);
        mIbSwitchFullscreen.setOnClickListener(this);
        mSpeedControlBtn = (TextView) findViewById(R.id.cc_btn_speed);
        // Opening the dialog hides the controls. Picking a speed updates the label and tells the
        // core, then shows a 3-second notice and restarts the 5-second hide timer.
        mSpeedControlBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackSpeedDialog playbackSpeedDialog = new PlaybackSpeedDialog(getContext());
                playbackSpeedDialog.setOnSpeedChangeListener(new PlaybackSpeedDialog.OnSpeedChangeListener() {
                    @Override
                    public void onSpeedChange(float speed) {
                        mPlaybackSpeed = speed;
                        mSpeedControlBtn.setText(mPlaybackSpeed + "x");
                        mOnViewActionListener.onSpeedChange(speed);

                        CCVideoView.this.showNotice(getContext().getString(R.string.changeSpeed,speed), 3000);
                        hideControlDelay();
                    }
                });
                playbackSpeedDialog.show();
                hideControl();
            }
        });
        mSpeedControlBtn.setText(mPlaybackSpeed + "x");
    }

    /**
     * 在视频被对象及Surface绑定后执行的方法
     *
     * @param mCurrentVideoInfo
     */

    @Override
    public void showAfterVideoOpened(CCVideoInfo mCurrentVideoInfo) {
        this.mCurrentVideoInfo = mCurrentVideoInfo;
        // The title gets a gray suffix at 13 dip (AbsoluteSizeSpan with dip set to true) only for
        // local play with a non-empty file path.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mCurrentVideoInfo.getTitle());
        if ((mCurrentVideoInfo.isLocalPlay() && !TextUtils.isEmpty(mCurrentVideoInfo.getFileAbsPath()))) {//如果是⽂件播放时，设置灰⾊的样式提示
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.offlinePlay));
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ccTextColorGray)), 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
        }
        mTvTitle.setText(stringBuilder);
        hideControlDelay();
        // A fresh texture view is built for every opened video.
        initSurface();
    }

    /**
     * 初始化播放TextureView
     */
    private void initSurface() {
        // Clearing the container first leaves exactly one texture view inside it after each call.
        mTextureViewContainer.removeAllViews();
        mTextureView = new CcChangeSizeTextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                MediaLog.i("mTextureView", "onSurfaceTextureAvailable");
                tranformTextureView();
                // The transform runs before the surface is handed to the core, so the view is
                // already scaled when frames arrive.
                mOnViewActionListener.onSurfaceAvailable(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                MediaLog.i("mTextureView", "onSurfaceTextureSizeChanged");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                MediaLog.i("mTextureView", "onSurfaceTextureDestroyed");
                //surface销毁，通知播放核心
                mOnViewActionListener.onSurfaceDestory();
                if (mIvCover != null) {
                    mIvCover.setVisibility(VISIBLE);
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself. The
                // cover is shown again so the area is not left blank.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        mTextureViewContainer.addView(mTextureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * ViewControl上的项目的隐藏与显示
     */

    @Override
    public void hideControl() {
        // In full screen the top bar and lock hide too; in normal mode only the bottom bar does.
        // The listener is notified on every call, even when nothing was visible.
        if (mIsFullScreen) {

            if (mRlTop.getVisibility() == VISIBLE) {
                mRlTop.startAnimation(mAnimTopHide);
                mRlTop.setVisibility(GONE);
            }
            //全屏对hideTop做出反应
            hideLock();
        }
        if (mLlBottom.getVisibility() == VISIBLE) {
            mLlBottom.startAnimation(mAnimBottomHide);
            mLlBottom.setVisibility(GONE);
        }
        if (mOnVideoViewUiChangeListener != null) {
            mOnVideoViewUiChangeListener.onPlayControlAreaVisableChange(false, mIsFullScreen);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MediaLog.i(TAG, "onSizeChanged");
        tranformTextureView();
        if (mIbPlayCenter != null)
            mIbPlayCenter.requestLayout();
    }

    /**
     * Example for normal mode: width 1080 with no padding gives 1080 / 1.7777778 ≈ 607.5, cast to
     * 607 px, measured EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度不变，高度固定：全屏时取给定高度，否则按16:9计算
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mIsFullScreen ? MeasureSpec.getSize(heightMeasureSpec) : ((int) ((MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / 1.7777778f)), MeasureSpec.EXACTLY));
    }

    // 屏幕旋转的变化
    @Override
    public void onBecomeFullSccreen() {
        if (mRlTop != null) {
            //全屏显示头部
            mRlTop.setVisibility(VISIBLE);
        }
        // These calls assume initView has run; full screen adds the next and speed buttons and
        // shows the lock.
        mIbNext.setVisibility(VISIBLE);
        mSpeedControlBtn.setVisibility(VISIBLE);
        showLock();
    }

    @Override
    public void onBecomeNormal() {
        // 非全屏时 解开锁屏
        if (mIsLockScreen) {
            // Leaving full screen always unlocks: setIsLockScreenScreen(false) re-enables gestures
            // and shows the controls.
            setIsLockScreenScreen(false);
        }
        if (mRlTop != null) {
            // 隐藏头部View
            mRlTop.setVisibility(GONE);
        }
        mIbNext.setVisibility(GONE);
        mSpeedControlBtn.setVisibility(GONE);
        hideLock();
    }

    /**
     * 收到Activity按下返回键执行的方法
     */

    @Override
    public boolean onBackPress() {
        // Returns true only in Both mode while in full screen, after dropping back to normal.
        // SmallOnly and FullScreenOnly return false, leaving back handling to the caller.
        boolean isHandled = false;

        if (mVideoViewSizeConfig != null && mFullScreenHelper != null) {

            if (mVideoViewSizeConfig == VideoViewSizeConfig.Both && mIsFullScreen) {
                toggleFullScreen(false);
                isHandled = true;
            }
        }
        return isHandled;

    }

    @Override
    public void onResume() {
        if (mOnViewActionListener != null) {
            mOnViewActionListener.onResume();
        }
        // showControl cancels any pending auto-hide and does not schedule a new one, so the
        // controls stay up after resume until another action restarts the timer.
        showControl();
    }

    @Override
    public void onPause() {
        if (mOnViewActionListener != null) {
            mOnViewActionListener.onPause();
        }
    }

    /**
     * 打开视频前重置所有的Views并显示加载
     *
     * @param videoInfo
     */
    @Override
    public void showBeforeOpenVideo(CCVideoInfo videoInfo) {
        this.mCurrentVideoInfo = videoInfo;
        // The views are reset first, then filled from the info, so a reopened video starts showing
        // its saved time, duration and progress.
        resetAllViews();
        mTvTitle.setText(videoInfo.getTitle());
        mTvTitle.setTag(videoInfo.getTitle());
        // The time text uses getResonableCurrentPosition, while the seek bar below uses
        // getCurrentPosition. The title, time and duration views also keep their raw values in
        // tags.
        mTvCurrentTime.setText(MediaUtil.stringForTime(videoInfo.getResonableCurrentPosition()));
        mTvCurrentTime.setTag(videoInfo.getResonableCurrentPosition());
        mTvTotalTime.setText(MediaUtil.stringForTime(videoInfo.getDuration()));
        mTvTotalTime.setTag(videoInfo.getDuration());
        // This check avoids division by zero. Example: position 30000 and duration 120000 give
        // 25.0, so progress is 25. With duration 0 the bar keeps the 0 set by resetAllViews.
        if (videoInfo.getDuration() != 0) {
            float percent = 100f * videoInfo.getCurrentPosition() / videoInfo.getDuration();
            mSeekBar.setProgress(Math.round(percent));
        }
        mProgressLayout.showInitLoading(videoInfo.getTitle());
        showControl();
    }


    /**
     * 重置所有的视图
     */
    @Override
    public void resetAllViews() {
        //隐藏功能布局
        mFunctionLayout.hide();
        //屏蔽所有的PopupWindow
        mPopupWindowManager.dismissAllCenterPopWindow(null);

        // The null check on mTvTotalTime guards the whole group of views that initView looks up.
        if (mTvTotalTime != null) {
            mTvCurrentTime.setText(R.string.cc_timestr_place_hodler);
            mIbPlayCenter.setVisibility(GONE);
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            if (mSnackPopupWindow != null && mSnackPopupWindow.isShowing()) {
                mSnackPopupWindow.dismiss();
            }
            mProgressLayout.hide();
        }
    }


    /**
     * 播放准备阶段 只显示loading开始加载动画
     */
    @Override
    public void showLoading() {
        // Only acts while the progress layout is hidden, so repeated calls do not restart the
        // timeout. Controls and gestures are disabled during buffering.
        if (mProgressLayout.getVisibility() != VISIBLE) {
            MediaLog.d(TAG, "showLoading");
            hidePlayCenterBtn();
            mProgressLayout.showBufferLoading();
            setPlayerControlEnable(false);
            //给一分钟的连接超时
            postConnectTimeOut();

        }

    }

    /**
     * 如果播放出现错误
     * 显示错误视图
     */
    @Override
    public void showErrorView(CCExceptions ccExceptions, int extra) {
        MediaLog.e(TAG, "onError,what:" + ccExceptions + " extra:" + extra);
        //显示错误信息，使用extra扩展参数
        mFunctionLayout.showError(ccExceptions, extra, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error panel closes only when the core reports it accepted the retry;
                // otherwise it stays up.
                if (mOnViewActionListener.retryWhenError(ccExceptions)) {
                    mFunctionLayout.hide();
                }

            }
        });
        // An error is already on screen, so the pending connect timeout is dropped.
        mHandler.removeCallbacks(mConnectTimeOutRunnable);
    }


    /**
     * 显示暂停状态，显示中间的播放按钮
     */
    @Override
    public void showPauseState() {
        MediaLog.d(TAG, "showPauseState");
        // Paused state: controls enabled, the screen may sleep, the center button visible. The
        // selected state of both play buttons tracks whether playback is running.
        setPlayerControlEnable(true);
        //不再保持屏幕常亮
        setKeepScreenOn(false);
        mIbPlayCenter.setVisibility(VISIBLE);
        mIbPlayOrPause.setSelected(false);
        mIbPlayCenter.setSelected(false);
        showControl();
        mProgressLayout.hide();
        mHandler.removeCallbacks(mConnectTimeOutRunnable);
    }


    /**
     * 当用户Resume播放，或者开始播放
     */
    @Override
    public void showPlayIngState() {
        MediaLog.d(TAG, "showPlayIngState");
        setPlayerControlEnable(true);
        hidePlayCenterBtn();
        //保持屏幕常量
        setKeepScreenOn(true);
        mIbPlayOrPause.setSelected(true);
        mIbPlayCenter.setSelected(true);
        // Hiding the cover once playing reveals the video frames beneath it.
        if (mIvCover.getVisibility() == VISIBLE) {
            mIvCover.setVisibility(GONE);
        }
        mProgressLayout.hide();
        mHandler.removeCallbacks(mConnectTimeOutRunnable);

    }

    /**
     * 试看结束时调用
     */
    @Override
    public void showAuditionFinsih() {
        // Leaves full screen (Both mode only) before showing the audition-finished panel.
        ifNeedBack2SmallWindow();
        OnClickListener onBuyClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy resets the saved position to 0. The panel hides only when a listener is set
                // and returns true; with no listener it stays up.
                mPlayerCtrlCore.getCurrentVideoInfo().setCurrentPosition(0);
                if (mOnAuditionFinishListener != null) {
                    if (mOnAuditionFinishListener.onBuyclick()) {
                        CCVideoView.this.mFunctionLayout.hide();
                    }
                }
            }
        };
        OnClickListener onReplayClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay resets the views, asks the core to play again with true, and shows the
                // initial loading for the current title.
                CCVideoView.this.resetAllViews();
                mOnViewActionListener.playAgain(true);
                mProgressLayout.showInitLoading(mPlayerCtrlCore.getCurrentVideoInfo().getTitle());
                mFunctionLayout.hide();
            }
        };

        this.mFunctionLayout.showAuditionFinish(onReplayClickListener, onBuyClickListener);
    }

    private void ifNeedBack2SmallWindow() {

        if (mVideoViewSizeConfig == VideoViewSizeConfig.Both && mIsFullScreen) {
            toggleFullScreen(false);
        }
    }

    /**
     * 播放结束时调用
     */
    @Override
    public void showVideoCompleted(final CCVideoInfo currentCCVideoInfo, CCVideoInfo nextVideoInfo) {
        //播放完成后，提示完成了文字
        final boolean isHasNextVideo = (nextVideoInfo != null);
        //播放结束后，显示播放控制区域
        showControl();
        //如果没有下一章节，并且当前是全屏，切换到竖屏播放
        if (!isHasNextVideo) {
            // Full screen is left only when nothing follows. When a next video exists, the player
            // stays in full screen for it.
            ifNeedBack2SmallWindow();
        }
        OnClickListener onReplayingClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏播放结束提示
                mFunctionLayout.hide();
                //隐藏播放控制UI
                hideControl();
                //重置所有视图
                resetAllViews();
                // Views are reset before playAgain so the restart begins from a cleared seek bar
                // and time.
                mOnViewActionListener.playAgain(true);

                if (mSnackPopupWindow != null && mSnackPopupWindow.isShowing()) {
                    mSnackPopupWindow.dismiss();
                }
            }
        };
        OnClickListener onPlayNextViewClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewActionListener.onNextPlay();
                mProgressLayout.showInitLoading(currentCCVideoInfo.getTitle());
                mFunctionLayout.hide();
                if (mSnackPopupWindow != null && mSnackPopupWindow.isShowing()) {
                    mSnackPopupWindow.dismiss();
                }
            }
        };
        String playCompleteStr;
        // With a next video, the message names the finished title. Otherwise a fixed text is used
        // and a null next-listener is passed, so no next action is offered.
        if (isHasNextVideo) {
            //表示有下一个播放对象
            playCompleteStr = currentCCVideoInfo.getTitle() + " : 播放完成";
        } else {
            playCompleteStr = "本章节课程学习完";
        }

        //显示播放完成提示Layout
        mFunctionLayout.showPlayComplete(playCompleteStr, onReplayingClickListener, isHasNextVideo ? onPlayNextViewClickListener : null);
        // The cover is shown over the last frame once playback has ended.
        mIvCover.setVisibility(VISIBLE);
    }

    @Override
    public void showRemindMobildNetWatch(final Runnable runnable) {
        if (mFunctionLayout != null) {
            mFunctionLayout.remindMobileNet(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The given action runs only when the user confirms; a null runnable makes the
                    // confirm click do nothing.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
    }

    //在底部ControlView全部显示，包括在topControl全部显示
    @Override
    public void showControl() {
        // mRlTop is null until initView, so this is a no-op before createCore. It acts only when
        // the bottom bar is hidden. In full screen while locked, it shows just the lock and
        // returns before notifying the listener. It never schedules the auto-hide; callers add
        // hideControlDelay.
        if (mRlTop != null) {
            clearHideControl();
            if (mLlBottom.getVisibility() != VISIBLE) {
                if (mIsFullScreen) {
                    showLock();
                    if (mIsLockScreen) return;
                    mRlTop.startAnimation(mAnimTopShow);
                    mRlTop.setVisibility(VISIBLE);
                    mLlBottom.startAnimation(mAnimBottomShow);
                    mLlBottom.setVisibility(VISIBLE);
                } else {
                    mLlBottom.startAnimation(mAnimBottomShow);
                    mLlBottom.setVisibility(VISIBLE);
                }
                if (mOnVideoViewUiChangeListener != null) {
                    mOnVideoViewUiChangeListener.onPlayControlAreaVisableChange(true, mIsFullScreen);
                }

            }
        }
    }

    /**
     * 销毁播放器并重置视图
     */
    @Override
    public void onDestory() {
        // Teardown runs in order: the core first, then dialogs and popups, the progress layout and
        // all pending handler tasks. removeAllViews and doInit then rebuild the bare layout so
        // createCore can set the view up again, and the static activity is cleared.
        if (mOnViewActionListener != null) {
            mOnViewActionListener.onDestory();
        }
        if (mVideoListDialog != null && mVideoListDialog.isShowing()) {
            mVideoListDialog.dismiss();
        }
        if (mPopupWindowManager != null) {
            mPopupWindowManager.dismissAllCenterPopWindow(null);
        }
        if (mSnackPopupWindow != null && mSnackPopupWindow.isShowing()) {
            mSnackPopupWindow.dismiss();
        }
        if (mProgressLayout != null) {
            mProgressLayout.destory();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        removeAllViews();
        doInit();
        activity = null;

    }

    /**
     * 显示拖动的进度
     *
     * @param hasSmallComponent 是否来自底部进度条的拖动
     */

    private void showSeekViews(float percent, boolean hasSmallComponent) {
        // Gesture example: current 60000, duration 600000 and percent 0.1 give 60000 + 600000 ×
        // 0.1 × 0.4 = 84000, within 0…600000, so the bar shows 14. Seek-bar example: progress 50
        // gives 0.5 × 600000 = 300000.
        if (mCurrentVideoInfo == null) {
            return;
        }
        //显示快进，快退时间miao
        long currentPosition = mCurrentVideoInfo.getCurrentPosition();
        long duration = mCurrentVideoInfo.getDuration();
        // Returns early when either the current position or the duration is 0, so no seek feedback
        // appears at position 0.
        if (currentPosition * duration == 0) {
            return;
        }

        final long seekPosition;
        if (hasSmallComponent) {
            seekPosition = Math.round(duration * percent);
        } else {
            seekPosition = Math.max(0, Math.min(Math.round(currentPosition + duration * percent * 0.4), duration));
            mSeekBar.setProgress(Math.round(seekPosition * 100f / duration));
        }
        // onStopSeek reads this tag as the final seek target.
        mSeekBar.setTag(seekPosition);
        // The seek popup appears only for gestures; a seek-bar drag only updates the time text.
        if (!hasSmallComponent)
            mPopupWindowManager.showSeekPopWindow(duration, seekPosition, currentPosition);

        mTvCurrentTime.setText(MediaUtil.stringForTime(seekPosition));
    }

    private void hideSeekViews() {
        mPopupWindowManager.disMissSeekPopWindow();
    }

    @Override
    public void showNotice(String msg, int duration) {
        // Created on first use and reused; each notice is anchored to mNoticeSpear for the given
        // duration in ms.
        if (mSnackPopupWindow == null) {
            mSnackPopupWindow = new SnackPopupWindow(getContext());
        }
        mSnackPopupWindow.show(mNoticeSpear, msg, duration);
    }

    private void showLock() {
        clearHideLock();
        // Always cancels a pending lock hide first, then shows the lock only in full screen and
        // only if it is not already visible.
        if (mIsFullScreen && mIbLock != null && mIbLock.getVisibility() != VISIBLE) {
            mIbLock.startAnimation(mAnimLockShow);
            mIbLock.setVisibility(VISIBLE);
        }
    }

    private void hideLock() {
        if (mIbLock != null) {
            // Unlike showLock, this plays the hide animation whatever the current visibility.
            mIbLock.startAnimation(mAnimLockHide);
            mIbLock.setVisibility(GONE);
            MediaLog.i("hideLock", "时间" + new Date().toString());
        }
    }

    private void hideLockDelay() {
        clearHideLock();
        // Clearing first keeps at most one pending lock hide, 3000 ms after the latest call.
        mHandler.postDelayed(HideLockControlRunnable, 3000);
    }

    private void clearHideLock() {
        mHandler.removeCallbacks(HideLockControlRunnable);
    }

    public void clearHideControl() {
        mHandler.removeCallbacks(HideViewControlRunnable);
    }

    private void hidePlayCenterBtn() {
        mIbPlayCenter.clearAnimation();
        mIbPlayCenter.setVisibility(GONE);
    }

    private void setIsLockScreenScreen(boolean lock) {
        this.mIsLockScreen = lock;
        // The lock button's selected state mirrors the lock. Locking disables gestures and hides
        // the controls; unlocking re-enables gestures and shows them.
        mIbLock.setSelected(mIsLockScreen);
        //锁屏手势不可用
        if (mGestureDetector != null)
            mGestureDetector.setEnable(!mIsLockScreen);
        if (mIsLockScreen) {
            //锁定时隐藏控制区域
            hideControl();
        }

        if (!mIsLockScreen) {
            //解开锁屏，显示控制中心
            showControl();
        }
    }


    public void tranformTextureView() {
        if (mTextureView != null)
            mTextureView.transformVideo();
    }

    private void doInit() {
        // Also called by onDestory, so every step here must work on a view whose children were
        // just removed.
        setBackgroundColor(getContext().getResources().getColor(R.color.ccBlack));
        mHandler = new Handler(Looper.getMainLooper());

        // The parent check runs only when a parent already exists and throws unless it is a
        // RelativeLayout.
        if (getParent() != null) {
            if (!(getParent() instanceof RelativeLayout))
                throw new RuntimeException("CCvideoView must be pleaced into a RelativeLayout");
        }
        // The container is added before inflating the layout; FrameLayout draws children in order,
        // so the controls sit above the video.
        mTextureViewContainer = new LinearLayout(getContext());
        mTextureViewContainer.setGravity(Gravity.CENTER);
        addView(mTextureViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //初始化退场动画
        mAnimTopShow = AnimationUtils.loadAnimation(getContext(), R.anim.cc_top_show);
        mAnimTopHide = AnimationUtils.loadAnimation(getContext(), R.anim.cc_top_hide);
        mAnimBottomShow = AnimationUtils.loadAnimation(getContext(), R.anim.cc_bottom_show);
        mAnimBottomHide = AnimationUtils.loadAnimation(getContext(), R.anim.cc_bottom_hide);
        mAnimLockShow = AnimationUtils.loadAnimation(getContext(), R.anim.cc_lock_show);
        mAnimLockHide = AnimationUtils.loadAnimation(getContext(), R.anim.cc_lock_hide);
        View.inflate(getContext(), R.layout.layout_ccvideo_view, this);
    }

    private void setPlayerControlEnable(boolean enable) {

        // Needs initView and configGuesture to have run, since it uses the buttons and the gesture
        // detector without null checks.
        mIbPlayCenter.setEnabled(enable);
        mIbPlayOrPause.setEnabled(enable);
        mGestureDetector.setEnable(enable);
        mSpeedControlBtn.setEnabled(enable);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch on the view goes to the gesture detector. Returning true keeps the rest of
        // each touch sequence coming to this view.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * fromUser is ignored, so progress set by onProgressUpdating also updates the time text and
     * the tag here. The true flag makes progress an absolute fraction.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            showSeekViews(progress * 0.01f, true);
        }

        @Override

        public void onStartTrackingTouch(SeekBar seekBar) {
            mOnViewActionListener.onStartTrackingTouch(seekBar);
        }

        @Override

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Example: duration 600000 and progress 25 seek to Math.round(600000 × 0.01 × 25) =
            // 150000.
            mOnViewActionListener.onStopTrackingTouch(Math.round(mCurrentVideoInfo.getDuration() * 0.01f * seekBar.getProgress()));
            hideSeekViews();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // SmallOnly does nothing; FullScreenOnly hands back to the activity; Both reuses the
        // full-screen button click to return to normal.
        if (id == R.id.ib_back) { //退出全屏
            switch (mVideoViewSizeConfig) {
                case SmallOnly:

                    break;
                case FullScreenOnly:
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                    break;
                case Both:
                    mIbSwitchFullscreen.performClick();
                    break;

            }
        } else if (id == R.id.cc_ib_video_list) { //视频列表
            // The dialog is built once; each click shows the core's current list with the current
            // video.
            if (mVideoListDialog == null) {
                mVideoListDialog = new VideoListDialog(getContext());
                mVideoListDialog.setOnItemClickListener(new VideoListDialog.OnItemClickListener() {

                    @Override
                    public boolean onItemClick(final int position, CCVideoInfo videoInfo) {
                        return mOnViewActionListener.onVideoListClick(position);
                    }

                });
            }
            mVideoListDialog.show(mPlayerCtrlCore.getVideoInfoArrayList(), mPlayerCtrlCore.getCurrentVideoInfo());
            hideControl();
        } else if (id == R.id.ib_play_or_pause || id == R.id.ib_play_center) { //视频播放暂停
            mOnViewActionListener.onPlayOrPauseButtonClick();
        } else if (id == R.id.ib_switchfullscreen) {
            // The flag is flipped here; toggleFullScreen then sets the same value again and
            // applies it.
            mIsFullScreen = !mIsFullScreen;
            //按钮的转换状态
            toggleFullScreen(mIsFullScreen);
        } else if (id == R.id.cc_lock) { //锁屏监听
            setIsLockScreenScreen(!mIsLockScreen);
            // After any lock change, the lock button auto-hides 3 s later unless tapped again.
            hideLockDelay();
        } else if (id == R.id.cc_ib_next) { //下一章节
            mOnViewActionListener.onNextPlay();
        }
    }


    public Runnable HideLockControlRunnable = new Runnable() {
        @Override
        public void run() {
            hideLock();
        }
    };

    /**
     * 隐藏控制界面
     */
    public Runnable HideViewControlRunnable = new Runnable() {
        @Override
        public void run() {
            hideControl();
        }
    };

    /**
     * 五秒后隐藏控制界面
     */
    public void hideControlDelay() {
        clearHideControl();
        // Clearing first leaves one pending hide, 5000 ms after the latest call.
        mHandler.postDelayed(HideViewControlRunnable, 5000);
    }

    public CCVideoView setOnAuditionFinishListener(OnAuditionFinishListener onAuditionFinishListener) {
        this.mOnAuditionFinishListener = onAuditionFinishListener;
        return this;
    }

    public CCVideoView setOnVideoViewUiChangeListener(OnVideoViewUiChangeListener onVideoViewUiChangeListener) {
        this.mOnVideoViewUiChangeListener = onVideoViewUiChangeListener;
        return this;
    }

    private void postConnectTimeOut() {
        mHandler.removeCallbacks(mConnectTimeOutRunnable);
        // The old timeout is always removed, but a new one is posted only for network videos;
        // local play or missing info leaves none.
        if (mCurrentVideoInfo == null || mCurrentVideoInfo.isLocalPlay()) return;
        mHandler.postDelayed(mConnectTimeOutRunnable, 60000);
    }

    public Runnable mConnectTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // After 60 s of loading, the core is cancelled, the spinner hidden and a
            // CONNECT_TIMEOUT error shown.
            mOnViewActionListener.cancel();
            if (mProgressLayout != null)
                mProgressLayout.setVisibility(GONE);
            showErrorView(CCExceptions.CONNECT_TIMEOUT, 0);
        }
    };

    /**
     * 当进度改变时，更新播放时间和段操作条时间
     *
     * @param currentPosition
     * @param duration
     */
    @Override
    public void onProgressUpdating(long currentPosition, long duration) {
        mTvCurrentTime.setText(MediaUtil.stringForTime(currentPosition));
        mTvCurrentTime.setTag(currentPosition);
        mTvTotalTime.setText(MediaUtil.stringForTime(duration));
        mTvTotalTime.setTag(duration);
        // A zero duration divides by Long.MAX_VALUE, giving about 0 instead of dividing by zero.
        // Example: 45000 of 90000 gives 50.
        float percent = ((1f * currentPosition / (duration == 0 ? Long.MAX_VALUE : duration)) * 100);
        mSeekBar.setProgress(Math.round(percent));
        // The first progress update while the loading layout is visible switches the UI to the
        // playing state.
        if (mProgressLayout.getVisibility() == VISIBLE) {

            showPlayIngState();
        }

    }

    //更新缓冲进度
    @Override
    public void onBufferingUpdateing(int bufferPosition) {
        // The buffer value goes straight into the seek bar's secondary progress, on the same 0–100
        // range as the main progress.
        if (mSeekBar != null)
            mSeekBar.setSecondaryProgress(bufferPosition);
    }




    @Override
    public void resetSurfaceViewSize(int vWidth, int vHeight) {
        // The new width and height are only logged; the transform is re-applied to the current
        // texture view.
        MediaLog.i("onVideoSizeChanged:", "width:" + vWidth + " height:" + vHeight);
        tranformTextureView();
    }

    public static void finishOthersPlayer() {
        // Finishes the activity from the most recent createCore if it is still running, then
        // clears the static reference.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity = null;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        //触摸底部控制区域时，推迟隐藏控制区域
        if (mLlBottom != null && mLlBottom.getVisibility() == VISIBLE) {
            // Only an UP or CANCEL inside the bottom bar's on-screen bounds restarts the 5 s hide.
            // The event is still dispatched normally either way.
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int loc[] = new int[2];
                mLlBottom.getLocationOnScreen(loc);
                Rect rect = new Rect(loc[0], loc[1], loc[0] + mLlBottom.getMeasuredWidth(), loc[1] + mLlBottom.getMeasuredHeight());
                if (rect.contains(Math.round(ev.getRawX()), Math.round(ev.getRawY()))) {
                    hideControlDelay();
                }

            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
