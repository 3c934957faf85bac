/*
 * Base for mode-specific topic screen handlers. It keeps the Topic3Activity, the doorbell
 * describing what is shown and a TopicController set after construction, and it supplies defaults
 * for TopicViewCallback. setController must be called before getChapterMap or currentTopic,
 * because both read topics and the current position through the controller. Helpers update the
 * action bar, show a score dialog and share a topic, while loadPaper looks up a page set off the
 * main thread and then replaces the activity with a papers screen.
 */
package com.tellenix.callback.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.app.ActionBar;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.eslog.UserChapterInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.business.ResourceParser;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.callback.TopicController;
import com.tellenix.callback.TopicItemListener;
import com.tellenix.callback.TopicViewCallback;
import com.tellenix.enumerate.PageSet;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.api.ApiUrls;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.dialog.ScoreDialog;
import com.tellenix.ui.widget.AppDialogs;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 题目视图处理基类
 */
public abstract class TopicPresenterBase implements TopicViewCallback, TopicItemListener {

    protected final Topic3Activity activity;
    protected final BaseTopicDoorBell doorbell;
    /**
     * Not final and null until setController is called; every method that reads topics depends on
     * it.
     */
    protected TopicController controller;

    public TopicPresenterBase(Topic3Activity activity, BaseTopicDoorBell doorBell) {
        this.activity = activity;
        this.doorbell = doorBell;
    }

    @Override
    public UserChapterInfo getChapterInfo(BaseTopicDoorBell doorBell) {
        return null;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public TopicPresenterBase setController(TopicController controller) {
        this.controller = controller;
        return this;
    }

    @Override
    public void onCreate(Context context, BaseTopicDoorBell doorBell) {

    }

    @Override
    public void onShare(Context context, BaseTopicDoorBell doorBell, TopicEntity topic) {
        // A null topic ends the call without showing a share dialog.
        if (topic == null) return;
        String title = context.getString(R.string.share_language);
        String url;
        int resId;
        // The share link is built from the app product type plus the topic's chapter id and
        // question id.
        url = ApiUrls.getWebqUrl(EverStarApplication.appProduct.getProductType(), topic.getChapterId(), topic.getQuestionId());
        resId = R.drawable.ic_launcher;
        // The cast requires context to be an Activity; any other Context type throws
        // ClassCastException.
        AppDialogs.showShareDialogWithResIcon(((Activity) context), url, title, resId, null);
    }

    public void showScore(DoTopicInfo doTopicInfo, ArrayList<TopicEntity> topics, String chapterName) {
        // The cast means doTopicInfo must be an ExamInfo; otherwise ClassCastException is thrown
        // before any dialog appears.
        ScoreDialog.createScoreDialog(((ExamInfo) doTopicInfo), doorbell, topics, chapterName)
                .show(activity.getSupportFragmentManager(), "TopicShowScoreDialogFragment");
    }

    protected void setTitleText(CharSequence text) {
        ActionBar ab = activity.getSupportActionBar();
        // The support action bar may be absent, in which case the title update is skipped.
        if (null != ab) {
            ab.setTitle(text);
        }
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        // Chapter info is looked up for the controller's whole topic list and returned keyed by
        // string.
        return TopicDataHelper.queryChapterInfoByEntities(activity, controller.getTopics());
    }

    protected void setSubtitleText(CharSequence text) {
        ActionBar ab = activity.getSupportActionBar();
        if (null != ab) {
            ab.setSubtitle(text);
        }
    }

    @Override
    public boolean canShowScore() {
        return true;
    }

    @Override
    public boolean canSwitch() {
        return true;
    }

    @Override
    public String getEmptyTip() {
        return "题目找不到了";
    }

    @Override
    public boolean isFavorable() {
        return true;
    }

    // 下面都是内部调用处理

    protected TopicEntity currentTopic() {
        // Indexes the controller's topic list with the stored position; a position outside the
        // list throws IndexOutOfBoundsException.
        return controller.getTopics().get(controller.getTopicInfo().getPosition());
    }

    protected boolean isPaperEnabled() {
        return true;
    }

    protected void loadPaper() {
        // Assumes the doorbell is a HasChapterTopicDoorBell; any other doorbell throws
        // ClassCastException here, before any work is scheduled.
        final HasChapterTopicDoorBell chapterDoorBell = ((HasChapterTopicDoorBell) this.doorbell);
        // The same Point object is passed to findPageSet on the io thread and later to
        // startWithPoint on the main thread.
        final Point point = new Point();

        // The lookup runs on the io scheduler and its result is delivered on the main thread,
        // where the activity can be finished and a new one started.
        Observable.create(new Observable.OnSubscribe<PageSet>() {
            @Override
            public void call(Subscriber<? super PageSet> subscriber) {
                subscriber.onNext(ResourceParser.getInstance(activity).findPageSet(chapterDoorBell.getChapterId(), point));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PageSet>() {
                    @Override
                    public void call(PageSet pageSet) {
                        // The current activity finishes before the papers screen starts, so this
                        // topic screen is not left on the back stack.
                        activity.finish();

                        PapersActivity.startWithPoint(activity, pageSet, point);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error is only printed and the user stays on the topic
                        // screen.
                        throwable.printStackTrace();
                    }
                });
    }
}
