/*
 * Loads one course for the playback page and turns it into what the player and its tabs need.
 * loadVideoDetail, run off the main thread, clears earlier results, fetches and parses the course,
 * builds one play list per category, picks the starting video and builds the tab fragments. The
 * getters expose those results and stay empty or null until a load succeeds. The doorbell supplies
 * the price id and the optional video, chapter and unit to start from.
 */
package com.tellenix.mvp.presenters;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.tellenix.api.ApiUrls;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.fragment.TeacherIntroduceFragment;
import com.tellenix.ui.fragment.VideoCommentFragment;
import com.tellenix.ui.fragment.VideoListFragment;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程播放页的数据：打开页面时给的 MediaPlayDoorBell，课程详情（/xtk/prices/{id}.do），
 * 开始时要播放的视频，每个视频所在课程(单元)的播放列表，以及页面下方的几个标签页
 * （名师、目录、评价；目录总是倒数第二页，评价在最后）。
 */
public class MediaPlayPresenter {
    public static final String TAG = "MediaPlayPresenter";

    private final MediaPlayDoorBell doorBell;
    private VideoDetail videoDetail;
    private VideoInfo currentVideo;
    private final ArrayList<Pair<String, Fragment>> tabFragments = new ArrayList<>();
    /**
     * 视频id -> 这个视频所在课程(单元)的全部视频，播放器的播放列表
     */
    private final Map<String, List<VideoInfo>> videoMap = new HashMap<>();

    public MediaPlayPresenter(MediaPlayDoorBell doorBell) {
        this.doorBell = doorBell;
    }

    /**
     * 加载课程详情，并据此选出开始播放的视频、整理播放列表、建好标签页。
     * 课程取不到、没有价格信息或者没有视频时返回 null（此时 getVideoDetail 仍是服务器的返回，可以读它的 msg）。
     */
    @WorkerThread
    @Nullable
    public VideoDetail loadVideoDetail() {
        // Cleared first so that a failed reload leaves nothing from an earlier call.
        videoDetail = null;
        currentVideo = null;
        videoMap.clear();
        tabFragments.clear();

        String url = ApiUrls.getPricesUrl(doorBell.getPriceId(), UserInfo.getInstance().getUsername());
        String json = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, url);
        // An empty or missing response ends here with getVideoDetail still null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            videoDetail = VideoDetail.objectFromData(json);
        } catch (Exception e) {
            // A parse failure is logged and also leaves getVideoDetail null; only the check below
            // returns null while keeping the parsed response.
            LogUtil.e(TAG, e);
            return null;
        }
        if (videoDetail == null || videoDetail.getDetail() == null || CollectionUtil.isEmpty(videoDetail.getVideos())) {
            return null;
        }

        // 每个课程(单元)一个播放列表，课程里的每个视频都指向它
        List<VideoDetail.VideoCategory> categories = videoDetail.getVideos();
        // playLists is filled in the same order as categories, so index i refers to the same
        // course in both; the unit lookup and courseIndex rely on that.
        List<ArrayList<VideoInfo>> playLists = new ArrayList<>(categories.size());
        for (VideoDetail.VideoCategory category : categories) {
            ArrayList<VideoInfo> playList = new ArrayList<>();
            // A category without chapters still gets an empty list so the indices stay aligned.
            if (category.getChapters() != null) {
                for (VideoDetail.VideoCategory.ChaptersBean chapter : category.getChapters()) {
                    if (CollectionUtil.isEmpty(chapter.getVideos())) {
                        continue;
                    }
                    for (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean item : chapter.getVideos()) {
                        VideoInfo videoInfo = buildVideoInfo(item);
                        playList.add(videoInfo);
                        // Every video of the category maps to the same list object; if one video
                        // id appears in two categories, the later category overwrites the entry.
                        videoMap.put(videoInfo.getVideoId(), playList);
                    }
                }
            }
            playLists.add(playList);
        }

        // 开始播放的视频：门铃指定的视频（和章）；否则指定单元的第一个视频；否则第一个视频
        int courseIndex = -1;
        String selectVideoId = doorBell.getSelectVideoId();
        String selectChapterId = doorBell.getSelectedChapterId();
        if (!TextUtils.isEmpty(selectVideoId)) {
            // The outer condition stops scanning once the inner break has set currentVideo. A
            // chapter id narrows the match only when given: video v2 listed under chapters c1 and
            // c3, with c3 requested, starts at the c3 entry.
            for (int i = 0; i < playLists.size() && currentVideo == null; i++) {
                for (VideoInfo videoInfo : playLists.get(i)) {
                    if (TextUtils.equals(videoInfo.getVideoId(), selectVideoId)
                            && (TextUtils.isEmpty(selectChapterId) || TextUtils.equals(videoInfo.getChapterId(), selectChapterId))) {
                        currentVideo = videoInfo;
                        courseIndex = i;
                        break;
                    }
                }
            }
        }
        // A unit id of 0 means none was requested; the first category with that unit id and at
        // least one video wins, and a matching empty category is skipped.
        if (currentVideo == null && doorBell.getSelectedUnitId() != 0) {
            for (int i = 0; i < playLists.size(); i++) {
                if (categories.get(i).getUnitId() == doorBell.getSelectedUnitId() && !playLists.get(i).isEmpty()) {
                    currentVideo = playLists.get(i).get(0);
                    courseIndex = i;
                    break;
                }
            }
        }
        // Last fallback: the first video of the first non-empty category.
        if (currentVideo == null) {
            for (int i = 0; i < playLists.size(); i++) {
                if (!playLists.get(i).isEmpty()) {
                    currentVideo = playLists.get(i).get(0);
                    courseIndex = i;
                    break;
                }
            }
        }
        // Reached when every category is empty, for example chapters that carry no videos; the
        // parsed detail stays readable through getVideoDetail.
        if (currentVideo == null) {
            return null;
        }

        // The teacher tab exists only when teachers are listed, so the catalogue tab sits at index
        // 0 or 1 and the comment tab, if any, follows it.
        if (!CollectionUtil.isEmpty(videoDetail.getTeachers())) {
            tabFragments.add(new Pair<String, Fragment>("名师", TeacherIntroduceFragment.newInstance(videoDetail.getBasepath(),
                    new ArrayList<>(videoDetail.getTeachers()))));
        }
        // courseIndex is the index in getVideos() of the category holding the starting video.
        tabFragments.add(new Pair<String, Fragment>("目录", VideoListFragment.newInstanceWithDoorBell(currentVideo, videoDetail,
                courseIndex, doorBell.isShowSampleList(), doorBell)));
        if (videoDetail.getCourse() != null) {
            tabFragments.add(new Pair<String, Fragment>("评价", VideoCommentFragment.newInstance(videoDetail.getCourse())));
        }
        return videoDetail;
    }

    /**
     * 下载完成的视频从本地播放
     */
    private VideoInfo buildVideoInfo(VideoDetail.VideoCategory.ChaptersBean.VideoItemBean item) {
        // Looks the item up in the local download database; only a Finished download sets local
        // play, any other status or no record leaves the flag as item.buildVideoInfo set it.
        VideoInfo videoInfo = item.buildVideoInfo();
        VideoDownloadInfo downloadInfo = VideoDBManager.getInstance().getDownloadInfo(item.getPolyvId());
        if (downloadInfo != null && downloadInfo.getDownloadStatus() == DownloadStatus.Finished) {
            videoInfo.setLocalPlay(true);
        }
        return videoInfo;
    }

    public MediaPlayDoorBell getDoorBell() {
        return doorBell;
    }

    public VideoDetail getVideoDetail() {
        return videoDetail;
    }

    /**
     * 开始时要播放的视频
     */
    public VideoInfo getCurrentVideo() {
        return currentVideo;
    }

    public ArrayList<Pair<String, Fragment>> getTabFragments() {
        return tabFragments;
    }

    /**
     * Returns the live map; the next loadVideoDetail clears it.
     */
    public Map<String, List<VideoInfo>> getVideoMap() {
        return videoMap;
    }
}
