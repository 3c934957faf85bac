/*
 * Lists past lucky-buy winners for the current product. After ButterKnife binds the toolbar and
 * the ChangingFaces container, getPlayerView takes the recycler view from the container's success
 * state and gives it an adapter. loadHistory then fetches the list off the main thread and
 * switches the container to the content, empty or network-error view. The error view's reload
 * action calls loadHistory again, which first cancels any request still running.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.LuckUserList;
import com.tellenix.global.AppProductManager;
import com.tellenix.api.ServiceFactory;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.LuckUserAdapter;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LuckBuyHistoryActivity extends UsageTrackingActivity {

    @BindView(R.id.toobar)
    Toolbar mToobar;
    @BindView(R.id.changeFaces)
    ChangingFaces mChangeFaces;
    /**
     * Not bound by ButterKnife; it is the view ChangingFaces holds for its success state, fetched
     * in getPlayerView.
     */
    RecyclerView recyclerView;
    private Subscription subscription;

    private void getPlayerView(){

        // Needs ButterKnife.bind to have run first, because mChangeFaces is null until then.
        recyclerView = (RecyclerView) mChangeFaces.getView(ViewStatus.SuccessView);


        mToobar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckBuyHistoryActivity.this.finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
               loadHistory();
            }
        });
        // Created before the first load, so onNext always has an adapter to fill.
        adapter = new LuckUserAdapter();
        recyclerView.setAdapter(adapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LuckBuyHistoryActivity.class);
        context.startActivity(intent);
    }

    private LuckUserAdapter adapter;
    /**
     * Each call replaces the stored subscription, so a reload tapped while a request is pending
     * drops the older result instead of applying both.
     */
    private void loadHistory(){

        if(subscription != null){
            subscription.unsubscribe();
        }

        // The response is reduced to its user list; the request runs on an io thread and results
        // arrive on the main thread.
        subscription = ServiceFactory.createMobileServiceRx().getHistoryLucky(AppProductManager.getCurrentProduct().getProductType()).map(new Func1<LuckUserList, List<LuckUserList.LuckUserBean>>() {
            @Override
            public List<LuckUserList.LuckUserBean> call(LuckUserList luckUserList) {
                return luckUserList.getLuckUserBeen();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new CancelableSubscriber<List<LuckUserList.LuckUserBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mChangeFaces.showNetErrorView();
                    }

                    @Override
                    public void onNext(List<LuckUserList.LuckUserBean> luckUserBeen) {
                        // A null or empty list shows the empty view instead of a blank recycler.
                        if (CollectionUtil.isEmpty(luckUserBeen)) {
                            mChangeFaces.showEmptyView();
                        } else {
                            // Sorts in place by the beans' natural order before handing them to
                            // the adapter.
                            Collections.sort(luckUserBeen);
                            adapter.setUsers(luckUserBeen);
                            mChangeFaces.showContentView();
                        }
                    }
                });

        // Added to the base activity's destroy tasks; each reload adds its new subscription as
        // well.
        getDestroyTasks().add(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_buy_history);
        // Binding must come before getPlayerView, which reads both bound fields.
        ButterKnife.bind(this);
        getPlayerView();
        loadHistory();
    }

}
