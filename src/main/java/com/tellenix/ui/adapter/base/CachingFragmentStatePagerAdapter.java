/*
 * Same position-to-fragment record as the FragmentPagerAdapter variant, but built on
 * FragmentStatePagerAdapter, which removes fragments it destroys and keeps only their saved state.
 * The cache is filled in instantiateItem with the fragment the superclass returns and emptied for
 * a position in destroyItem, so it only ever holds pages the pager currently keeps alive.
 */
package com.tellenix.ui.adapter.base;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tellenix.util.LogUtil;

public abstract class CachingFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private SparseArray<Fragment> fragmentCache;

	public CachingFragmentStatePagerAdapter(FragmentManager fm) {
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
		// Forgetting the position here stops getCachedFragment from returning a fragment the pager
		// has already removed.
		fragmentCache.remove(position);
		LogUtil.debug(CachingFragmentStatePagerAdapter.class, "SparesArray size" + fragmentCache.size());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragmentCache.put(position, fragment);
		return fragment;
	}

}
