/*
 * Loads the user's one-price buy records and shows the remaining cash-coupon money plus two tabbed
 * pages: records joined and records won. loadBonds fetches a LuckBuyMyBond for the current user
 * and product, and the result reaches showBonds on the main thread. showBonds derives each joined
 * record's state by matching it against the won list, sorts both lists, and builds the pager and
 * tabs. mTvState is a shared status line that reads as loading, becomes a retry button on failure,
 * and is hidden on success.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.LuckBuyMyBond;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.fragment.LuckBuyBondIJoinedFragment;
import com.tellenix.ui.fragment.LuckBuyBondIWinedFragment;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的夺宝（一元幸运购记录）：剩余现金券，"我参与的"和"中奖记录"两页
 */
public class MyBondActivity extends UsageTrackingActivity {

    private TextView mTvRemainMoney;
    private TextView mTvState;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyBondActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bond);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRemainMoney = (TextView) findViewById(R.id.tv_remain_money);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBonds();
            }
        });
        loadBonds();
    }

    /**
     * Shows the loading text and disables clicks so a retry can't start while this request is
     * pending; only onError makes the status line clickable again.
     */
    private void loadBonds() {
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(R.string.loading);
        mTvState.setClickable(false);
        // The query is keyed by the logged-in username and the current product type; results are
        // delivered on the main thread because the callbacks touch views.
        Subscription subscription = ServiceFactory.createMobileServiceRx()
                .getMyOnePriceLog(UserInfo.getInstance().getUsername(), AppProductManager.getCurrentProduct().getProductType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<LuckBuyMyBond>() {
                    @Override
                    public void onNext(LuckBuyMyBond myBond) {
                        showBonds(myBond);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the status line stays visible with the failure text and
                        // becomes the retry trigger set up in onCreate.
                        mTvState.setText(R.string.lucky_buy_load_failed);
                        mTvState.setClickable(true);
                    }
                });
        // The subscription goes into the base activity's destroy task list, which ties it to the
        // activity's teardown.
        getDestroyTasks().add(subscription);
    }

    private void showBonds(LuckBuyMyBond myBond) {
        mTvState.setVisibility(View.GONE);
        // A null remaining amount is shown as "0" rather than passed to the format string.
        mTvRemainMoney.setText(getString(R.string.my_bond_remain_money, myBond.getRemainmoney() == null ? "0" : myBond.getRemainmoney()));

        // Both lists are copied into new lists, so a null list from the server becomes an empty
        // page instead of a crash.
        ArrayList<LuckBuyMyBond.AllPayListBean> joined = new ArrayList<>();
        if (myBond.getAllPayList() != null) {
            joined.addAll(myBond.getAllPayList());
        }
        ArrayList<LuckBuyMyBond.MyLuckyListBean> wined = new ArrayList<>();
        if (myBond.getMyLuckyList() != null) {
            wined.addAll(myBond.getMyLuckyList());
        }
        // Each joined record starts as MISS and becomes DOING when its stage number equals the
        // current stage. It becomes WIN when any won record has the same event id and stage, and
        // WIN overrides DOING. For example, event 7, stage 3, now_stage 3 gives DOING, but a won
        // entry for event 7 stage 3 makes it WIN.
        for (LuckBuyMyBond.AllPayListBean pay : joined) {
            pay.setState(LuckBuyMyBond.STATE_MISS);
            if (pay.getStage_no() == pay.getNow_stage()) {
                pay.setState(LuckBuyMyBond.STATE_DOING);
            }
            for (LuckBuyMyBond.MyLuckyListBean lucky : wined) {
                if (lucky.getEvent_id() == pay.getEvent_id() && lucky.getStage_no() == pay.getStage_no()) {
                    pay.setState(LuckBuyMyBond.STATE_WIN);
                    // The matching won record takes its count, event name and memo from the joined
                    // record, so the won page can show them.
                    lucky.setCount(pay.getCount()).setEventName(pay.getEvent_name()).setMemo(pay.getMemo());
                }
            }
        }
        // Both lists use the beans' own natural ordering, so the records must implement
        // Comparable.
        Collections.sort(joined);
        Collections.sort(wined);

        // Each page is a title and fragment pair; the adapter reads the fragment from second and
        // the tab title from first.
        final List<Pair<String, Fragment>> pages = new ArrayList<>();
        pages.add(LuckBuyBondIJoinedFragment.newPairWithTitle(joined));
        pages.add(LuckBuyBondIWinedFragment.newPairWithTitle(wined));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).second;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).first;
            }
        });
        // The tabs take their labels from getPageTitle, so this must run after the adapter is set.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
