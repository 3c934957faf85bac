/*
 * Splits one video home page record into up to two pager pages, a video course list and a book
 * list, each shown by a fresh RecyclerView with its own VideoMultiItemAdapter. setData sorts the
 * record into sections with divider items between course groups and hands them to applySections,
 * which swaps the page list and notifies the pager. instantiateItem builds a page's list from the
 * stored section and basePath, and POSITION_NONE makes every notify rebuild all pages.
 */
package com.tellenix.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.global.UserInfo;
import com.tellenix.util.CommonUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter2 extends PagerAdapter {

    /**
     * Pairs of page title and that page's items; list order is page order.
     */
    private final List<Pair<CharSequence, List<MultiItemEntity>>> sections = new ArrayList<>();
    private String basePath;


    @SuppressWarnings("UnusedReturnValue")
    private VideoPagerAdapter2 applySections(List<Pair<CharSequence, List<MultiItemEntity>>> sections) {
        // An empty result leaves the previous pages in place instead of clearing the pager.
        if (!CommonUtil.isEmpty(sections)) {
            this.sections.clear();
            this.sections.addAll(sections);
            notifyDataSetChanged();
        }
        return this;
    }

    public void setData(VideoHomePageBean data) {
        // Stored for instantiateItem, which passes it to each page's adapter.
        basePath = data.getBasepath();
        List<Pair<CharSequence, List<MultiItemEntity>>> sections = new ArrayList<>();
        List<MultiItemEntity> courseSection2 = new ArrayList<>();
        //基础试听数据
        if (data.getProduct() != null && !android.text.TextUtils.isEmpty(data.getProduct().getFreeVedio())) {
            // The product leads the course page only when it has a non-empty free video.
            courseSection2.add(data.getProduct());
        }
        //填充vip
        List<VideoHomePageBean.VipsBean> vips = data.getVips();
        boolean hasVips = !com.tellenix.util.CommonUtil.isEmpty(vips);
        if (hasVips) {
            for (VideoHomePageBean.VipsBean vip : vips) {
                VideoHomePageBean.PricesBean vipBean = vip.getPrice();
                vipBean.setRelativedCourses(data.getRelativedCourses());
                vipBean.setUpdatedCourses(data.getUpdatedCourses());
            }
            // Dividers here pass 0 as the icon; only the upgrade divider below gets one.
            courseSection2.add(new VideoHomePageBean.VideoDividerBean(R.string.myCourse,0));
            courseSection2.addAll(vips);
        }
        //选购课程
        if (!hasVips && !UserInfo.getInstance().isVip()) {
            // Prices are shown only when the record has no vips and the user is not VIP; otherwise
            // related courses and upgrades are shown, even for a VIP user with no vip entries.
            List<VideoHomePageBean.PricesBean> prices = data.getPrices();
            if (!com.tellenix.util.CommonUtil.isEmpty(prices)) {
                //这里数据type修改下
                for (VideoHomePageBean.PricesBean price : prices) {
                    price.setItemType(VideoMultiItemAdapter.TYPE_NORMAL);
                }
                courseSection2.add(new VideoHomePageBean.VideoDividerBean(R.string.xuan_gou_ke_cheng,0));
                courseSection2.addAll(prices);
            }
        } else {
            //相关课程
            List<VideoHomePageBean.PricesBean> realtiveCurrses = data.getRelativedCourses();
            if (!com.tellenix.util.CommonUtil.isEmpty((realtiveCurrses))) {
                for (VideoHomePageBean.PricesBean price : realtiveCurrses) {
                    price.setItemType(VideoMultiItemAdapter.TYPE_RELATED_COURSE);
                }
                courseSection2.add(new VideoHomePageBean.VideoDividerBean(R.string.xiang_guan_ke_cheng,0));
                courseSection2.addAll(realtiveCurrses);
            }
            //课程升级
            List<VideoHomePageBean.PricesBean> upgradeCurrses = data.getUpdatedCourses();
            if (!com.tellenix.util.CommonUtil.isEmpty(upgradeCurrses)) {
                for (VideoHomePageBean.PricesBean price : upgradeCurrses) {
                    price.setItemType(VideoMultiItemAdapter.TYPE_COURSE_UPGRADE);
                }
                courseSection2.add(new VideoHomePageBean.VideoDividerBean(R.string.upgrade_class,R.drawable.icon_big_sale));
                courseSection2.addAll(upgradeCurrses);
            }
        }
        // Example: a non-VIP user with a free-video product and two prices gets [product, divider,
        // price, price] as the video page.
        if(!com.tellenix.util.CommonUtil.isEmpty(courseSection2)){
            sections.add(new Pair<CharSequence, List<MultiItemEntity>>("视频课程", courseSection2));
        }

        //书本
        List<MultiItemEntity> courseSection6 = new ArrayList<>();
        List<VideoHomePageBean.BooksBean> books = data.getBooks();
        // Books get no divider and form their own page, so with both courses and books getCount is
        // 2, and with only one of them it is 1.
        if (!com.tellenix.util.CommonUtil.isEmpty(books)) {
            for (VideoHomePageBean.PricesBean book : books) {
                book.setItemType(VideoMultiItemAdapter.TYPE_BOOK);
            }
            courseSection6.addAll(books);
            sections.add(new Pair<CharSequence, List<MultiItemEntity>>("图书教材", courseSection6));

        }

        applySections(sections);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views are removed, which is what instantiateItem returns.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sections.get(position).first;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new RecyclerView and adapter are made on each instantiation, so a rebuilt page starts
        // from the top.
        RecyclerView rv = new RecyclerView(container.getContext());
        rv.setLayoutManager(new LinearLayoutManager(container.getContext()));
        VideoMultiItemAdapter adapter = new VideoMultiItemAdapter();
        adapter.setBasePath(basePath);
        adapter.setNewData(sections.get(position).second);
        rv.setAdapter(adapter);
        container.addView(rv, CommonUtil.defaultLayoutParams());
        return rv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged destroy and rebuild every page so new sections are shown.
        return POSITION_NONE;
    }
}
