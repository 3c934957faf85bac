/*
 * Runs the question-answering screen for every topic mode. onCreate applies the saved skin, reads
 * the BaseTopicDoorBell, picks a performer in createPerformer and lets it lay out views.
 * loadTopics then fetches progress, questions and chapter info on an IO thread. showTopics fixes
 * the start position, marks the page ready and builds the ViewPager, whose page changes flow
 * through setPosition to the performer. Other components drive the page through the
 * TopicController and TopicItemListener methods; topics and topicInfo are the shared state they
 * all read. Progress is saved on pause and before a night-mode switch, but only once ready is
 * true.
 */
package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.business.topic.topicModePerformers.BasePracticeModePerformer;
import com.tellenix.business.topic.topicModePerformers.DailyTrainingPracticeModePerformer;
import com.tellenix.business.topic.topicModePerformers.DailyTrainingTestModePerformer;
import com.tellenix.business.topic.topicModePerformers.ExamModePerformer;
import com.tellenix.business.topic.topicModePerformers.ExtractModePerformer;
import com.tellenix.business.topic.topicModePerformers.ExtractModeReviewPerformer;
import com.tellenix.business.topic.topicModePerformers.MyCollectionPerformer;
import com.tellenix.business.topic.topicModePerformers.MyNotePerformer;
import com.tellenix.business.topic.topicModePerformers.MyWrongTopicPerformer;
import com.tellenix.business.topic.topicModePerformers.NetRankPerformer;
import com.tellenix.business.topic.topicModePerformers.PracticeModePerformer;
import com.tellenix.business.topic.topicModePerformers.WrongTopicPracticeModePerformer;
import com.tellenix.callback.IntListener;
import com.tellenix.callback.TopicController;
import com.tellenix.callback.TopicItemListener;
import com.tellenix.callback.base.TopicPresenterBase;
import com.tellenix.enumerate.SkinMode;
import com.tellenix.network.task.ResetPracticeTask;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.ui.activity.base.ThemedActivity;
import com.tellenix.ui.adapter.TcardAdapter;
import com.tellenix.ui.adapter.TopicPagerAdapter;
import com.tellenix.ui.fragment.TopicCellFragment;
import com.tellenix.ui.view.TopicSettingPopupWindow;
import com.tellenix.ui.widget.TopicTimer;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 做题页面：按门铃选出做题模式（performer），翻页显示每一道题（TopicCellFragment），
 * 底部栏由 performer 放入；答题卡、全屏与夜间模式设置。
 */
public class Topic3Activity extends ThemedActivity implements TopicController, TopicItemListener {
    public static final String TAG = "Topic3Activity";
    /**
     * Intent extra key for the door bell, shared by start and onCreate.
     */
    private static final String BELL_KEY = "DATA1";
    /**
     * Preference key read through SpUtil in onCreate. The stored value is a SkinMode name, and Day
     * is the default.
     */
    private static final String SKIN_KEY = "TopicSkinMode";

    private BaseTopicDoorBell doorBell;
    private TopicPresenterBase performer;
    private SkinMode skinMode;

    private RelativeLayout rlTopicContainer;
    private FrameLayout topicOtherContainer;
    private FrameLayout bottomBar;
    private ViewPager viewPager;
    private TextView emptyText;
    private TopicTimer timer;

    /**
     * Filled once on the IO thread in loadTopics and read on the main thread only after onNext.
     * The same list instance goes to the pager adapter, the card adapter and the performer through
     * getTopics.
     */
    private ArrayList<TopicEntity> topics = new ArrayList<>();
    /**
     * Null until loadTopics sets it; showTopics treats null as nothing to show.
     */
    private DoTopicInfo topicInfo;
    private TopicPagerAdapter pagerAdapter;
    /**
     * Becomes true only in showTopics after a non-empty load. saveProgress, onBackPressed and the
     * settings window all depend on it.
     */
    private boolean ready;
    /**
     * The current full-screen state, passed to the settings window so it opens with the same
     * setting.
     */
    private boolean fullscreen;
    private Subscription subscription;

    /**
     * 打开做题页面
     */
    public static void start(Activity activity, BaseTopicDoorBell doorBell) {
        Intent intent = new Intent(activity, Topic3Activity.class);
        intent.putExtra(BELL_KEY, doorBell);
        activity.startActivity(intent);
    }

    /**
     * 按门铃的类型与做题模式选择处理者
     */
    private TopicPresenterBase createPerformer(BaseTopicDoorBell bell) {
        // Door bell classes are tested before the mode switch, so an extract-mode or net-rank bell
        // wins whatever its topic mode. The review bell is tested before ExtractModeDoorBell, so
        // even if it also passes that test it still gets the review performer.
        if (bell instanceof ExtractModeReviewDoorBell) {
            return new ExtractModeReviewPerformer(this, bell);
        }
        if (bell instanceof ExtractModeDoorBell) {
            return new ExtractModePerformer(this, bell);
        }
        if (bell instanceof NetRankTopicDoorBell) {
            return new NetRankPerformer(this, bell);
        }
        switch (bell.getTopicMode()) {
            case DailyTrainingTest:
                return new DailyTrainingTestModePerformer(this, bell);
            case DailyTrainingReview:
                return new DailyTrainingPracticeModePerformer(this, bell);
            case DailyTrainingReviewWrongSet:
                return new WrongTopicPracticeModePerformer(this, bell);
            case ReviewCollection:
                return new MyCollectionPerformer(this, bell);
            case RedoWrong:
                return new MyWrongTopicPerformer(this, bell);
            case LookUpNotes:
                return new MyNotePerformer(this, bell);
            case Practice:
                return new PracticeModePerformer(this, bell);
            case Exam:
                return new ExamModePerformer(this, bell);
            // ExtractMode and ViewRank have no case here, so reaching them without their own bells
            // gives null, and onCreate closes the page.
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The skin is applied before super.onCreate and setContentView so the inflated views pick
        // up its theme. An unknown stored name makes valueOf throw IllegalArgumentException.
        skinMode = SkinMode.valueOf(SpUtil.getString(SKIN_KEY, SkinMode.Day.name()));
        SkinMode.switchSkin(this, skinMode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlTopicContainer = (RelativeLayout) findViewById(R.id.rl_topic_container);
        topicOtherContainer = (FrameLayout) findViewById(R.id.fl_topic_other);
        bottomBar = (FrameLayout) findViewById(R.id.fl_bottom_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        timer = (TopicTimer) findViewById(R.id.topic_timer);

        doorBell = (BaseTopicDoorBell) getIntent().getSerializableExtra(BELL_KEY);
        // A missing bell or an unmatched mode closes the page at once. The return stops the rest
        // of onCreate from running with a null performer.
        performer = doorBell == null ? null : createPerformer(doorBell);
        if (performer == null) {
            finish();
            return;
        }
        // The performer gets the controller and containers and lays out its views before
        // loadTopics starts. relayoutViews in showTopics runs once the data is known.
        performer.setController(this);
        performer.setContainer(topicOtherContainer);
        performer.layoutViews(rlTopicContainer, topicOtherContainer, bottomBar);
        loadTopics();
    }

    /**
     * 后台读取进度、题目与每题的统计信息，回到主线程后显示
     */
    private void loadTopics() {
        // A ConcurrentHashMap, because the IO thread fills it and the main thread reads it in
        // onNext.
        final Map<String, ChaperInfoNew.ListBean> chapterMap = new ConcurrentHashMap<>();
        subscription = Observable.create(new Observable.OnSubscribe<List<TopicEntity>>() {
            @Override
            public void call(Subscriber<? super List<TopicEntity>> subscriber) {
                // These performer calls run on the IO thread, and topics is filled here rather
                // than in onNext.
                topicInfo = performer.getTopicInfo(doorBell);
                List<TopicEntity> list = performer.getTopicList();
                if (list != null) {
                    topics.addAll(list);
                }
                // Chapter info is optional: a failure is logged and the questions still show
                // without it. A failure in the two calls above instead reaches onError and the
                // empty view.
                try {
                    Map<String, ChaperInfoNew.ListBean> map = performer.getChapterMap();
                    if (map != null) {
                        chapterMap.putAll(map);
                    }
                } catch (Exception e) {
                    LogUtil.logError(TAG, e);
                }
                // Emits the shared topics list itself; onNext ignores its argument and reads the
                // fields.
                subscriber.onNext(topics);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TopicEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logError(TAG, e);
                        showEmpty();
                    }

                    @Override
                    public void onNext(List<TopicEntity> entities) {
                        showTopics(chapterMap);
                    }
                });
    }

    private void showEmpty() {
        // The tip text comes from the performer, so each mode has its own empty message.
        emptyText.setText(performer.getEmptyTip());
        emptyText.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    private void showTopics(Map<String, ChaperInfoNew.ListBean> chapterMap) {
        // Either no questions or no progress record shows the empty view and leaves ready false.
        if (CollectionUtil.isEmpty(topics) || topicInfo == null) {
            showEmpty();
            return;
        }
        // The saved position goes through TopicDataHelper.resolveStartIndex with the loaded list.
        // The result and the count are written back so topicInfo matches what is shown.
        int position = TopicDataHelper.resolveStartIndex(topicInfo.getPosition(), topics);
        topicInfo.setTopicCount(topics.size());
        topicInfo.setPosition(position);
        // ready is set before performer.onCreate, so anything the performer starts there already
        // sees a ready page.
        ready = true;
        performer.onCreate(this, doorBell);
        performer.relayoutViews(rlTopicContainer, topicOtherContainer, bottomBar);

        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), skinMode, true, topics, chapterMap);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPosition(position, true);
            }
        });
        viewPager.setCurrentItem(position, false);
        // Makes sure the performer sees the first question shown. At position 0 the pager reports
        // no page change; for a later position, onPageSelected has already reported it through
        // setPosition.
        performer.onTopicChanged(position, topics.get(position));
    }

    // ---------------- TopicController ----------------

    @Override
    public void reset() {
        // Clears every answer and answer display, resets progress, then moves to the first
        // question. setPosition(0) is called directly because goToPosition(0) raises no page
        // change when the pager is already at 0. Needs showTopics to have run, since topicInfo and
        // pagerAdapter are used without checks.
        for (TopicEntity topic : topics) {
            topic.setUserAnswerAndMarkModify("");
            topic.setShowAnswer(false);
        }
        topicInfo.reset();
        pagerAdapter.notifyDataSetChanged();
        goToPosition(0, false);
        setPosition(0, false);
    }

    @Override
    public void setPosition(int position, boolean isSetBySlide) {
        // Progress is updated first, so the performer reads the new position in onTopicChanged.
        topicInfo.setPosition(position);
        performer.onTopicChanged(position, topics.get(position));
    }

    @Override
    public void setFlags(boolean collected, boolean showNote) {
        // Only the current question's in-memory favorite flag changes; unlike setCollected,
        // nothing is written to storage.
        currentTopic().setMyFavorite(collected);
    }

    @Override
    public boolean isReady(boolean jumpToPaper) {
        // Reports the ready flag set by showTopics.
        return ready;
    }

    @Override
    public ArrayList<TopicEntity> getTopics() {
        return topics;
    }

    @Override
    public DoTopicInfo getTopicInfo() {
        return topicInfo;
    }

    @Override
    public TopicTimer getTimer() {
        return timer;
    }

    /**
     * This and the next two methods return the same objects as getTopicInfo, getTopics and
     * getTimer.
     */
    @Override
    public DoTopicInfo getDoTopicInfo() {
        return getTopicInfo();
    }

    @Override
    public ArrayList<TopicEntity> getTopicList() {
        return getTopics();
    }

    @Override
    public TopicTimer getTimerView() {
        return getTimer();
    }

    /**
     * 越界的位置（如最后一题之后）不跳转
     */
    public void goToPosition(int position, boolean smoothScroll) {
        // Example: with 10 questions, goToPosition(10) does nothing, while goToPosition(9) shows
        // the last question.
        if (position < 0 || position >= topics.size()) {
            return;
        }
        // Moving the pager fires onPageSelected, which updates progress and the performer through
        // setPosition, unless the position is already current.
        viewPager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void setAnswerShown(boolean showState, boolean answerVisibility) {
        TopicEntity topic = currentTopic();
        topic.setShowAnswer(showState);
        // Only a page still cached by the adapter and holding a view is refreshed at once;
        // otherwise only the entity flag changes.
        Fragment fragment = pagerAdapter.getCachedFragment(topicInfo.getPosition());
        if (fragment instanceof TopicCellFragment && fragment.getView() != null) {
            ((TopicCellFragment) fragment).updateAnswerVisibility(showState, answerVisibility);
        }
    }

    @Override
    public void setCollected(boolean collected) {
        TopicEntity topic = currentTopic();
        topic.setMyFavorite(collected);
        // The in-memory flag is set first, then saved through TopicDataHelper.setFavorite with the
        // application context.
        TopicDataHelper.setFavorite(getApplicationContext(), topic, collected);
    }

    /**
     * 答题卡：点圆圈跳到那一题
     */
    @Override
    public void openTopicCard() {
        RecyclerView recyclerView = (RecyclerView) View.inflate(this, R.layout.dialog_topic_card, null);
        // Six circles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        // The second argument is true only for performers that extend BasePracticeModePerformer.
        TcardAdapter adapter = new TcardAdapter(topics, performer instanceof BasePracticeModePerformer, doorBell);
        recyclerView.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.topic_card)
                .setView(recyclerView)
                .show();
        adapter.setListener(new IntListener() {
            @Override
            public void onIndex(int index) {
                dialog.dismiss();
                // Card indexes are 1-based, so index 1 opens position 0.
                goToPosition(index - 1, false);
            }
        });
    }

    // ---------------- TopicItemListener ----------------

    @Override
    public void onTopicAnswered(int position, TopicEntity topic, int answer) {
        // All topics are saved with the door bell, not just the answered one, before the performer
        // reacts.
        TopicDataHelper.saveTopicAnswers(getApplicationContext(), topics, doorBell);
        performer.onTopicAnswered(position, topic, answer);
    }

    private TopicEntity currentTopic() {
        // Indexes topics by the stored position, so it needs a non-empty list and a position set
        // by showTopics.
        return topics.get(topicInfo.getPosition());
    }

    // ---------------- 菜单：设置 ----------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_topic3, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_topic_setting) {
            // The window is told whether questions are loaded, along with the current full-screen
            // state and skin.
            new TopicSettingPopupWindow(this, ready, new TopicSettingPopupWindow.OnSettingChangeListener() {
                @Override
                public void onFullscreenChanged(boolean needFullscreen) {
                    fullscreen = needFullscreen;
                    // Full screen is a window flag on this instance only; after recreate,
                    // fullscreen starts as false again.
                    if (needFullscreen) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }

                @Override
                public void onNightModeChanged(boolean needNightMode) {
                    // Progress is saved before recreate, because the rebuilt activity starts a
                    // fresh load. The new skin is saved before that rebuild too.
                    saveProgress();
                    SkinMode.saveSkinMode(Topic3Activity.this, needNightMode ? SkinMode.Night : SkinMode.Day);
                    recreate();
                }

                @Override
                public void onLine3Click() {
                    // Shares the current question through the performer.
                    performer.onShare(Topic3Activity.this, doorBell, currentTopic());
                }

                @Override
                public void onLine4Click() {
                    // ResetPracticeTask works on the same topics and progress objects; once it
                    // finishes, reset clears them on screen as well. Its theme follows the current
                    // skin.
                    new ResetPracticeTask(Topic3Activity.this, topics, topicInfo, doorBell) {
                        @Override
                        protected void onResetFinished() {
                            reset();
                        }
                    }.setNightTheme(skinMode.isNightMode()).execute();
                }
            }).showAt(findViewById(R.id.toolbar), fullscreen, skinMode.isNightMode());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---------------- 生命周期 ----------------

    private void saveProgress() {
        // Nothing is saved before loading finishes, so an early pause cannot store an empty or
        // missing record.
        if (ready) {
            TopicDataOperater.saveDoTopicInfo(getApplicationContext(), topicInfo, doorBell.getTopicMode());
        }
    }

    @Override
    public void onBackPressed() {
        // When the performer's checkAnswers returns true, the back press is consumed and the page
        // stays open.
        if (ready && performer.checkAnswers(topics, topicInfo)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // performer is null when onCreate closed the page early.
        if (performer != null) {
            performer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (performer != null) {
            performer.onPause();
            // Progress is saved on every pause, after the performer's own onPause.
            saveProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a load that is still running, so its main-thread callback does not touch this
        // destroyed page.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (performer != null) {
            performer.onDestroy();
        }
    }
}
