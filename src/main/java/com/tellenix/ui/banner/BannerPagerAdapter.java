/*
 * Pager adapter behind Banner. It reports 10000 pages and maps each page to item position % count,
 * so a short list repeats and paging looks endless. Each page is a new BannerItemHolder view
 * tagged with its item index, and Banner uses that tag to match the indicator dots.
 */
package com.tellenix.ui.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.AdsBean;
import com.tellenix.bean.BannerItemBean;

class BannerPagerAdapter extends PagerAdapter {

	private int count;
	private AdsBean data;
	private Banner banner;

	public BannerPagerAdapter(Banner banner, AdsBean data) {
		this.banner = banner;
		this.data = data;
		// count must not be zero; Banner builds this adapter only after checking that the list is
		// non-empty.
		this.count = data.getList().size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return 10000;//large count so the pages can loop
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 4 items, page 5002 shows item 5002 % 4 = 2.
		int index = position % count;
		BannerItemBean item = data.getList().get(index);
		BannerItemHolder bannerItemHolder = new BannerItemHolder(container.getContext());
		bannerItemHolder.bind(item, data.getBasepath());
		bannerItemHolder.refresh();
		bannerItemHolder.getView().setTag(index);
		container.addView(bannerItemHolder.getView());
		return bannerItemHolder.getView();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (View) object == view;
	}
}
