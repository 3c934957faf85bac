/*
 * Shows the logged-in user's test records for the current product in a list inside a ChangingFaces
 * container. The container switches between loading, error, empty and content views. loadRecords
 * fetches a TopicRecordBean and picks one of those views from the result. Its error view's reload
 * callback runs loadRecords again.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.TopicRecordBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.TopicRecordAdapter;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的测试记录（听课地图右上角菜单）
 */
public class MyTopicRecordActivity extends UsageTrackingActivity {

    /**
     * Tag used when logging load failures.
     */
    public static final String TAG = "MyTopicRecordActivity";

    private ChangingFaces changingFaces;
    private RecyclerView recyclerView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyTopicRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_record);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.fanhui);
        toolbar.setTitle(R.string.topic_record_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changingFaces = (ChangingFaces) findViewById(R.id.changeFaces);
        // The RecyclerView is looked up inside ChangingFaces' success view, so it exists and gets
        // its layout manager before any content is shown.
        recyclerView = (RecyclerView) changingFaces.getView(ViewStatus.SuccessView).findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        changingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                // Every reload, whatever the view status, repeats the full request.
                loadRecords();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        // Switches to the loading view first, so a reload from the error view also shows progress.
        changingFaces.showLoadingView();
        // The request runs on the io scheduler and results are observed on the main thread, where
        // views can be changed.
        Subscription subscription = ServiceFactory.createDownloadService()
                .getTopicRecords(AppProductManager.getInstance().getProduct().getProductType(), UserInfo.getInstance().getUsername())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopicRecordBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                        // Every failure shows the network error view, whose reload listener starts
                        // loadRecords again.
                        changingFaces.showNetErrorView();
                    }

                    @Override
                    public void onNext(TopicRecordBean topicRecordBean) {
                        // A null response and a response with an empty list both show the empty
                        // view, not an empty list.
                        if (topicRecordBean == null || CollectionUtil.isEmpty(topicRecordBean.getList())) {
                            changingFaces.showEmptyView();
                        } else {
                            changingFaces.showContentView();
                            // A new adapter is created for every successful load, replacing the
                            // previous list.
                            recyclerView.setAdapter(new TopicRecordAdapter(topicRecordBean.getList()));
                        }
                    }
                });
        getDestroyTasks().add(subscription);
    }
}
