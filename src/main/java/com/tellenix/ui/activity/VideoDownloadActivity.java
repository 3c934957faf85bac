/*
 * Shows the video download pages in a ViewPager with tabs, along with the free storage left for
 * downloads. The starting page comes from the "DATA1" int extra, read in onCreate and again in
 * handleIntent. onCheckChanged lets a CheckListener caller switch pages. From onCreate to
 * onDestroy the activity is registered on the default EventBus, and each download that reaches
 * Canceled or Finished refreshes the free-space text through getPlayerView.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.VideoDownloadPagerAdapter;
import com.tellenix.ui.callback.CheckListener;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDownloadActivity extends UsageTrackingActivity implements CheckListener {
    public static final String TAG = "VideoDownloadActivity";

    /**
     * 选中的tab（顺序由VideoDownloadPagerAdapter定义）
     */
    private int selectedTab = 1;

    @BindView(R.id.toobar)
    Toolbar mToobar;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.tv_free_space)
    TextView mTvFreeSpace;
    @BindView(R.id.rl_free_space)
    RelativeLayout mRlFreeSpace;
    @BindView(R.id.viewpager_download)
    ViewPager mViewpagerDownload;

    /**
     * start and createIntent build the same intent with the page under "DATA1"; createIntent
     * returns it instead of launching it.
     */
    public static void start(Context context, int selectedTab) {
        Intent starter = new Intent(context, VideoDownloadActivity.class);
        starter.putExtra("DATA1", selectedTab);
        context.startActivity(starter);
    }

    public static Intent createIntent(Context context, int selectedTab) {
        Intent starter = new Intent(context, VideoDownloadActivity.class);
        starter.putExtra("DATA1", selectedTab);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        ButterKnife.bind(this);
        readIntentExtras();
        setupViews();
        // Registers only after the views are bound, since events write to mTvFreeSpace; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The field's initial 1 stays only when there is no intent; an intent without the
            // extra gives page 0.
            selectedTab = intent.getIntExtra("DATA1", 0);
        }
    }


    private void setupViews() {
        /* 初始化toobar */
        setSupportActionBar(mToobar);
        mToobar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /* 初始化viewpager及tablayout */
        mViewpagerDownload.setAdapter(new VideoDownloadPagerAdapter(this, getSupportFragmentManager()));
        mTablayout.setupWithViewPager(mViewpagerDownload);
        // Runs after the adapter is set, because the pager has no pages to select before that.
        mViewpagerDownload.setCurrentItem(selectedTab);
        // Keeps up to two pages on each side of the current one built; with page 1 selected, pages
        // 0, 2 and 3 stay alive.
        mViewpagerDownload.setOffscreenPageLimit(2);
        getPlayerView();
    }


    /**
     * 刷新显示的剩余存储空间
     */
    public void getPlayerView() {
        // The byte count becomes a short localized size string, such as megabytes or gigabytes,
        // after the freeSpace label.
        long freeSpace = VideoDownloadManager.getInstance().getSdCradFreeSpace4VideoDownload();

        String availableSize = Formatter.formatFileSize(mTvFreeSpace.getContext(),
                freeSpace);

        mTvFreeSpace.setText(getString(R.string.freeSpace) + availableSize);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckChanged(int position, boolean smoothScroll) {
        // Passes the position straight to the pager with no range check here.
        mViewpagerDownload.setCurrentItem(position, smoothScroll);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent == null) {
            return;
        }
        selectedTab = intent.getIntExtra("DATA1", 0);
        // When the pager field is still null, only selectedTab is updated and no page changes.
        if (mViewpagerDownload != null) {
            mViewpagerDownload.setCurrentItem(selectedTab);
        }
    }

    /**
     * MAIN delivery runs the handler on the main thread, so it may update the TextView whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadInfoChanged(VideoDownloadInfo videoDownloadInfo) {
        // The non-short-circuit | evaluates both comparisons but gives the same result as ||; any
        // other status leaves the text as it is.
        boolean shouldRefresh = (videoDownloadInfo.getDownloadStatus() == DownloadStatus.Canceled) |
                (videoDownloadInfo.getDownloadStatus() == DownloadStatus.Finished);
        if (shouldRefresh) {
            getPlayerView();
        }
    }
}
