/*
 * Auto-scrolling image carousel built on a ViewPager, with a row of indicator dots below it.
 * setData installs a BannerPagerAdapter whose very large page count lets paging wrap around,
 * starts the pager in the middle and builds one dot per real item; page positions are reduced
 * modulo pageCount both here and in the adapter. A Handler on the main looper moves forward one
 * page every autoScrollDelay milliseconds while the view is attached and visible. Touching the
 * banner cancels that loop and releasing it starts the loop again, while ancestors are told not to
 * steal the gesture and any SwipyRefreshLayout above is disabled. The view's height follows its
 * width at a fixed ratio.
 */
package com.tellenix.ui.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.tellenix.bean.AdsBean;
import com.tellenix.bean.BannerItemBean;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {

	private ViewPager pager;
	private LinearLayout indicatorContainer;
	private ArrayList<ImageView> indicators = new ArrayList<>();
	/**
	 * Number of real items, set by setData; it is the divisor for every mapping from a page
	 * position to an item.
	 */
	private int pageCount;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so a single delay in milliseconds is shared by every Banner.
	 */
	private static long autoScrollDelay = 5000;
	private FixedSpeedScroller scroller;
	private OnPageClickListener listener;

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.main_banner, this);
		pager = (ViewPager) findViewById(R.id.vp_banner);
		indicatorContainer = (LinearLayout) findViewById(R.id.ll_bottom);
		initScroller();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				if (!CollectionUtil.isEmpty(indicators)) {
					// Maps the looping pager position to a real item; for example, position 5001
					// with 3 items gives index 5001 % 3 = 0.
					int index = position % pageCount;
					for (ImageView view : indicators) {
						// Dot tags are the indexes 0 to pageCount - 1 that createIndicators
						// assigned.
						if (index == (int) view.getTag()) {
							view.setImageResource(R.drawable.shape_banner_indicator_selected);
						} else {
							view.setImageResource(R.drawable.shape_banner_indicator_unselected);
						}

					}
					// Page views carry the same index tag, which BannerPagerAdapter sets.
					View view = pager.findViewWithTag(index);
					if (view != null && view instanceof ImageView && listener != null) {
						listener.onPageSelected2(index, (ImageView) view, false);
					}
				}
			}
		});
	}


	private void startAutoScroll() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The next step is posted first, so the loop keeps running even when the checks
				// below skip this step.
				handler.postDelayed(this, autoScrollDelay);
				// Skips the step when the banner is off screen, has no adapter, or holds a single
				// item, so a lone picture never slides.
				if (pager != null
						&& isVisibleOnScreen()
						&& pageCount != 1
						&& pager.getAdapter() != null) {
					// Turns the scroller back on after a touch-down switched it off, then makes
					// the programmatic page change.
					scroller.setScrollingEnabled(true);
					int index = pager.getCurrentItem();
					pager.setCurrentItem(index + 1, true);
				}
			}
		}, autoScrollDelay);
	}

	// 通过反射替换 ViewPager 内部的 Scroller，以控制翻页速度
	private void initScroller() {
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			scroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());
			// Each animated page change lasts 800 ms.
			scroller.setDuration(800);
			mScroller.set(pager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}


	private void createIndicators() {
		indicatorContainer.removeAllViews();
		// Old dots are removed first; with a single item, no dots are shown at all.
		if (pageCount == 1) {
			return;
		}
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The 6 dp horizontal margin is converted to pixels, while the vertical margins of 7
			// and 5 are raw pixels.
			int margins = ActivityUtils.dipToPx(getContext(), 6);
			params.setMargins(margins, 7, margins, 5);
			imageView.setLayoutParams(params);
			// Tag i lets onPageSelected match this dot to the current item.
			imageView.setTag(i);
			indicatorContainer.addView(imageView);
			indicators.add(imageView);
			if (i == 0) {
				imageView.setImageResource(R.drawable.shape_banner_indicator_selected);
			} else {
				imageView.setImageResource(R.drawable.shape_banner_indicator_unselected);
			}
		}
	}

	private boolean isVisibleOnScreen() {
		// Requires the view and, through isShown, all of its ancestors to be visible, and some
		// part of the view to be on screen with a non-zero area.
		if (getVisibility() != VISIBLE) {
			return false;
		}
		if (!isShown()) {
			return false;
		}
		final Rect actualPosition = new Rect();
		if (!getGlobalVisibleRect(actualPosition)
				|| actualPosition.width() * actualPosition.height() <= 0) {
			return false;
		}
		if (!getLocalVisibleRect(actualPosition)) {
			return false;
		}
		return actualPosition.width() * actualPosition.height() > 0;
	}


	public Banner setPageListener(OnPageClickListener listener) {
		this.listener = listener;
		return this;
	}

	public void disallowParentIntercept(ViewParent parent) {
		// Recurses from the given parent up to the root, asking each ancestor not to intercept
		// touches and disabling every SwipyRefreshLayout along the way.
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
			disallowParentIntercept(parent.getParent());
			if (parent instanceof SwipyRefreshLayout) {
				((SwipyRefreshLayout) parent).setEnabled(false);
			}
		}
	}

	public void allowParentIntercept(ViewParent parent) {
		// Climbs only as far as the first SwipyRefreshLayout and re-enables it; ancestors above
		// that are left alone.
		if (parent != null && parent instanceof SwipyRefreshLayout) {
			((SwipyRefreshLayout) parent).setEnabled(true);
		} else if (parent != null) {
			allowParentIntercept(parent.getParent());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Cancels every pending auto-scroll post so the page does not move under the
				// finger.
				handler.removeCallbacksAndMessages(null);
				scroller.setScrollingEnabled(false);
				disallowParentIntercept(getParent());
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Starts a fresh auto-scroll chain, whose first step comes a full delay after the
				// release.
				startAutoScroll();
				allowParentIntercept(getParent());
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean isInEditMode() {
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending posts so the self-reposting Runnable stops once the view leaves the
		// window.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Shows one sample item right after inflation; a later setData call replaces the adapter.
		AdsBean o = new AdsBean();
		o.setBasepath("http://www.sample-school.example");
		ArrayList<BannerItemBean> dataList = new ArrayList<>();
		dataList.add(new BannerItemBean().setId(0).setAdpic("dfjadsl").setTitle("示例学堂")
				.setLink("http://www.sample-school.example"));
		o.setList(dataList);
		setData(o);
	}

	// 高度按 720:210 的宽高比由宽度算出
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, a width of 1080 px with no padding gives a height of 1080 * 210 / 720 = 315
		// px; the incoming height spec is ignored.
		int measureHeight = (int) ((MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) * 210f / 720);
		final int heightSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightSpec);

	}

	public void setData(AdsBean data) {
		// A null bean or an empty list leaves the current content as it is.
		if (data != null) {
			List<BannerItemBean> dataList = data.getList();
			if (!CollectionUtil.isEmpty(dataList)) {
				pageCount = dataList.size();
				BannerPagerAdapter adapter = new BannerPagerAdapter(this, data);
				pager.setAdapter(adapter);
				createIndicators();
				// Starts halfway through the 10000 pages so the user can also swipe backwards;
				// with 3 items, position 5000 shows item 5000 % 3 = 2.
				pager.setCurrentItem(10000 / 2, false);
			}
		}
	}

	public void setShowIndicatorb(boolean enable) {
		if (indicatorContainer != null) {
			indicatorContainer.setVisibility(enable ? VISIBLE : GONE);
		}
	}

	/**
	 * Receives the real item index and its page view whenever a page becomes selected.
	 */
	public static interface OnPageClickListener {
		void onPageSelected2(int position, ImageView currentView, boolean byTouch);
	}
}
