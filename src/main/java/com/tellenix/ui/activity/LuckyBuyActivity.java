/*
 * Loads the current product's running lucky-buy events from the mobile service, turns them into
 * tabs, and shows the selected event in a fresh LuckBuyBottomFragment. A state TextView covers the
 * loading, empty and failed states and becomes a retry button after an error. The fragment reports
 * the user's join count back through updateJoinTip. The join button checks login, then builds an
 * order for the selected event's current stage from the fragment's loaded data.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.fragment.LuckBuyBottomFragment;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 一元幸运购首页：当前产品正在进行的活动（多个时分页签），每个活动的本期详情由 LuckBuyBottomFragment 显示，
 * 底部是参与提示和"立即参与"。
 */
public class LuckyBuyActivity extends UsageTrackingActivity implements View.OnClickListener {

    private TabLayout mTabLayout;
    private TextView mTvState;
    private LinearLayout mJoinLayout;
    private TextView mTvJoinDesc;
    /**
     * Filled only by onNext and read by showEvents and showEvent; tab positions index into it.
     */
    private final List<LuckyBean.CurrentEventBean> events = new ArrayList<>();
    /**
     * The position of the shown event, used to drop join-count reports from fragments of tabs that
     * are no longer selected.
     */
    private int currentPosition;
    /**
     * The fragment of the shown event; the join button reads its loaded LuckyBean.
     */
    private LuckBuyBottomFragment currentFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LuckyBuyActivity.class));
    }

    /**
     * 活动规则
     */
    public static void openRules(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.lucky_buy_rules_title)
                .setMessage(R.string.lucky_buy_rules)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_buy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mJoinLayout = (LinearLayout) findViewById(R.id.lucky_buy_join_layout);
        mTvJoinDesc = (TextView) findViewById(R.id.tv_lucky_join_desc);
        findViewById(R.id.tv_lucky_join_text).setOnClickListener(this);
        findViewById(R.id.tv_lucky_rules).setOnClickListener(this);
        mTvState.setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showEvent(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        loadEvents();
    }

    private void loadEvents() {
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(R.string.loading);
        // Not clickable while loading, so a tap cannot start a second request; onError makes it
        // clickable again as a retry.
        mTvState.setClickable(false);
        Subscription subscription = ServiceFactory.createMobileServiceRx()
                .getCurrentEventList(AppProductManager.getCurrentProduct().getProductType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<LuckyBean>() {
                    @Override
                    public void onNext(LuckyBean luckyBean) {
                        // A null bean or a null event list leaves events empty, which showEvents
                        // reports as no event.
                        events.clear();
                        if (luckyBean != null && luckyBean.getCurrentEvent() != null) {
                            events.addAll(luckyBean.getCurrentEvent());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        showEvents();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's onError runs first, then the state text switches
                        // to the failure message.
                        super.onError(e);
                        mTvState.setText(R.string.lucky_buy_load_failed);
                        mTvState.setClickable(true);
                    }
                });
        // The subscription is kept in getDestroyTasks together with the page's other work.
        getDestroyTasks().add(subscription);
    }

    private void showEvents() {
        // With no events the state text stays visible and unclickable, and the join bar is hidden.
        if (CollectionUtil.isEmpty(events)) {
            mTvState.setText(R.string.lucky_buy_no_event);
            mJoinLayout.setVisibility(View.GONE);
            return;
        }
        mTvState.setVisibility(View.GONE);
        mTabLayout.removeAllTabs();
        // Tabs are shown only for two or more events; with one event the hidden tab still drives
        // showEvent.
        mTabLayout.setVisibility(events.size() > 1 ? View.VISIBLE : View.GONE);
        for (LuckyBean.CurrentEventBean event : events) {
            // Passing false keeps each new tab unselected, so onTabSelected fires once, from the
            // select call below, instead of once per added tab.
            mTabLayout.addTab(mTabLayout.newTab().setText(event.getEventName()), false);
        }
        // Selecting the first tab calls showEvent(0) through the listener.
        mTabLayout.getTabAt(0).select();
    }

    /**
     * 显示第 position 个活动
     */
    private void showEvent(int position) {
        currentPosition = position;
        mJoinLayout.setVisibility(View.VISIBLE);
        mTvJoinDesc.setText(R.string.lucky_buy_join_tip);
        // A new fragment is made for each selection and told its position, so its later report to
        // updateJoinTip can be matched.
        currentFragment = LuckBuyBottomFragment.newInstance(null, events.get(position).getId(), position);
        // commitAllowingStateLoss lets the replace go through even when it runs after the page's
        // state was saved, at the cost of that change not being in the saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_luck_buy_content, currentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * LuckBuyBottomFragment 加载完本期后告诉页面我参与了几次
     */
    public void updateJoinTip(int buyCount, int luckPosition) {
        // Stale report check: after switching from tab 0 to tab 1, a late report with luckPosition
        // 0 is ignored.
        if (luckPosition != currentPosition) {
            return;
        }
        // A count of 0 or less restores the default tip; a count of 3, for example, fills the
        // joined-tip format with 3.
        if (buyCount > 0) {
            mTvJoinDesc.setText(String.format(Locale.getDefault(), getString(R.string.lucky_buy_joined_tip), buyCount));
        } else {
            mTvJoinDesc.setText(R.string.lucky_buy_join_tip);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_state:
                // Retry, reachable only after a failure, since the loading and empty states leave
                // the text unclickable.
                loadEvents();
                break;
            case R.id.tv_lucky_rules:
                openRules(this);
                break;
            case R.id.tv_lucky_join_text:
                // A logged-out tap only opens login, so the tap must be repeated afterwards.
                if (!UserInfo.getInstance().hasLogin()) {
                    Login2Activity.launch(this);
                    return;
                }
                LuckyBean luckyBean = currentFragment == null ? null : currentFragment.getLuckyBean();
                // Until the fragment has loaded its LuckyBean, a tap only shows a loading toast.
                if (luckyBean == null || luckyBean.getEvent() == null) {
                    ToastUtil.show("数据加载中..", 0);
                    return;
                }
                LuckyBean.EventBean event = luckyBean.getEvent();
                // The order uses the event id as a string, plus its memo and price. The event id,
                // stage and recharge count travel in the extra data map, and the max recharge
                // count sets the buy-count limit.
                OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.LuckBuy, String.valueOf(event.getId()), event.getMemo(), event.getPrice(), false, false);
                Map<String, Object> map = new HashMap<>();
                map.put("eventId", event.getId());
                map.put("stageId", event.getNowStage());
                map.put(OrderDoorBell.Params.LUCK_BUY_DOUBLE_TIMES, event.getRechargeNum());
                orderDoorBell.setBuyCountLimit(event.getMaxRechargeNum());
                orderDoorBell.setData(map);
                OrderActivity.start(this, orderDoorBell);
                break;
        }
    }
}
