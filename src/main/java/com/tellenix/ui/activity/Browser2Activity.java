/*
 * Hosts one content fragment chosen from the Browser2DoorBell passed under "DATA1": its source
 * picks the fragment and its title fills the toolbar. The fragment is added only on first
 * creation.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.fragment.BellFragment;
import com.tellenix.ui.fragment.VideoFragment;
import com.tellenix.ui.fragment.WebFragment;
import com.sytatia.escode.R;

/**
 * 应用内网页：按 Browser2DoorBell 的来源放入不同的页面——
 * 多页浏览（WebFragment 翻页）、直播课（BellFragment 预约/咨询/分享）、可购买的商品页（VideoFragment 购买栏）、普通网页。
 */
public class Browser2Activity extends UsageTrackingActivity {

    public Toolbar mToolbar;

    /**
     * The doorbell travels as a Serializable extra and is read back with getSerializableExtra in
     * onCreate.
     */
    public static void start(Context context, Browser2DoorBell doorBell) {
        Intent intent = new Intent(context, Browser2Activity.class);
        intent.putExtra("DATA1", doorBell);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser2);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Assumes the activity was opened through start(), which always puts a Browser2DoorBell
        // here.
        Browser2DoorBell doorBell = (Browser2DoorBell) getIntent().getSerializableExtra("DATA1");
        mToolbar.setTitle(doorBell.getTitle());
        // After recreation the FragmentManager restores the fragment it already holds, so adding
        // again would stack a second copy in fl_browser_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_browser_content, createFragment(doorBell))
                    .commit();
        }
    }

    private Fragment createFragment(Browser2DoorBell doorBell) {
        // Every branch passes isShowBottom through; any source other than the three listed opens
        // the doorbell's URL in a plain WebFragment.
        switch (doorBell.getSource()) {
            case Browser2DoorBell.PAGE_NODE:
                return WebFragment.newInstance(doorBell.getPageNodes(), doorBell.getIndex(), doorBell.isShowBottom());
            case Browser2DoorBell.LIVE:
                return BellFragment.newInstance(doorBell, doorBell.isShowBottom());
            case Browser2DoorBell.ORDER:
                return VideoFragment.newInstance(doorBell.getUrl(), doorBell.isShowBottom(), doorBell);
            default:
                return WebFragment.newInstanceWithUrl(doorBell.getUrl(), doorBell.isShowBottom());
        }
    }
}
