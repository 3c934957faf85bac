/*
 * Shows two ranking pages, a wrong-question ranking and a favourite ranking, in a swipeable pager
 * with two tabs and a sliding cursor image. onCreate sets up the toolbar and the ChangingFaces
 * loader, then getPlayerView fetches the ranking bean through Rx and queries local topics for its
 * favourite and wrong qids on the io thread. On completion it builds the cursor, tabs and pager on
 * the main thread. Page 0 is the wrong page and page 1 the favourite page, and the tab colours,
 * cursor animation and static rankType all follow that index.
 */
package com.tellenix.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.api.ApiUrls;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.TopicRole;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.callback.WrongListCallback;
import com.tellenix.database.DBAdapter;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.FavoriteTopicAdapter;
import com.tellenix.ui.adapter.WrongTopicAdapter;
import com.tellenix.ui.view.ListDividerDecoration;
import com.tellenix.util.CollectionUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PapersRankActivity extends UsageTrackingActivity {
    /**
     * 顶部滑动条 View pager
     */
    private ViewPager viewPager;
    /**
     * 顶部滑动条图像
     */
    private ImageView cursor;
    /**
     * 顶部滑动条图像长度
     */
    private int cursorWidth;

    private TextView wrongTab;
    private TextView favoriteTab;
    private List<View> pageViews;
    private NewRankingBean rankingData;

    /**
     * 顶部滑动条初始化时的偏移量
     */
    private int cursorOffset = 0;
    /**
     * 当前页号
     */
    private int currentPage = 0;

    /**
     * Set only by a Share item click; onResume reads it and clears it, so the visible list is
     * redrawn once when the user comes back.
     */
    private boolean needRefresh = false;
    private ArrayList<FavoriteTopicInfo> favoriteTopics;
    private ArrayList<FavoriteTopicInfo> wrongTopics;

    /**
     * The leading 0 is passed through unchanged; callers give 3 with the favourite qids and 4 with
     * the wrong qids.
     */
    private List<FavoriteTopicInfo> queryFavoriteTopics(int topicType, String qids) {
        return DBAdapter.queryFavoriteTopics(getBaseContext(), 0, topicType, qids);
    }

    private ChangingFaces loader;

    /**
     * Every call rebuilds everything from scratch, including a new pageViews list, so the reload
     * listener can call it again after a failure.
     */
    private void getPlayerView() {
        loader.setViewStatus(ViewStatus.LoadingView);
        ServiceFactory.createMobileServiceRx()
                .getRankingData(ApiUrls.getCurrentProductType())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<NewRankingBean>() {
                    @Override
                    public void call(NewRankingBean rankingBean) {
                        // Runs on the io thread before onNext, so both local lists are filled
                        // before onCompleted builds the pages that read them.
                        favoriteTopics = (ArrayList<FavoriteTopicInfo>) queryFavoriteTopics(3, rankingBean.getFavorites());
                        wrongTopics = (ArrayList<FavoriteTopicInfo>) queryFavoriteTopics(4, rankingBean.getWrongs());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewRankingBean>() {
                    @Override
                    public void onCompleted() {
                        // Order matters: PageChangeListener reads cursorOffset and cursorWidth in
                        // its field initializer, so the cursor must be measured before
                        // setupViewPager creates it, or the page width would be 0. Tabs must exist
                        // before the pager for the same reason, since the listeners recolour them.
                        setupCursor();
                        setupTabs();
                        setupViewPager();
                        // Only the local lists are checked, so a response that has ranking entries
                        // but no matching local topics still shows the empty view.
                        if (CollectionUtil.isEmpty(favoriteTopics) && CollectionUtil.isEmpty(wrongTopics)) {
                            // 当收藏与错题的数据都为空时认为是没有数据
                            loader.setViewStatus(ViewStatus.EmptyView);
                        } else {
                            loader.setViewStatus(ViewStatus.SuccessView);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows an error view, whose reload listener retries the request.
                        if (!NetworkUtil.isNetworkAvailable(PapersRankActivity.this)) {
                            // No connection gives the network-error view; any other failure, such
                            // as a bad response, gives the generic error view.
                            loader.setViewStatus(ViewStatus.NetErrorView);
                        } else {
                            loader.setViewStatus(ViewStatus.ErrorView);
                        }
                    }

                    @Override
                    public void onNext(NewRankingBean rankingBean) {
                        // Stored here and read in onCompleted; the pages are built only once the
                        // stream ends, not for each emission.
                        rankingData = rankingBean;
                    }
                });
    }

    /**
     * 添加一页网络排名列表
     */
    private void addPage(List<NewRankingBean.WrongListBean> wrongList, ArrayList<FavoriteTopicInfo> favoriteTopics) {
        View recyclerView = View.inflate(this, R.layout.simple_item_recyclerview, null);
        RecyclerView recyclerView1 = (RecyclerView) recyclerView.findViewById(R.id.paper_rank_recycler);

        // An empty or missing ranking list falls back to a one-column list of the local topics;
        // otherwise the ranking entries fill a two-column grid.
        if (CollectionUtil.isEmpty(wrongList)) {
            // 没有排名数据时，以列表展示本地题目
            recyclerView1.setLayoutManager(new LinearLayoutManager(this));
            recyclerView1.addItemDecoration(new ListDividerDecoration(
                    recyclerView1.getContext(), 0, 2, recyclerView1.getResources().getColor(R.color.gray_line_color)));
            // The first page built gets the wrong qids, the second the favourite qids.
            recyclerView1.setAdapter(new FavoriteTopicAdapter(favoriteTopics, pageViews.isEmpty() ? rankingData.getWrongs() : rankingData.getFavorites()));
        } else {
            recyclerView1.setLayoutManager(new GridLayoutManager(this, 2));
            // Each page's adapter takes the ranking list it is built with.
            WrongTopicAdapter adapter = new WrongTopicAdapter(wrongList);
            adapter.setOnItemClickListener(new WrongListCallback() {
                @Override
                public void onWrongItem(TopicRole mTopicRole, NewRankingBean.WrongListBean wrongListBean) {
                    // The role type decides between opening the questions and asking for a share;
                    // any other type does nothing.
                    final TopicRoleType topicRoleType = mTopicRole.getTopicRoleType();
                    switch (topicRoleType) {
                        case Free:
                        case Default:
                        case Pay:
                        case VIP:
                        case Taste:
                            Log.d(pageName, mTopicRole.getExtValue() + "");
                            // The static rankType is read at click time, so it reflects whichever
                            // page onPageSelected last chose.
                            NetRankTopicDoorBell rankTopicDoorBell = new NetRankTopicDoorBell(wrongListBean.getQids(), 0, mTopicRole.getExtValue() * 1.0f, rankType);
                            Topic3Activity.start(PapersRankActivity.this, rankTopicDoorBell);
                            break;
                        case Share:
                            // Set before showing the share, so that when this activity resumes,
                            // onResume notifies the current page's adapter.
                            needRefresh = true;
                            mTopicRole.showShare(PapersRankActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            });
            recyclerView1.setAdapter(adapter);
        }
        // The RecyclerView itself is stored, not the inflated root; onResume's findViewById still
        // finds it because a view matches its own id.
        pageViews.add(recyclerView1);
    }

    /**
     * 设置tab与viewpager
     */
    @SuppressLint("CutPasteId")
    private void setupViewPager() {
        // Looked up inside the loader's success view, which onCompleted shows only after this
        // runs.
        viewPager = (ViewPager) loader.getView(ViewStatus.SuccessView).findViewById(R.id.vPager);
        pageViews = new ArrayList<View>();

        // 增加错题集排名与收藏排名
        addPage(rankingData.getWrongList(), wrongTopics);
        addPage(rankingData.getFavoriteList(), favoriteTopics);

        viewPager.setAdapter(new PagesAdapter(pageViews));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }


    private void setupTabs() {
        wrongTab = (TextView) loader.getView(ViewStatus.SuccessView).findViewById(R.id.text1);
        // Unlike the other ids here, this one is taken from a different R class.
        favoriteTab = (TextView) loader.getView(ViewStatus.SuccessView).findViewById(com.oblelio.ccvideo.R.id.text2);
        wrongTab.setOnClickListener(new TabClickListener(0));
        favoriteTab.setOnClickListener(new TabClickListener(1));
        // Must come after both TabClickListener constructors: they also set colours, and the last
        // one, index 1, leaves the tabs coloured for page 1. These two lines restore page 0's
        // colouring, with the selected tab white and the other #6496d8.
        favoriteTab.setTextColor(Color.parseColor("#6496d8"));
        wrongTab.setTextColor(Color.parseColor("#ffffff"));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.fanhui);
            toolbar.setTitle(getString(R.string.high_exams));
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PapersRankActivity.this.finish();
                }
            });
        }
    }

    private void setupCursor() {
        cursor = (ImageView) loader.getView(ViewStatus.SuccessView).findViewById(R.id.cursor);

        // 获取滑动条图像长度
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.actionbar_bottom).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 进行计算偏移量
        cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);
    }

    /**
     * Static, so it outlives this activity; onCreate resets it so a new screen starts on the wrong
     * ranking.
     */
    public static TopicNetRankType rankType = TopicNetRankType.WrongSetRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as the window feature must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rankType = TopicNetRankType.WrongSetRank;
        setContentView(R.layout.activity_paper_rank);
        setupToolbar();
        loader = (ChangingFaces) findViewById(R.id.paper_rank_loader);
        loader.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                getPlayerView();
            }
        });
        getPlayerView();
    }

    /**
     * 监听页面滑动事件
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Evaluated once when the listener is built. With the example above, 220 * 2 + 100 = 540,
         * half the screen, so the cursor moves by one tab width per page.
         */
        int pageWidth = cursorOffset * 2 + cursorWidth;// 页卡总宽度

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // 动画
            Animation anim = new TranslateAnimation(pageWidth * currentPage, pageWidth * index, 0, 0); // 平移动画

            // Saved before the colour check and before rankType, which both read the new index;
            // onResume also uses it to pick the page to refresh.
            currentPage = index;// 页号更新
            if (currentPage == 1) {// 滑到1号，变色
                wrongTab.setTextColor(Color.parseColor("#6496d8"));
                favoriteTab.setTextColor(Color.parseColor("#ffffff"));
            } else {
                favoriteTab.setTextColor(Color.parseColor("#6496d8"));
                wrongTab.setTextColor(Color.parseColor("#ffffff"));
            }

            // Without fill-after the cursor would jump back to its start once the animation ends,
            // since the animation does not move the view itself.
            anim.setFillAfter(true); // True:图片停在动画结束位置
            anim.setDuration(300); // 动画持续时间：0.3秒
            cursor.startAnimation(anim);

            // Any index other than 0 means the favourite ranking, which is the only other page.
            rankType = currentPage == 0 ? TopicNetRankType.WrongSetRank : TopicNetRankType.CollectRank;
        }

    }

    private class PagesAdapter extends PagerAdapter {
        /**
         * 主题页卡
         */
        private List<View> pages;

        private PagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept in the list and only detached here, so they can be added again later
            // without being rebuilt.
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            // The same view objects are reused, and a view that still has a parent cannot be added
            // to another one, so it is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

    }

    /**
     * 头标点击监听
     */
    private class TabClickListener implements View.OnClickListener {
        private int index = 0;

        private TabClickListener(int i) {
            index = i;
            // These colours are overwritten as soon as the second listener is built and again in
            // setupTabs, so only the last write counts.
            if (index == 1) {
                wrongTab.setTextColor(Color.parseColor("#6496d8"));
                favoriteTab.setTextColor(Color.parseColor("#ffffff"));
            } else {
                favoriteTab.setTextColor(Color.parseColor("#6496d8"));
                wrongTab.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        @Override
        public void onClick(View v) {
            // Selecting a different page also fires onPageSelected, which animates the cursor and
            // updates rankType; the colours below repeat what it sets.
            viewPager.setCurrentItem(index);
            if (index == 1) {
                wrongTab.setTextColor(Color.parseColor("#6496d8"));
                favoriteTab.setTextColor(Color.parseColor("#ffffff"));
            } else {
                favoriteTab.setTextColor(Color.parseColor("#6496d8"));
                wrongTab.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // Safe to index here only because needRefresh is set from an item click, which needs
            // the pages to have been built.
            View view = pageViews.get(currentPage);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.paper_rank_recycler);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // The adapter is checked before use; when it is present, the visible list is redrawn
            // so the item the user shared is shown with its new state.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            needRefresh = false;
        }
    }
}
