/*
 * Models the course map sent by the server together with the local progress laid over it. Each
 * MapVideoDetail is one class page holding ChapterBean entries. The lock fields come from the
 * server, and setters let the app recompute lock state on the device. ChapterBean also carries
 * local data, its latest play record and extract-test info, which callers fill through setters and
 * read back to show progress; queryPlayInfoProgress reads the local video database directly. The
 * position helpers turn a chapter into a page index or a list index and fall back to 0.
 */
package com.tellenix.bean;

import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.List;
import java.util.Map;

/**
 * 听课地图（/xtk/{username}/map.do）：每个班级（class）一页，页里是章节。
 * lockSetting 为 "classId-解锁目标id,..."：通过 classId 的测试后解锁目标；
 * lockType 决定目标是班级（1）还是章节（2）。
 */
public class ClassMapBean extends God {

    /**
     * Values of lockType; any other value makes both check methods return false.
     */
    public static final int LOCK_TYPE_CLASS = 1;
    public static final int LOCK_TYPE_CHAPTER = 2;

    private String lockSetting;
    private int lockType;
    private List<MapVideoDetail> videos;
    /**
     * 打开地图时显示的班级（最近听过的章节所在的班级）
     */
    private int lastPosition;

    public List<MapVideoDetail> getVideos() {
        return videos;
    }

    public String getLockSetting() {
        return lockSetting;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public boolean checkLockTypeClass() {
        return lockType == LOCK_TYPE_CLASS;
    }

    public boolean checkLockTypeChapter() {
        return lockType == LOCK_TYPE_CHAPTER;
    }

    /**
     * 章节所在班级的位置，找不到时为 0
     */
    public int queryLastWatchClass(MapVideoDetail.ChapterBean chapter) {
        // Neither ChapterBean nor God overrides equals, so contains matches by reference, and the
        // chapter must be an object taken from this bean's own lists. The first class that
        // contains it wins, and a result of 0 cannot tell the first class apart from not found.
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                List<MapVideoDetail.ChapterBean> chapters = videos.get(i).getChapters();
                if (chapters != null && chapters.contains(chapter)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 一个班级（如 基础班、习题班、预测班）
     */
    public static class MapVideoDetail extends God {

        /**
         * 班级类型 id，"1".."5"
         */
        private String classId;
        private String parentName;
        /**
         * 对应课程里的单元 id
         */
        private int parentId;
        /**
         * 班级提示语（锁定说明）
         */
        private String parenAd;
        /**
         * 班级简介
         */
        private String classDesc;
        /**
         * 听课进度超过了多少（百分比）的学员
         */
        private int rank;
        /**
         * 1 表示该班级被锁定
         */
        private int classLock;
        /**
         * 用户是否已购买该课程
         */
        private boolean vip;
        /**
         * 该班级对应的课程
         */
        private VideoHomePageBean.PricesBean detail;
        private List<ChapterBean> chapters;
        /**
         * 打开时列表滚动到的位置
         */
        private int scrollPosition;

        public String getClassId() {
            return classId;
        }

        public String getParentName() {
            return parentName;
        }

        public int getParentId() {
            return parentId;
        }

        public String getParenAd() {
            return parenAd;
        }

        public String getClassDesc() {
            return classDesc;
        }

        public int getRank() {
            return rank;
        }

        public List<ChapterBean> getChapters() {
            return chapters;
        }

        /**
         * Only the exact value 1 counts as locked; 0 or any other value reads as unlocked.
         */
        public boolean checkClassHasLock() {
            return classLock == 1;
        }

        public void setClassLock(int classLock) {
            this.classLock = classLock;
        }

        public boolean isVip() {
            return vip;
        }

        public VideoHomePageBean.PricesBean getDetail() {
            return detail;
        }

        public int getScrollPosition() {
            return scrollPosition;
        }

        public void setScrollPosition(int scrollPosition) {
            this.scrollPosition = scrollPosition;
        }

        /**
         * 章节在本班级里的位置，找不到时为 0
         */
        public int queryLastWatchPosition(ChapterBean chapter) {
            // Uses the same reference matching as queryLastWatchClass. A null list and a chapter
            // that is not found both give -1 here, which becomes 0 below.
            int index = chapters == null ? -1 : chapters.indexOf(chapter);
            return index < 0 ? 0 : index;
        }

        /**
         * 一个章节：视频、对应的练习章节（corrChapterId）和抽题测试
         */
        public static class ChapterBean extends God {

            private int charpterId;
            private String charpterName;
            /**
             * 对应的题库章节 id，大于 900 的是试卷
             */
            private String corrChapterId;
            /**
             * 测试得分，-1 表示还没有成绩
             */
            private double testScore = -1;
            private String testId;
            /**
             * 1 表示该章节被锁定
             */
            private int chapterLock;
            private List<OriginalVideoBean> videos;

            /**
             * 本地数据：最近的播放记录、抽题测试信息、是否为“继续学习”的章节
             */
            private transient VideoPlayInfoBean videoInfo;
            /**
             * Unlike videoInfo above, which is transient and so skipped by both Gson and Java
             * serialization, this field and the two flags below are ordinary fields and are
             * written by toJson.
             */
            private ExtractModeInfo extractModeInfo;
            private boolean chapterResume;
            private boolean animationCanPlay;

            public int getCharpterId() {
                return charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }

            public String getCorrChapterId() {
                return corrChapterId;
            }

            /**
             * Gson builds ChapterBean with its default constructor, so the -1 initializer survives
             * when the JSON has no testScore. MapTopViewPagerBean counts only scores of 0 or more
             * as taken.
             */
            public double getTestScore() {
                return testScore;
            }

            public void setTestScore(double testScore) {
                this.testScore = testScore;
            }

            public String getTestId() {
                return testId;
            }

            public void setTestId(String testId) {
                this.testId = testId;
            }

            public boolean checkChapterHasLock() {
                return chapterLock == 1;
            }

            /**
             * Stores the flag as 1 or 0 so that checkChapterHasLock reads it back the same way.
             */
            public void setChapterLockState(boolean locked) {
                chapterLock = locked ? 1 : 0;
            }

            public List<OriginalVideoBean> getVideos() {
                return videos;
            }

            public VideoPlayInfoBean getVideoInfo() {
                return videoInfo;
            }

            /**
             * Not filled from the server, because the field is transient. The caller sets it after
             * loading a local record, and queryVideoInfoRate reads it.
             */
            public void setVideoInfo(VideoPlayInfoBean videoInfo) {
                this.videoInfo = videoInfo;
            }

            public ExtractModeInfo getExtractModeInfo() {
                return extractModeInfo;
            }

            public void setExtractModeInfo(ExtractModeInfo extractModeInfo) {
                this.extractModeInfo = extractModeInfo;
            }

            public boolean isChapterResume() {
                return chapterResume;
            }

            public void setChapterResume(boolean chapterResume) {
                this.chapterResume = chapterResume;
            }

            public void setAnimationCanPlay(boolean animationCanPlay) {
                this.animationCanPlay = animationCanPlay;
            }

            /**
             * 本章节最近一次的播放记录（本地视频库），没有时为 null
             */
            public VideoPlayInfoBean queryPlayInfoProgress() {
                // The chapter id is passed as its decimal string, and each entry of the returned
                // map is one stored play record.
                Map<String, VideoPlayInfoBean> infos = VideoDBManager.getInstance()
                        .queryVideoPlayInfoListsByChapterId(String.valueOf(charpterId));
                VideoPlayInfoBean last = null;
                if (infos != null) {
                    for (VideoPlayInfoBean info : infos.values()) {
                        // Keeps the record with the largest update time. On a tie the first one
                        // met stays, and the map's iteration order decides which one that is.
                        if (last == null || info.getUpdataTime() > last.getUpdataTime()) {
                            last = info;
                        }
                    }
                }
                return last;
            }

            /**
             * 最近播放的视频看到的百分比，0..100
             */
            public int queryVideoInfoRate() {
                if (videoInfo == null) {
                    return 0;
                }
                // A finished video counts as 100 before the duration is checked, so it scores 100
                // even when no duration is known.
                if (videoInfo.isHasFinishWatch()) {
                    return 100;
                }
                // Guards the division below against a zero or negative duration.
                if (videoInfo.getDuration() <= 0) {
                    return 0;
                }
                // Example: position 30 of duration 120 gives 25. A position past the end, 150 of
                // 120, gives 125, which is clamped to 100.
                return (int) Math.min(100, videoInfo.getPosition() * 100 / videoInfo.getDuration());
            }
        }
    }
}
