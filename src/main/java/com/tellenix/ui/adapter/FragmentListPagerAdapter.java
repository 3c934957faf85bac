/*
 * Serves pages from a list of fragments supplied once at construction; page N is the Nth fragment
 * in that list, and no page has a title.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tellenix.ui.adapter.base.CachingFragmentPagerAdapter;
import com.tellenix.util.CollectionUtil;

import java.util.List;

/**
 * 不带tab的viewpager adapter
 */
public class FragmentListPagerAdapter extends CachingFragmentPagerAdapter {

    /**
     * The caller's list is kept, not copied, so the pages follow whatever that list holds.
     */
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws, as List.get does.
        return fragments.get(position);
    }
}
