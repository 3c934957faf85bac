/*
 * Shows one news item in a browser fragment and links it to its discussion feed. start packs a
 * NewsDetailDoorBell into the intent. onCreate binds views, reads that object back, builds the
 * toolbar, fragment and comment count, and records a view entry. When the PageListener's onNext
 * fires, AdLoadTask fetches the item's content data and, for an AD or COURSE type, fills the
 * hidden ad area. Tapping the bottom bar opens FeedDetailActivity right away when the item already
 * carries a feed id; otherwise FeedLookupTask fetches the id first. Both tasks are cancelled in
 * onUserLeaveHint.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.tellenix.bean.BannerItemBean;
import com.tellenix.bean.NewsDetailBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.NewsDetailDoorBell;
import com.tellenix.bean.eslog.UserInfomation;
import com.tellenix.callback.PageListener;
import com.tellenix.enumerate.AdType;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.base.BasePresenterActivity;
import com.tellenix.api.ApiUrls;
import com.tellenix.topic.db.UseTimeStore;
import com.tellenix.ui.banner.BannerItemHolder;
import com.tellenix.ui.fragment.BaseBrowserFragment;
import com.tellenix.ui.fragment.TopicCellFragment;
import com.tellenix.ui.viewholder.NormalVideoFgtViewHolder;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.tools.LoadingDialog2;
import com.sytatia.escode.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BasePresenterActivity implements PageListener {
    /**
     * Read from the intent in onCreate; initViews, both tasks and the click handler dereference
     * it.
     */
    private NewsDetailDoorBell doorBell;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;
    @BindView(com.oblelio.ccvideo.R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.tv_comments_count)
    TextView mTvCommentsCount;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.tv_ad_title)
    TextView mTvAdTitle;
    @BindView(R.id.ll_ad_title)
    LinearLayout mLlAdTitle;
    @BindView(R.id.rl_ad_area)
    LinearLayout mRlAdArea;

    public static void start(@NonNull Context context, NewsDetailDoorBell doorBell) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // The extra key is the class's simple name; loadDoorBellFromIntent reads it with the same
        // key.
        intent.putExtra(NewsDetailDoorBell.class.getSimpleName(), doorBell);
        context.startActivity(intent);
    }

    /**
     * Saves the news id and the current time through UseTimeStore; skipped when no doorBell
     * arrived.
     */
    private void reportUserInfo() {
        if (doorBell != null) {
            UserInfomation uinfo = new UserInfomation();
            uinfo.setInfoId(doorBell.getNewsItem().getId() + "");
            uinfo.setLogTime(System.currentTimeMillis());
            UseTimeStore.save(getApplicationContext(), uinfo);
        }
    }

    private void loadDoorBellFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            doorBell = (NewsDetailDoorBell) intent.getSerializableExtra(NewsDetailDoorBell.class.getSimpleName());
        }
    }

    private void initViews() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String url = doorBell.getNewsItem().getUrl();
        if (!SpanUtil.isHttpUrl(url)) {
            url = doorBell.getBaseUrl().concat(url);
        }

        // A fragment restored after recreation is kept; a second one is not added over it.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) == null) {
            BaseBrowserFragment fragment = BaseBrowserFragment.newInstance(url, false);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, fragment.getClass().getSimpleName()).commit();
        }

        // Converted with + "" so setText receives a string.
        mTvCommentsCount.setText(doorBell.getNewsItem().getComments() + "");

        // Hidden until AdLoadTask produces an ad view and makes it visible again.
        mRlAdArea.setVisibility(View.GONE);
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPage(int position) {

    }

    @Override
    public void onNext() {
        // Each call starts a new task and replaces the reference, so onUserLeaveHint cancels only
        // the latest one.
        adTask = new AdLoadTask();
        adTask.execute();
    }

    @Override
    public void onPrevious() {

    }

    @OnClick(R.id.ll_bottom)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bottom:
                String feedId = doorBell.getNewsItem().getFeedId();
                // Without a feed id on the item, FeedLookupTask fetches it and then opens the
                // feed; otherwise the feed is opened directly.
                if (TextUtils.isEmpty(feedId)) {

                    feedTask = new FeedLookupTask();
                    feedTask.execute();
                } else {
                    Intent intent = new Intent(activity, FeedDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("feed_id", feedId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        ButterKnife.bind(this);

        // initViews reads doorBell, so the intent must be read first.
        loadDoorBellFromIntent();

        initViews();

        reportUserInfo();

    }

    private FeedLookupTask feedTask;
    private AdLoadTask     adTask;

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (adTask != null)
            adTask.cancel(true);
        if (feedTask != null)
            feedTask.cancel(true);
    }

    /**
     * Loads the content data on a background thread and returns a NewsDetailBean, or null when the
     * response is empty or cannot be parsed.
     */
    private class AdLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String url = ApiUrls.getContentUrl(EverStarApplication.appProduct.getProductType(), doorBell.getNewsItem().getId() + "");
            NewsDetailBean newsDetailBean = null;
            String data = NetUtil.getInstance(getApplicationContext()).loadString(NetUtil.CachePolicy.NetFirst, url);
            if (!TextUtils.isEmpty(data)) {
                try {
                    newsDetailBean = NewsDetailBean.objectFromData(data);
                } catch (Exception e) {
                    LogUtil.error(getClass(), e);
                }
            }

            return newsDetailBean;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (o == null) {
                return;
            }
            NewsDetailBean newsDetailBean = (NewsDetailBean) o;
            // AdType.valueOf throws IllegalArgumentException unless the string matches a constant
            // name exactly.
            AdType adType = AdType.valueOf(newsDetailBean.getAdtype());
            View adView = null;
            switch (adType) {
                case AD:

                    try {
                        // A failed cast or bind is caught and logged, leaving adView null so
                        // nothing is shown.
                        BannerItemBean adInfo = (BannerItemBean) newsDetailBean.getAdInfo();
                        BannerItemHolder adHolder = new BannerItemHolder(activity);
                        adHolder.bind(adInfo, newsDetailBean.getBasepath());adHolder.refresh();
                        adView = adHolder.getView();


                    } catch (Exception e) {
                        LogUtil.error(getClass(), e);
                    }

                    break;
                case COURSE:
                    try {
                        VideoHomePageBean.PricesBean courseInfo = (VideoHomePageBean.PricesBean) newsDetailBean.getAdInfo();
                        // The holder's view is built with mFrameLayout as parent. It is added to
                        // mRlAd below.
                        NormalVideoFgtViewHolder courseHolder = NormalVideoFgtViewHolder.create(mFrameLayout);
                        courseHolder.setData(courseInfo, newsDetailBean.getBasepath());
                        courseHolder.bind();
                        adView = courseHolder.itemView;
                    } catch (Exception e) {
                        LogUtil.error(getClass(), e);
                    }
            }

            // Any other ad type, or a failure above, leaves adView null and keeps the ad area
            // hidden.
            if (adView != null) {
                mRlAdArea.setVisibility(View.VISIBLE);
                mTvAdTitle.setText(adType.getDesc());
                mRlAd.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

        }
    }

    /**
     * Fetches the feed id for the item while a loading dialog is shown, then opens the feed or
     * reports a network error.
     */
    public class FeedLookupTask extends AsyncTask {

        private LoadingDialog2 progressDialog = new LoadingDialog2(activity);

        @Override
        protected Object doInBackground(Object[] params) {
            String url = ApiUrls.getFeedUrl(doorBell.getNewsItem().getId() + "");
            // The cached copy is removed first so NetFirst cannot hand back an old response.
            NetUtil.getInstance(getApplicationContext()).removeCache(NetUtil.CachePolicy.NetFirst, url);
            String data = NetUtil.getInstance(getApplicationContext()).loadString(NetUtil.CachePolicy.NetFirst, url);
            if (!TextUtils.isEmpty(data)) {
                try {
                    // Missing data or a response without "feedId" yields null, which onPostExecute
                    // reports as a network error.
                    return new JSONObject(data).getString("feedId");
                } catch (JSONException e) {
                    LogUtil.error(TopicCellFragment.class, e);
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            String feedId = (String) o;
            // The dialog is dismissed whether or not a feed id was found.
            progressDialog.dismiss();
            if (!TextUtils.isEmpty(feedId)) {
                Intent intent = new Intent(activity, FeedDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("feed_id", feedId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Snackbar.make(activity.getWindow().getDecorView(), "网络错误，请稍后试试", Snackbar.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show("加载中...");

        }

        @Override
        protected void onCancelled() {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the dialog
            // must be dismissed here.
            progressDialog.dismiss();
        }
    }

}
