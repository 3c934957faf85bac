/*
 * Serves the CC video view's background-preparation callbacks: the playlist for a video, its local
 * file path, a retry action and per-video play records. parparePlayInfo saves the play record of
 * the video that was playing, then loads the record for the next video from the database, or
 * creates one, and keeps it as current. getCurrentVideoPlayInfoBean exposes that current record,
 * for example to a progress observer.
 */
package com.tellenix.video.play;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.interfaces.PreparePlayInBackGroundCallBack;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.tellenix.bean.VideoInfo;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoUtil;

import java.util.List;
import java.util.Map;

public class SamplePreparePlayInBackGroundCallback implements PreparePlayInBackGroundCallBack {
    private VideoPlayInfoBean mCurrentVideoPlayInfoBean;//当前播放视频的配置信息
    private CCVideoView mCCVideoView;
    private Context mContext;
    /**
     * Maps a video id to the list of videos shown with it; it is passed in by the caller and read
     * only on lookup.
     */
    private Map<String, List<VideoInfo>> mVideoIdMapingChapterVideoInfoMap;

    public SamplePreparePlayInBackGroundCallback(@NonNull CCVideoView CCVideoView, @NonNull Map<String, List<VideoInfo>> videoIdMapingChapterVideoInfoMap) {
        mCCVideoView = CCVideoView;
        mContext = mCCVideoView.getContext();
        mVideoIdMapingChapterVideoInfoMap = videoIdMapingChapterVideoInfoMap;
    }

    @Override
    public List<? extends CCVideoInfo> getVideoInfos(CCVideoInfo CCVideoInfo) {
        // Returns null when the video id has no entry in the map.
        return mVideoIdMapingChapterVideoInfoMap.get(CCVideoInfo.getVideoId());

    }

    @Override
    public void errorTry(CCVideoInfo mCCVideoInfo) {
        // Only locally stored videos are retried, by decoding the file again; a failed online
        // video gets no action.
        if (mCCVideoInfo.isLocalPlay()) {
            MediaEncrypt.decodeVideoFileById(mCCVideoInfo.getVideoId());
        }
    }

    @Override
    public String getVideoFilePath(CCVideoInfo mCCVideoInfo) {
        return VideoUtil.getVideoFilePathAndQueryDb2(mCCVideoInfo, mContext);
    }

    @Override
    public void parparePlayInfo(CCVideoInfo CCVideoInfo) {

        // The cover image is loaded before the play records are swapped, so it shows while the
        // database work runs.
        VideoUtil.loadVideoCoverImage(mCCVideoView.getCoverImageView(), CCVideoInfo.getVideoId());
        //将上一个视频的观看时长保存
        VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(mCurrentVideoPlayInfoBean, true, false);//先将上一个视频的观看时长更新到数据库
//直接更新当前的CcvideoInfo因为接下来就要播放此视频
        VideoPlayInfoBean mVideoPlayInfoBean = VideoDBManager.getInstance().queryVideoPlayInfo(CCVideoInfo.getChapterId(), CCVideoInfo.getVideoId());
        // A stored record resumes playback: its position, duration and finish flags are written
        // into the CCVideoInfo about to play.
        if (null != mVideoPlayInfoBean) {
            CCVideoInfo.setCurrentPosition(mVideoPlayInfoBean.getPosition()).setDuration(mVideoPlayInfoBean.getDuration()).setHasAuditionFinish(mVideoPlayInfoBean.isHasFinishAudition()).setHasFinish(mVideoPlayInfoBean.isHasFinishWatch());
        } else {
            // With no stored record a new one is built, and the course id becomes its price id.
            mVideoPlayInfoBean = new VideoPlayInfoBean(CCVideoInfo.getChapterId(), CCVideoInfo.getVideoId(), CCVideoInfo.getTitle());
            mVideoPlayInfoBean.setPriceId(CCVideoInfo.getCourseId()).setUnitId(CCVideoInfo.getUnitId()).setVideoPlayRole(CCVideoInfo.getVideoPlayRole());
        }

        // The begin time is reset on every preparation, even for a record loaded from the
        // database.
        mVideoPlayInfoBean.setBeginTime(System.currentTimeMillis());
        // Must come after the save above, otherwise the previous video's record would be lost
        // before it was written.
        mCurrentVideoPlayInfoBean = mVideoPlayInfoBean;
    }

    @Nullable
    public VideoPlayInfoBean getCurrentVideoPlayInfoBean() {
        return mCurrentVideoPlayInfoBean;
    }
}
