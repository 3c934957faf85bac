/*
 * Keeps a record of the fragment that is currently live at each pager position, so callers can
 * reach the pages this FragmentPagerAdapter created. instantiateItem stores whatever fragment the
 * superclass returns, whether it was reused from the FragmentManager or newly built by getItem.
 * destroyItem drops that entry again, so getCachedFragment returns null for any position that is
 * not currently instantiated.
 */
package com.tellenix.ui.adapter.base;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tellenix.util.LogUtil;

public abstract class CachingFragmentPagerAdapter extends FragmentPagerAdapter {

	private SparseArray<Fragment> fragmentCache;

	public CachingFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentCache = new SparseArray<>();
	}

	@Nullable
	public Fragment getCachedFragment(int position) {
		return fragmentCache.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragmentCache.remove(position);
		LogUtil.debug(CachingFragmentPagerAdapter.class, "SparesArray size" + fragmentCache.size());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may hand back an existing fragment instead of a new one, so caching after
		// this call keeps the entry pointing at the fragment that is really shown.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragmentCache.put(position, fragment);
		return fragment;
	}
}
