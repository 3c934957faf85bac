package com.oblelio.mediaplayer.interfaces;

import android.graphics.SurfaceTexture;
import android.widget.SeekBar;

import com.oblelio.mediaplayer.CCExceptions;

/**
 * 播放界面(CCVideoView)上的操作，交给播放控制器处理
 */
public interface OnViewActionListener {

    /**
     * 取消当前播放(例如连接超时)
     */
    void cancel();

    /**
     * 销毁播放器
     */
    void onDestory();

    /**
     * 播放下一节
     */
    void onNextPlay();

    /**
     * 界面进入后台
     */
    void onPause();

    /**
     * 界面回到前台
     */
    void onResume();

    /**
     * 点击了播放/暂停按钮
     */
    void onPlayOrPauseButtonClick();

    /**
     * 双击了播放画面
     */
    void onVideoPlayerDoubleClick();

    /**
     * 选择了新的播放倍速
     */
    void onSpeedChange(float speed);

    /**
     * 开始拖动进度
     */
    void onStartTrackingTouch(SeekBar seekBar);

    /**
     * 拖动结束，跳到seekprogress(毫秒)
     */
    void onStopTrackingTouch(long seekprogress);

    /**
     * 画面的SurfaceTexture可以用了
     */
    void onSurfaceAvailable(SurfaceTexture surfaceTexture);

    /**
     * 画面的SurfaceTexture被销毁
     *
     * @return 是否已释放了SurfaceTexture
     */
    boolean onSurfaceDestory();

    /**
     * 切换了全屏/小屏
     */
    void onSwitchFullScreen(boolean startFullScreen);

    /**
     * 在播放列表里点了第position个视频
     *
     * @return 是否打开了该视频
     */
    boolean onVideoListClick(int position);

    /**
     * 重新播放当前视频
     */
    void playAgain(boolean bufferdAutoPlay);

    /**
     * 出错后重试
     *
     * @return 是否重新打开了视频
     */
    boolean retryWhenError(CCExceptions errorType);
}
