/*
 * Shows the chapter and section list for a PageSet, using FreeTopicFragment for FreeTopic and
 * VipTopicFragment for every other value. The PageSet and an optional Point arrive as Intent
 * extras that handleIntent reads; initContent then binds the views, titles the toolbar from
 * pageSet and adds the fragment to fl_papers unless one is already there. Non-free sets also
 * report a usage event on ThreadUtil for users who are not VIP.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.enumerate.PageSet;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.fragment.FreeTopicFragment;
import com.tellenix.ui.fragment.VipTopicFragment;
import com.tellenix.ui.fragment.base.ExpandableListFragment;
import com.tellenix.util.EventTracker;
import com.tellenix.util.ThreadUtil;
import com.sytatia.escode.R;

import java.util.HashMap;

/**
 * 题库每章每节列表页面
 */
public class PapersActivity extends UsageTrackingActivity {
    public static final String TAG = "PapersActivity";
    @BindView(R.id.fl_papers)
    FrameLayout mFrameLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Stored under the PageSet simple class name as its extra key; getPlayerView, initContent and
     * setTitle all read it.
     */
    public PageSet pageSet;
    private String simpleName = PapersActivity.class.getSimpleName();
    /**
     * Optional point stored under "DATA2"; it is null when the screen is launched through start,
     * and is passed to either fragment unchanged.
     */
    private Point point;

    public static void start(Context context, PageSet pageSet) {
        Intent intent = new Intent();
        intent.putExtra(PageSet.class.getSimpleName(), pageSet);
        intent.setClass(context, PapersActivity.class);
        context.startActivity(intent);
    }

    /**
     * 携带定位点启动
     *
     * @param point   目标点
     */
    public static void startWithPoint(Context context, PageSet pageSet, Point point) {
        Intent intent = new Intent();
        intent.putExtra(PageSet.class.getSimpleName(), pageSet);
        intent.putExtra("DATA2", point);
        intent.setClass(context, PapersActivity.class);
        context.startActivity(intent);
    }

    private void initContent() {
        setContentView(R.layout.activity_papers);
        ButterKnife.bind(this);
        getPlayerView();
        ExpandableListFragment fragment;
        // The fragment is built and the usage report runs before the restored-fragment check, so
        // both still happen when an existing fragment is kept.
        switch (pageSet) {
            case FreeTopic:
                fragment = FreeTopicFragment.newInstance(pageSet, point);
                break;
            default:
                fragment = VipTopicFragment.newInstance(pageSet, point);
                reportTikuListUsage();
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored after recreation is kept; a second one is not added over it.
        if (fragmentManager.findFragmentById(R.id.fl_papers) != null) {
            return;
        }
        fragmentManager.beginTransaction()
                .add(R.id.fl_papers, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Runs through ThreadUtil.runSafely under TAG and tracks "TikuList" with an empty map only for
     * users who are not VIP.
     */
    private void reportTikuListUsage() {
        ThreadUtil.runSafely(TAG, new Runnable() {
            @Override
            public void run() {
                if (!EverStarApplication.getUserInfo().isVip()) {
                    EventTracker.track("TikuList", new HashMap<>());
                }
            }
        });
    }

    /**
     * Makes the toolbar the action bar, turns off the action bar's own title and puts the pageSet
     * string on the toolbar; it needs pageSet already set.
     */
    public void getPlayerView() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setNavigationContentDescription("返回");
        mToolbar.setTitle(pageSet.getStr(activity));
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        pageSet = (PageSet) intent.getSerializableExtra(PageSet.class.getSimpleName());
        // A missing PageSet extra finishes the screen.
        if (pageSet == null) {
            finish();
        }
        point = (Point) intent.getParcelableExtra("DATA2");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(pageSet.getStr(activity));
        spannableStringBuilder.append(spannableString);
        mToolbar.setTitle(spannableStringBuilder);
    }

}
