/*
 * Builds the tab pages of a course page from one response. There are up to four fragment pages,
 * always in the order intro, teachers, trial videos, reviews, and each is added only when its data
 * is present. setupTabs hands the titled list to setPages. updateTabVisibility reads the page
 * count, so it gives the right result only after setupTabs has run.
 */
package com.tellenix.ui.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.BrowserSimpleFgtDoorBell;
import com.tellenix.bean.doorbell.CourseShoppingGuideDoorBell;
import com.tellenix.ui.adapter.base.TitledFragmentPagerAdapter;
import com.tellenix.ui.fragment.BrowserSimpleFragment;
import com.tellenix.ui.fragment.CourseShoppingGuideCommentFragment;
import com.tellenix.ui.fragment.CourseShoppingGuideListFragment;
import com.tellenix.ui.fragment.CourseShoppingTeacherIntroduceFragment;
import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends TitledFragmentPagerAdapter {
    public VideoPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void updateTabVisibility(TabLayout tabLayout) {
        // With one page, for example only the intro, the count is 1 and the tab strip is hidden;
        // with two or more pages it is shown.
        int count = getCount();
        tabLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    public void setupTabs(CourseShoppingGuideDoorBell doorBell, CourseShoppingGuideBean bean) {
        List<Pair<String, Fragment>> titledPairs = new ArrayList<>();

        CourseShoppingGuideBean.CourseBean courseBean = bean.getCourse();
        if (courseBean != null) {
            // 课程详情
            String courseUrl;
            // When the door bell carries a price entry, that entry's URL is used instead of the
            // course's own URL.
            VideoHomePageBean.PricesBean pricesBean = doorBell.getPricesBean();
            if (pricesBean == null) {
                courseUrl = courseBean.getUrl();
            } else {
                courseUrl = pricesBean.getUrl();
            }

            // The base path and the URL are joined by plain string concatenation, so the base path
            // has to supply any separating slash.
            String fullUrl = bean.getBasepath() + courseUrl;
            BrowserSimpleFragment fragment = BrowserSimpleFragment.newInstance(new BrowserSimpleFgtDoorBell(fullUrl));
            titledPairs.add(new Pair<String, Fragment>("介绍", fragment));
        }

        // 老师
        if (!CollectionUtil.isEmpty(bean.getTeaches())) {
            // Gets a copy of the teacher list, made with new ArrayList, instead of the response's
            // own list.
            CourseShoppingTeacherIntroduceFragment fragment = CourseShoppingTeacherIntroduceFragment.newInstance(bean.getBasepath(),
                    new ArrayList<>(bean.getTeaches()));
            titledPairs.add(new Pair<String, Fragment>("名师", fragment));
        }

        // 试听,视频列表
        if (!CollectionUtil.isEmpty(bean.getVideos())) {
            CourseShoppingGuideListFragment fragment = CourseShoppingGuideListFragment.newInstance(new ArrayList<>(bean.getVideos()));
            titledPairs.add(new Pair<String, Fragment>("试听", fragment));
        }

        // The review page needs both a course and a non-empty feed id.
        if (courseBean != null && !TextUtils.isEmpty(courseBean.getFeedId())) {
            // 评价
            CourseShoppingGuideCommentFragment feedFragment = CourseShoppingGuideCommentFragment.newInstance(courseBean);
            titledPairs.add(new Pair<String, Fragment>("评价", feedFragment));
        }
        // The raw List cast passes the titled pairs on without a generic type check.
        setPages((List) titledPairs);
    }
}
