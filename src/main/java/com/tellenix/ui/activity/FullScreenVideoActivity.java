/*
 * Plays videos full screen through a CCVideoView core built from the intent's start video and
 * playlist. Every video id in the playlist is mapped to the whole list and handed to the prepare
 * callback, which also reports the current play info. A state observer and onPause both read that
 * same info, and the view is told of resume, pause and destroy in step with the page.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.oblelio.mediaplayer.play.PlayerCtrlCore;
import com.tellenix.bean.VideoInfo;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.play.MySampPlayStateObserver;
import com.tellenix.video.play.SamplePreparePlayInBackGroundCallback;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全屏播放视频：离线播放已下载的视频（播放列表是全部已下载完成的视频），或者播放产品的免费试听视频。
 * 下载好的文件由 SamplePreparePlayInBackGroundCallback 在播放前解密；离开页面时保存播放记录（通知视频首页、
 * 已下载列表等刷新），页面关闭时把文件重新加密。
 */
public class FullScreenVideoActivity extends UsageTrackingActivity {

    private CCVideoView mCcVideoView;

    private PlayerCtrlCore player;
    private SamplePreparePlayInBackGroundCallback playCallback;

    /**
     * @param videoInfo  先播放的视频
     * @param videoInfos 播放列表
     */
    public static void start(Activity activity, VideoInfo videoInfo, ArrayList<VideoInfo> videoInfos) {
        // Both extras are Serializable: the start video goes under "DATA1" and the playlist under
        // "DATA2".
        Intent intent = new Intent(activity, FullScreenVideoActivity.class);
        intent.putExtra("DATA1", videoInfo);
        intent.putExtra("DATA2", videoInfos);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        mCcVideoView = (CCVideoView) findViewById(R.id.cc_video_view);

        VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("DATA1");
        ArrayList<VideoInfo> videoInfos = (ArrayList<VideoInfo>) getIntent().getSerializableExtra("DATA2");
        // 列表里每个视频都对应整个播放列表
        Map<String, List<VideoInfo>> videoMap = new HashMap<>();
        // Duplicate ids collapse to one key; for example, a playlist A, B, C yields three keys,
        // all pointing at the same list object.
        for (VideoInfo info : videoInfos) {
            videoMap.put(info.getVideoId(), videoInfos);
        }
        playCallback = new SamplePreparePlayInBackGroundCallback(mCcVideoView, videoMap);
        player = mCcVideoView.createCore(this, VideoViewSizeConfig.FullScreenOnly, playCallback);
        player.addPlayStateObserver(new MySampPlayStateObserver() {
            @Override
            public VideoPlayInfoBean getCurrentVideoPlayInfoBean() {
                return playCallback.getCurrentVideoPlayInfoBean();
            }
        });
        player.openVideo(videoInfo, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCcVideoView.onResume();
    }

    /**
     * 暂停播放并保存当前视频的播放记录；页面关闭时把解密过的本地视频重新加密
     */
    @Override
    protected void onPause() {
        super.onPause();
        mCcVideoView.onPause();
        // isFinishing() is false for a plain pause, such as moving to the background, and true
        // when the page is closing.
        VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(playCallback.getCurrentVideoPlayInfoBean(), isFinishing(), true);
    }

    @Override
    protected void onDestroy() {
        // Forwards destruction to the view before the base class finishes its own teardown.
        mCcVideoView.onDestory();
        super.onDestroy();
    }
}
