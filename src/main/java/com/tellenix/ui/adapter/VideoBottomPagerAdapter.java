/*
 * Builds a tabbed pager from one home-page data object. Each page pairs a tab title with a list of
 * items, and each page's view is a new RecyclerView backed by a VideoFgtAdapter. updateData stores
 * the image base path, builds up to four pages in a fixed order (buy courses, related courses,
 * course upgrade, buy books), tags every item with the VideoFgtAdapter view type it renders as,
 * and swaps in the new page list. getItemPosition returns POSITION_NONE, so after
 * notifyDataSetChanged the ViewPager drops every page and rebuilds it from the new list.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/****
 * 底部视图的分页适配器
 */
@Deprecated
public class VideoBottomPagerAdapter extends PagerAdapter {
    public static final String TAG = "VideoFragmentBottomAdapter";
    private Context context;
    /**
     * 图片基路径
     */
    private String basePath;

    /**
     * Current pages, replaced only by updateData. In each pair, first is the tab title and second
     * is the list of items shown on that page.
     */
    private final List<Pair<CharSequence, List<? extends MultiItemEntity>>> pages = new ArrayList<>();

    public VideoBottomPagerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    private List<Pair<CharSequence, List<? extends MultiItemEntity>>> buildPages(
            VideoHomePageBean rawData) {
        // 除试听和分割符意外的分页信息
        final List<Pair<CharSequence, List<? extends MultiItemEntity>>> pages = new ArrayList<>();
        // A page is appended only for a non-empty list, so a missing section shifts later tabs
        // left. For example, data holding only prices and books yields two pages, with prices at 0
        // and books at 1.
        List<VideoHomePageBean.PricesBean> prices = rawData.getPrices();
        // 第一个是prices
        if (!CollectionUtil.isEmpty(prices)
                && CollectionUtil.isEmpty(rawData.getVips())) {
            for (VideoHomePageBean.PricesBean price : prices) {
                // Item types are set on the beans themselves, so the same objects carry their type
                // into VideoFgtAdapter.getItemViewType.
                price.setItemType(VideoFgtAdapter.TYPE_NORMAL);
            }
            pages.add(new Pair<CharSequence, List<? extends MultiItemEntity>>("选购课程", prices));
        }
        List<VideoHomePageBean.PricesBean> relativedCourses = rawData.getRelativedCourses();
        // 相关课程
        if (!CollectionUtil.isEmpty(relativedCourses)) {
            for (VideoHomePageBean.PricesBean price : relativedCourses) {
                price.setItemType(VideoFgtAdapter.TYPE_NORMAL);
            }
            pages.add(new Pair<CharSequence, List<? extends MultiItemEntity>>("相关课程", relativedCourses));
        }

        List<VideoHomePageBean.PricesBean> updatedCourses = rawData.getUpdatedCourses();
        // 课程升级
        if (!CollectionUtil.isEmpty(updatedCourses)) {
            for (VideoHomePageBean.PricesBean price : updatedCourses) {
                price.setItemType(VideoFgtAdapter.TYPE_UPGRADE);
            }
            SpannableString content = new SpannableString("课程升级");
            // The image span covers the whole title text, so the tab draws the icon_big_sale
            // drawable in place of the four characters.
            content.setSpan(new ImageSpan(context, R.drawable.icon_big_sale, ImageSpan
                            .ALIGN_BASELINE),
                    0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            pages.add(new Pair<CharSequence, List<? extends MultiItemEntity>>(content,
                    updatedCourses));
        }
        List<VideoHomePageBean.BooksBean> books = rawData.getBooks();
        // 图书
        if (!CollectionUtil.isEmpty(books)) {
            // Reading BooksBean elements as PricesBean compiles because BooksBean is a subtype of
            // PricesBean, so each book is tagged TYPE_BOOK through the same setter.
            for (VideoHomePageBean.PricesBean price : books) {
                price.setItemType(VideoFgtAdapter.TYPE_BOOK);
            }
            pages.add(new Pair<CharSequence, List<? extends MultiItemEntity>>("选购图书", books));
        }
        return pages;
    }


    // ========================================================================================
    //  对外暴露的接口，用来更新视图
    // ========================================================================================
    public void updateData(VideoHomePageBean rawData) {
        // basePath is stored before the emptiness check, so it changes even when no pages are
        // built and the old pages stay.
        basePath = rawData.getBasepath();
        final List<Pair<CharSequence, List<? extends MultiItemEntity>>> pages = buildPages(rawData);

        // An empty result keeps the previous pages and skips notifyDataSetChanged.
        if (!CollectionUtil.isEmpty(pages)) {
            this.pages.clear();
            this.pages.addAll(pages);
            notifyDataSetChanged();
        }
    }

    // ========================================================================================
    //  实现父类的抽象方法
    // ========================================================================================
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the RecyclerView it added, so removing that object detaches the
        // page.
        if (object instanceof View) {
            container.removeView(((View) object));
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<? extends MultiItemEntity> data = pages.get(position).second;

        // A fresh RecyclerView and adapter are built on every call and nothing is cached, so a
        // revisited page is rebuilt from pages and from the current basePath.
        final RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        final VideoFgtAdapter adapter = new VideoFgtAdapter();
        adapter.setItems(data, basePath);
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object instantiateItem returns is the page view itself, so an identity check pairs
        // them.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }
}
