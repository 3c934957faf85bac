/*
 * Shows one chapter row of a course map and handles taps on it. `setData` stores the chapter and
 * its class detail, and almost every other method reads both fields, so it must run first.
 * `applyStatusStyle` sets the title colour, the status icon and the title's left drawable from
 * login state, test id, extract-mode submission, score and lock state. `updateLockState` also
 * refreshes the `classLocked`/`chapterLocked` fields, which `onClick` later passes to the
 * `LoginCallback`. `playVideo`, `openChapter` and `startExtractMode` start the matching screens,
 * casting `context` to `Activity`, and `updateProgress` moves the progress label along the bar.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.ResourceParser;
import com.tellenix.callback.LoginCallback;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The item view's click listener is this holder itself, so `onClick` reports on whatever chapter
 * was last passed to `setData`.
 */
public class BaseMapViewHolder extends ContextViewHolder implements View.OnClickListener {

    //为圆心
    @BindView(R.id.iv_video_status)
    ImageView ivVideoStatus;
    //视频标题
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    //进度条标记
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    //进度条
    @BindView(R.id.progress_video)
    public ProgressBar progressVideo;
    //视频标签
    @BindView(R.id.iv_audition)
    ImageView ivAudition;
    //整个展示视频的区域
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;

    //当前对应的章节信息
    ClassMapBean.MapVideoDetail.ChapterBean chapter;
    //当前对应的课时
    ClassMapBean.MapVideoDetail classDetail;

    /**
     * Only `updateLockState` writes these, and `onClick` reads them to pick the name sent to the
     * callback, so they reflect the most recent styling pass.
     */
    private boolean classLocked, chapterLocked;

    /**
     * The title's left compound drawable, picked by the style methods; `applyStatusStyle` resets
     * it to null and then relies on one of them assigning it.
     */
    private Drawable statusDrawable;


    /**
     * 未开始 的icon点的状态
     * @param tvVideoTitle  当前章节对应的标题
     */
    private void applyUnstartedStyle(TextView tvVideoTitle) {
        // Unstarted look: the "unclick" drawable, gray title and plain dot icon.
        statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_unclick);
        //设置章节对应的title的字体颜色
        tvVideoTitle.setTextColor(context.getResources().getColor(R.color.textColorGray));
        //使用一个点标示
        ivVideoStatus.setImageResource(R.drawable.ic_map_good);

        //如果是锁定的 则使用 浅灰色标示
        if (updateLockState()) {
            // The locked variant keeps the same drawable and icon; only the title colour changes
            // to light gray.
            statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_unclick);
            tvVideoTitle.setTextColor(context.getResources().getColor(R.color.TextColorLightGray));
            ivVideoStatus.setImageResource(R.drawable.ic_map_good);
        }
    }

    /**
     * Chooses the style from the test score. For example, 75 gives the pass style, 45 gives the
     * red not-passed style (or the light gray unstarted style when locked), and a negative score
     * such as -1 falls through to `applyUnstartedStyle`.
     */
    private void applyScoreStyle(TextView tvVideoTitle) {
        //如果不低于60分
        if (chapter.getTestScore() >= 60) {
            statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_pass);
            tvVideoTitle.setTextColor(context.getResources().getColor(R.color.textColorGray));
            ivVideoStatus.setImageResource(R.drawable.ic_map_pass);  //已通过 标示
            // The return value is ignored here, but the call still refreshes the lock flags that
            // `onClick` reads.
            updateLockState();
        } else if (chapter.getTestScore() < 60 && chapter.getTestScore() >= 0) {
            statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_no_pass);
            tvVideoTitle.setTextColor(context.getResources().getColor(R.color.textColorMapRed));
            ivVideoStatus.setImageResource(R.drawable.ic_map_not_pass);
            //锁定时使用未开始的样式
            if (updateLockState()) {
                statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_unclick);
                tvVideoTitle.setTextColor(context.getResources().getColor(R.color.TextColorLightGray));
                ivVideoStatus.setImageResource(R.drawable.ic_map_good);
            }
        } else {
            applyUnstartedStyle(tvVideoTitle);
        }
    }


    /**
     * 根据是否可继续学习设置标题右侧的图标
     */
    private void updateAuditionIcon() {
        // When the chapter can be resumed it shows the "continue" icon; otherwise it sets a
        // transparent drawable rather than changing visibility.
        if (chapter.isChapterResume()) {
            ivAudition.setImageResource(R.drawable.ic_map_class_continue);
        } else {
            ivAudition.setImageResource(R.drawable.transparent);
        }
    }

    /**
     * 统一的 解析 并展示 对应的地图的题目 title 并 展示对应参数
     */
    void applyStatusStyle(TextView tvVideoTitle) {
        // Reset so that no drawable is left over from a recycled row; every branch below reaches
        // `applyUnstartedStyle` or `applyScoreStyle`, and both always assign it before it is used.
        statusDrawable = null;
        //如果登陆了
        if (UserInfo.getInstance().hasLogin()) {
            //没有测试 id
            if (TextUtils.isEmpty(chapter.getTestId())) {
                // Without a test id the row starts unstarted and is restyled by score only when
                // the extract-mode info says it was submitted.
                applyUnstartedStyle(tvVideoTitle);
                ExtractModeInfo extractModeInfo = chapter.getExtractModeInfo();
                if (extractModeInfo != null && extractModeInfo.isHasSubmit()) {
                    applyScoreStyle(tvVideoTitle);
                }
            } else {
                applyScoreStyle(tvVideoTitle);
            }
        } else {
            applyUnstartedStyle(tvVideoTitle);
        }
        // `setCompoundDrawables` draws nothing unless bounds are set, so they are sized here to
        // the drawable's minimum width and height.
        statusDrawable.setBounds(0, 0, statusDrawable.getMinimumWidth(), statusDrawable.getMinimumHeight());
        tvVideoTitle.setCompoundDrawables(statusDrawable, null, null, null);
    }

    @Override
    public void onRecycle() {

    }

    /**
     * 布局文件
     * @param itemView   对应的 地图页面
     * @param clickListener    对应的回调
     */
    BaseMapViewHolder(View itemView, LoginCallback clickListener) {
        // The click listener is registered on the whole row, and `ButterKnife.bind` then fills the
        // `@BindView` fields through `BaseMapViewHolder_ViewBinding`.
        super(itemView);
        //设置点击事件和 数据 监听
        itemView.setOnClickListener(this);
        this.clickListener = clickListener;
        ButterKnife.bind(this, itemView);
    }

    //设置对应的章节数据
    public void setData(ClassMapBean.MapVideoDetail.ChapterBean data, ClassMapBean.MapVideoDetail detail) {
        // Stores references only; the styling, navigation and click methods all dereference these,
        // so they fail if called before this with nulls.
        chapter = data;
        classDetail = detail;
    }

    /**
     * Shows a "course updating" toast and stops when the class detail or its price detail is
     * missing; otherwise it builds the player request and starts it.
     */
    void playVideo() {
        MediaPlayDoorBell mediaPlayDoorBell = new MediaPlayDoorBell();
        if (classDetail == null) {
            ToastUtil.show("课程正在更新中...", true);
            return;
        }
        VideoHomePageBean.PricesBean detail = classDetail.getDetail();
        if (detail == null) {
            ToastUtil.show("课程正在更新中...", true);
            return;
        }
        // The price id is turned into a string by concatenation, and the selected unit is the
        // class's parent id.
        mediaPlayDoorBell.setPriceId(detail.getId() + "").setPrice(detail.getPrice())
                .setProduceName(detail.getName())
                .setCouldBuyOnPhone(detail.isGoumai())
                .setAutoPlay(true)
                .setSelectedUnitId(classDetail.getParentId())
                .setShowSampleList(true)
                .setPrimaryPage(1);
        // A specific video and chapter are preselected only when the chapter carries video info;
        // otherwise the player gets no selection.
        if (chapter.getVideoInfo() != null) {
            mediaPlayDoorBell.setSelectVideoId(chapter.getVideoInfo().getVideoId(), chapter.getVideoInfo().getChapterId());
        }
        // This flag is set on the chapter before the player is launched.
        chapter.setAnimationCanPlay(true);
        MediaPlayActivity.start((Activity) context, mediaPlayDoorBell);
    }

    /**
     * Returns true only when the class is VIP, the class has a lock and the chapter has a lock; in
     * that case `chapterLocked` ends true. VIP with a class lock but no chapter lock ends with
     * both flags false and returns false. Requires `classDetail` to be set.
     */
    boolean updateLockState() {
        classLocked = false;
        chapterLocked = false;
        boolean canSave = false;
        //VIP 课程才判断锁定状态
        if (classDetail.isVip()) {
            //课程有锁定时再检查章节
            if (classDetail.checkClassHasLock()) {
                canSave = true;
                classLocked = true;
                if (chapter.checkChapterHasLock()) {
                    classLocked = false;
                    chapterLocked = true;
                } else {
                    classLocked = false;
                    chapterLocked = false;
                    canSave = false;
                }
            } else {
                classLocked = false;
                chapterLocked = false;
                canSave = false;
            }
        } else {
            canSave = false;
        }
        return canSave;
    }

    //打开 对应的 章节数据
    void openChapter() {
        // Does nothing when the corresponding chapter id is empty; a non-numeric id makes
        // `Integer.parseInt` throw. An id such as "905" opens a paper, and "850" opens chapter
        // practice.
        final String corrChapterId = chapter.getCorrChapterId();
        // Final so the subscriber callbacks can capture it; the same `Point` instance goes to
        // `findPageSet` and then to `startWithPoint`.
        final Point point = new Point();
        if (!TextUtils.isEmpty(corrChapterId)) {
            //id 大于 900 时按试卷打开
            if (Integer.parseInt(corrChapterId) > 900) {
                //在 io 线程查询对应的试卷
                Observable.create(new Observable.OnSubscribe<PageSet>() {
                    @Override
                    public void call(Subscriber<? super PageSet> subscriber) {
                        subscriber.onNext(ResourceParser.getInstance(context).
                                findPageSet(Integer.parseInt(corrChapterId), point));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PageSet>() {
                    @Override
                    public void call(PageSet pageSets) {
                        //启动对应的试卷页面  显示对应的pageSets以及 对应的 配置
                        PapersActivity.startWithPoint(context, pageSets, point);
                    }
                });
            } else {
                //章节的练习页面
                //设置对应的 界面数据信息
                HasChapterTopicDoorBell hasChapterTopicDoorBell=new HasChapterTopicDoorBell(Integer
                        .parseInt(corrChapterId), chapter.getCharpterName(),
                        null, PageSet.CourseMap, TopicMode.Practice);
                //进入
                Topic3Activity.start((Activity) context, hasChapterTopicDoorBell);
                //滑动 动画
                ActivityUtils.applyBackTransition((Activity) context);
            }
        }
    }

    /**
     * 开启抽取模式模式
     */
    void startExtractMode() {
        // The request is built before the branch and reused by both "start" and "restart", so
        // restart only has to set its restart flag.
        final ExtractModeDoorBell doorBell = new ExtractModeDoorBell(chapter.getTestId(), chapter.getCorrChapterId() + "", chapter.getCharpterName(), classDetail.getClassId(), null);
        ExtractModeInfo extractModeInfo = chapter.getExtractModeInfo();
        //如果已经完成
        if (extractModeInfo != null && extractModeInfo.isHasSubmit()) {
            //显示对应的确认对话框
            AppDialogs.showNeutralConfirmDialog((Activity) context, "提示", "发现你已经完成了测试", "重新开始", "取消", "查看上次", new Runnable() {//重新开始
                @Override
                public void run() {
                    // Clears the stored submission on the chapter so later styling no longer
                    // treats it as submitted.
                    chapter.setExtractModeInfo(null);
                    doorBell.setReStart(true);
                    Topic3Activity.start((Activity) context, doorBell);
                }
            }, new Runnable() {//查看上次
                @Override
                public void run() {
                    //得到对应的测试 id  然后 章节信息就进去
                    String testId = TextUtils.isEmpty(chapter.getTestId()) ? chapter.getExtractModeInfo().getModeInfo().getTest().getTestId() : chapter.getTestId();
                    ExtractModeReviewDoorBell doorBell = new ExtractModeReviewDoorBell(testId, chapter.getCharpterId() + "", chapter.getCharpterName(), classDetail.getClassId(), null);
                    Topic3Activity.start((Activity) context, doorBell);
                }
            });
        } else {
            Topic3Activity.start((Activity) context, doorBell);
        }
    }

    //显示 对应的未进入的样式
    void showNotJoined() {
        // Resets the row to 0%, gray and no secondary progress, with the "not joined" icon.
        tvProgress.setText("0%");
        ivAudition.setImageResource(R.drawable.transparent);
        tvProgress.setBackgroundResource(R.drawable.bg_map_gray);
        progressVideo.setSecondaryProgress(0);
        ivVideoStatus.setImageResource(R.drawable.ic_map_not_join);
        tvVideoTitle.setTextColor(context.getResources().getColor(R.color.textColorGray));
    }


    /**
     * Updates the audition icon from the resume state and shows the plain dot with a black title.
     */
    void showNormalStyle() {
        updateAuditionIcon();
        ivVideoStatus.setImageResource(R.drawable.ic_map_good);
        tvVideoTitle.setTextColor(context.getResources().getColor(R.color.TextColorBlack));
    }

    /**
     * May be null, in which case `onClick` ignores taps.
     */
    private LoginCallback clickListener;

    @Override
    public void onClick(View v) {
        if(clickListener != null) {
            // The chapter name is used when the chapter is locked, the parent name when only the
            // class is locked, and an empty string otherwise.
            String parentName = "";
            if(chapterLocked){
                parentName=chapter.getCharpterName();
            }else if(classLocked){
                parentName=classDetail.getParentName();
            }
            // Passes the adapter position and the lock flags as last computed by
            // `updateLockState`.
            clickListener.onSubmit(getAdapterPosition(),chapter.getCorrChapterId(),classLocked,chapterLocked,classDetail.getClassId(),parentName);
        }
    }

    public void updateProgress() {
        // The rate is treated as a percentage; any rate above 0 uses the highlighted background
        // with white text, and 0 or less uses gray.
        final int rate = chapter.queryVideoInfoRate();
        if(rate>0) {
            tvProgress.setBackgroundResource(R.drawable.bg_map_progress);
            tvProgress.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.white));
        } else {
            tvProgress.setBackgroundResource(R.drawable.bg_map_gray);
            tvProgress.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // The new `Handler` posts to the current thread's looper, so the bar and label are updated
        // after the current message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                progressVideo.setSecondaryProgress(rate);
                // The label's X is the 238dp track width scaled by the rate; for example, 50
                // places it at half the track.
                tvProgress.setX(ActivityUtils.dipToPx(context, 238.0F) * rate / 100);
                tvProgress.setText(rate + "%");
            }
        });
    }

}
