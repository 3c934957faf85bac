/*
 * Pages through a fixed, caller-owned list of views: instantiateItem adds the view at a position
 * to the container and returns it, and destroyItem removes that same view, so list order is page
 * order and list size is the page count.
 */
package com.tellenix.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 作用：view的列表
 *
 */
public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position, matching the one instantiateItem added.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

}
