/*
 * Runs the course playback screen. onCreate builds a MediaPlayPresenter from the intent's
 * MediaPlayDoorBell, renders MediaPlayViewController with it, and registers on EventBus.
 * setVideoView wires the player core to a SamplePreparePlayInBackGroundCallback that holds the
 * current video's play info; playVideo, the play-state observer and onPause all read that
 * callback. The page passes resume, pause, back and destroy on to the CCVideoView, saves play info
 * on every pause, and refreshes after a successful order event for this course. onClick routes the
 * back, share, phone, QQ and buy buttons.
 */
package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.oblelio.mediaplayer.play.PlayerCtrlCore;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.counselling.record.CounsellingRecorder;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.base.BasePresenterActivity;
import com.tellenix.mvp.presenters.MediaPlayPresenter;
import com.tellenix.mvp.viewcontroler.aty.MediaPlayViewController;
import com.tellenix.task.CancelableTaskManager;
import com.tellenix.ui.animation.LoginPrompt;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.EventTracker;
import com.tellenix.util.TextFormatUtils;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.play.MySampPlayStateObserver;
import com.tellenix.video.play.SamplePreparePlayInBackGroundCallback;
import com.sytatia.escode.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程播放页：上面是播放器，下面是名师、目录、评价几个标签页，没买的课程底部有电话咨询、QQ咨询和购买。
 * 打开时给一个 MediaPlayDoorBell（课程id，要选中的单元/视频，是否自动播放，先显示哪一页）。
 * 离开页面时保存当前视频的播放记录并通知视频首页等刷新。
 */
public class MediaPlayActivity extends BasePresenterActivity<MediaPlayPresenter, MediaPlayViewController> implements View.OnClickListener {
    public static final String TAG = "MediaPlayActivity";

    private MediaPlayPresenter presenter;
    private MediaPlayViewController viewController;
    /**
     * videoView, player and playCallback stay null until setVideoView runs, which is why playVideo
     * and the lifecycle methods check them first.
     */
    private CCVideoView videoView;
    private PlayerCtrlCore player;
    private SamplePreparePlayInBackGroundCallback playCallback;

    public static void start(Activity activity, MediaPlayDoorBell doorBell) {
        Intent intent = new Intent(activity, MediaPlayActivity.class);
        // onCreate reads this back with getSerializableExtra under the same key.
        intent.putExtra("DATA1", doorBell);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before the view controller, because render takes it as its
        // argument.
        presenter = new MediaPlayPresenter((MediaPlayDoorBell) getIntent().getSerializableExtra("DATA1"));
        viewController = new MediaPlayViewController(this, R.layout.activity_mediaplay);
        viewController.render(presenter);
        // Registered so onOrderMessage receives purchase results; the matching unregister is the
        // first step of onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 在后台线程加载课程详情；返回 null 表示加载失败
     */
    public Object loadVideoData() {
        return presenter.loadVideoDetail();
    }

    /**
     * 页面上的播放器，在这里创建播放核心：播放列表取自 presenter，播放记录由 SamplePreparePlayInBackGroundCallback 读写
     */
    public void setVideoView(CCVideoView videoView) {
        this.videoView = videoView;
        // The callback gets the presenter's video map. It becomes the single source of the current
        // VideoPlayInfoBean for playVideo, onPause and the observer below.
        playCallback = new SamplePreparePlayInBackGroundCallback(videoView, presenter.getVideoMap());
        player = videoView.createCore(this, VideoViewSizeConfig.Both, playCallback);
        // The observer keeps the page in step with the player. It marks the video the player
        // switched to in the controller, and it toggles the getChangingFaces view with full
        // screen.
        player.addPlayStateObserver(new MySampPlayStateObserver() {
            @Override
            public void onOpenVideoFromVideoPlayerList(CCVideoInfo videoInfo) {
                super.onOpenVideoFromVideoPlayerList(videoInfo);
                // 播放器自己换了视频（下一章、播放列表），目录里跟着标出来
                viewController.setCurrentVideoInfo(videoInfo);
            }

            @Override
            public void onFullScreenChange(boolean isFullScreen) {
                // Entering full screen hides that view and leaving shows it again; nothing else
                // changes.
                viewController.getChangingFaces().setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            }

            @Override
            public VideoPlayInfoBean getCurrentVideoPlayInfoBean() {
                // Returns the callback's bean, so the observer and the page report the same play
                // info.
                return playCallback.getCurrentVideoPlayInfoBean();
            }
        });
    }

    public CCVideoView getVideoView() {
        return videoView;
    }

    public MediaPlayPresenter getPresenter() {
        return presenter;
    }

    /**
     * 页面销毁时取消的任务
     */
    public CancelableTaskManager getCancelableManager() {
        // Exposes the base class's destroy-time task manager through a public getter.
        return getDestroyTasks();
    }

    /**
     * 课程加载好后准备播放开始的视频，autoPlay 为 false 时只准备不播放
     */
    public void preparePlay(boolean isNewVideo, VideoInfo currentVideo, boolean autoPlay) {
        // A null currentVideo does nothing, so no video is prepared.
        if (currentVideo != null) {
            playVideo(isNewVideo, currentVideo, autoPlay);
        }
    }

    /**
     * 播放一个视频。不是新视频而又正在播放它时只提示一下。
     *
     * @return 播放器是否接受了这次播放
     */
    public boolean playVideo(boolean isNewVideo, VideoInfo videoInfo, boolean autoPlay) {
        // Example: with video X playing, playVideo(false, X, true) only shows a toast and returns
        // false, while playVideo(true, X, true) reopens X. Before setVideoView, player is null and
        // the result is false.
        boolean result = false;
        if (player != null) {
            VideoPlayInfoBean playing = playCallback.getCurrentVideoPlayInfoBean();
            if (!isNewVideo && playing != null && TextUtils.equals(videoInfo.getVideoId(), playing.getVideoId())) {
                ToastUtil.show("当前视频正在播放", 0);
            } else {
                result = player.openVideo(videoInfo, autoPlay);
            }
        }
        return result;
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the view controller can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage message) {
        // 买下了这门课：重新加载，播放权限随之更新
        if (message.getStatus() == OrderMessage.Status.Success
                && (message.getOrderType() == OrderType.VideoCourse || message.getOrderType() == OrderType.CourseUpdate)
                && TextUtils.equals(message.getProduceId(), presenter.getDoorBell().getPriceId())) {
            viewController.refreshAfterPurchase();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share: {
                VideoDetail detail = presenter.getVideoDetail();
                // Share is skipped while the detail or its course is missing, for example before
                // loading finishes. The shared link is the base path joined with the course url.
                if (detail != null && detail.getCourse() != null) {
                    AppDialogs.showShareDialogWithResIcon(activity, detail.getBasepath() + detail.getCourse().getUrl(),
                            detail.getDetail().getName(), -1, null);
                }
                break;
            }
            case R.id.ll_tel_consult:
                // The service number is read from UserInfo at click time.
                AppDialogs.showCallDialog(activity, getString(R.string.bugHotLine), UserInfo.getInstance().getPhoneService());
                break;
            case R.id.ll_qq_consult: {
                String qq = UserInfo.getInstance().getCs();
                // When TextFormatUtils.isNullString(qq) is true, the about_tip_mailbox string
                // replaces the number, both in the dialog and in what startChat receives. It is
                // final so the runnable can capture it.
                final String title = TextFormatUtils.isNullString(qq) ? getString(R.string.about_tip_mailbox) : qq;
                AppDialogs.showIconDialog(activity, R.drawable.ssdk_oks_classic_qq, "QQ咨询",
                        TextFormatUtils.colorText("与QQ：" + title + "咨询", getResources().getColor(R.color.colorPrimary)),
                        "咨询", "放弃", new Runnable() {
                            @Override
                            public void run() {
                                CounsellingRecorder.startChat(activity, title);
                                EventTracker.reportEvent("LessonCounselling", new HashMap<String, String>());
                            }
                        });
                break;
            }
            case R.id.ll_buy_btn:
                LoginPrompt.runIfLoggedIn(v, activity, new Runnable() {
                    @Override
                    public void run() {
                        VideoHomePageBean.PricesBean price = presenter.getVideoDetail().getDetail();
                        // A non-zero relation course id makes a CourseUpdate order at
                        // getRelationCoursePrice, carrying that id in the order data. Zero makes a
                        // plain VideoCourse order at getPrice. Both are order types that
                        // onOrderMessage reacts to.
                        if (price.getRelationCourseId() != 0) {
                            // an upgrade (or related course) of a course the user has: bought at its relation price
                            HashMap<String, Object> data = new HashMap<>();
                            data.put(OrderDoorBell.Params.UPDATE_CLASS_AND_Relted_ORIGINAL_ID, String.valueOf(price.getRelationCourseId()));
                            OrderActivity.start(activity, new OrderDoorBell(OrderType.CourseUpdate, String.valueOf(price.getId()),
                                    price.getName(), price.getRelationCoursePrice(), true, false).setData(data));
                        } else {
                            OrderActivity.start(activity, new OrderDoorBell(OrderType.VideoCourse, String.valueOf(price.getId()),
                                    price.getName(), price.getPrice(), true, false));
                        }
                        EventTracker.reportEvent("LessonPurchase", new HashMap<String, String>());
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // videoView is null until setVideoView runs, so a resume before that does nothing to the
        // player.
        if (videoView != null) {
            videoView.onResume();
        }
    }

    /**
     * 暂停播放并保存当前视频的播放记录（通知首页、地图等刷新）；页面关闭时把解密过的本地视频重新加密
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
        if (playCallback != null) {
            // Saved on every pause, not only on exit; isFinishing() tells the manager whether this
            // pause is the page closing.
            VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(playCallback.getCurrentVideoPlayInfoBean(), isFinishing(), true);
        }
    }

    @Override
    public void onBackPressed() {
        // 全屏时先退出全屏
        if (videoView != null && videoView.onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; without it, EventBus would keep a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            // Releases the player only if setVideoView ran.
            videoView.onDestory();
        }
        super.onDestroy();
    }
}
