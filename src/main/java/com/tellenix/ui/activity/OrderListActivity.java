/*
 * Hosts StuffOrderFragment in frame_layout under a toolbar whose navigation button finishes the
 * screen. onCreate binds the views and then calls getPlayerView, which wires the toolbar and adds
 * the fragment under the tag "StuffOrderFragment" unless a fragment with that tag already exists.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.fragment.StuffOrderFragment;
import com.sytatia.escode.R;

public class OrderListActivity  extends UsageTrackingActivity {
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.toobar)
    Toolbar mToobar;
    /**
     * Must run after ButterKnife.bind, because it uses mToobar; the early return skips only the
     * fragment add, so the navigation listener is set every time.
     */
    private void getPlayerView() {
        mToobar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FragmentManager mFragmentManager=getSupportFragmentManager();
        if (mFragmentManager.findFragmentByTag("StuffOrderFragment") != null) {
            return;
        }

        StuffOrderFragment orderFragment=StuffOrderFragment.newInstance();
        FragmentTransaction transaction=mFragmentManager.beginTransaction();
        // Added only when no fragment with this tag was restored, so recreation does not stack
        // a second fragment on the restored one.
        transaction.add(R.id.frame_layout,orderFragment,"StuffOrderFragment").commit();
    }

    /**
     * Starts the order list from the given activity with no extras.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, OrderListActivity.class));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        getPlayerView();
    }


}
