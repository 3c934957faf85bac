/*
 * Pager adapter built from pairs of a title and a fragment. Each pair becomes one page, with the
 * fragment as its content and the text as its title.
 */
package com.tellenix.ui.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;

import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentPagerAdapter extends CachingFragmentStatePagerAdapter {

	private final ArrayList<Pair<CharSequence, Fragment>> fragments = new ArrayList<>();

	public TitledFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setPages(List<Pair<CharSequence, Fragment>> pages) {
		// A null or empty list is ignored, and the previous pages stay in place.
		if (!CollectionUtil.isEmpty(pages)) {
			fragments.clear();
			fragments.addAll(pages);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The state adapter calls getItem only when it has no fragment for that position, so this
		// supplies the stored instance.
		return fragments.get(position).second;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).first;
	}
}
