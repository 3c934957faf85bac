/*
 * Serves a fixed list of title and fragment pairs to a view pager. The size of the list is the
 * page count, each pair's second element is that page's fragment and its first element is the tab
 * title. Each lookup is logged with its position.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;

import com.tellenix.ui.adapter.base.CachingFragmentStatePagerAdapter;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;

public class FragmentTabAdapter extends CachingFragmentStatePagerAdapter {
    private ArrayList<Pair<String, Fragment>> pages;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Pair<String, Fragment>> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment stored in the pair is returned as is rather than created here, so the
        // caller's list supplies the page objects.
        Fragment fragment = pages.get(position).second;
        LogUtil.log(getClass(), "position:" + position + " Fragment" + fragment);
        return fragment;
    }

    /**
     * @param position The position of the title requested
     * @return The title to be displayed
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String title = pages.get(position).first;
        LogUtil.log(getClass(), "position:" + position + " title" + title);
        return title;
    }
}
