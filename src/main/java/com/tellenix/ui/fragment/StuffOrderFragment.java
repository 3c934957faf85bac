/*
 * Shows the user's purchased material orders in an expandable list, with pull-to-refresh and
 * empty, error and loading states switched by a ChangingFaces container. loadOrders fetches the
 * order response and flattens its list. It prefixes each order's exchange image with the
 * response's base path and attaches logistics info to each order, then delivers the orders on the
 * main thread. The orders list is shared with the adapter: it is refilled as items arrive and
 * handed back to the adapter on completion. onCreateView must run first so the refresh layout and
 * list exist; onViewCreated then starts the first load, and pull-to-refresh or error reload
 * repeats it.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.api.ServiceFactory;
import com.tellenix.api.ServiceUrls;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.adapter.BookOrderAdapter;
import com.tellenix.ui.callback.OnItemEvent;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 购买资料的折叠式条目信息
 */
public class StuffOrderFragment extends BaseMvpFragment implements OnItemEvent {
	public static final String TAG = "StuffOrderFragment";

	/**
	 * Creates the fragment with an empty argument bundle; the fragment reads no arguments.
	 */
	public static StuffOrderFragment newInstance() {
		Bundle args = new Bundle();
		StuffOrderFragment fragment = new StuffOrderFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@BindView(R.id.changingfaces_stufforder)
	ChangingFaces mChangingfacesStufforder;
	/**
	 * Taken from the ChangingFaces success view in onCreateView and null before then, which is why
	 * doOnTerminate checks it.
	 */
	private BaseSwipeRefreshLayout swipeRefresh;
	ExpandableListView groupListView;
	/**
	 * Base path of the latest response. concatMap writes it before any order of that response
	 * reaches map, which prefixes it to each exchange image.
	 */
	private String basePath;

	/**
	 * The adapter is built with this same list instance, and every load refills it: onStart clears
	 * it and onNext appends to it.
	 */
	private List<StuffOrderBean.BookOrderBean> orders = new ArrayList<>();
	private final BookOrderAdapter adapter = new BookOrderAdapter(orders);

	private Observable<EbusinessOrderHandleBean> fetchLogisticHandle(StuffOrderBean.BookOrderBean bookOrderBean) {
		HashMap<String, String> args = ServiceUrls.createLogisticParams(null, bookOrderBean.getLogisticCode(), bookOrderBean.getLogisticNo());
		return ServiceFactory.createTkApkApi().getLogisticInfo(args);
	}

	/**
	 * Requests the orders for the current product type and username, then turns the single
	 * response into a stream of individual orders so each one can be enriched before it reaches
	 * the subscriber.
	 */
	private void loadOrders() {
		String username = EverStarApplication.getUserInfo().getUsername();
		Observable<StuffOrderBean> bookOrderBeanObservable = ServiceFactory.createDownloadService().getStuffOrder(EverStarApplication.getCurrentProduct().getProductType(), username);
		// concatMap keeps the response's list order and stores basePath before emitting, so map
		// always sees the base path of the response the order came from.
		Subscription subscription = bookOrderBeanObservable.concatMap(new Func1<StuffOrderBean, Observable<StuffOrderBean.BookOrderBean>>() {
			@Override
			public Observable<StuffOrderBean.BookOrderBean> call(StuffOrderBean bookOrderBean) {
				basePath = bookOrderBean.getBasepath();
				return Observable.from(bookOrderBean.getList());
			}
		}).map(new Func1<StuffOrderBean.BookOrderBean, StuffOrderBean.BookOrderBean>() {
			@Override
			public StuffOrderBean.BookOrderBean call(StuffOrderBean.BookOrderBean bookOrderBean) {
				// A base path of img/ and an exchange image of a.png give img/a.png.
				bookOrderBean.setExchangeImg(basePath + bookOrderBean.getExchangeImg());
				// Logistics info is fetched inside map for each order in turn, using that order's
				// logistic code and number. The enriched order is the map result because
				// setEbusinessOrderHandleBean returns it.
				final EbusinessOrderHandleBean bookOrderBean1 = ServiceUrls.fetchLogisticInfo(bookOrderBean.getLogisticCode(), bookOrderBean.getLogisticNo());
				ServiceUrls.processOrderHandle(bookOrderBean1);
				return bookOrderBean.setEbusinessOrderHandleBean(bookOrderBean1);
			}
		}).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
			@Override
			public void call() {
				if (swipeRefresh != null) {
					swipeRefresh.setRefreshing(false);
				}
			}
		}).subscribe(new CancelableSubscriber<StuffOrderBean.BookOrderBean>() {
			@Override
			public void onStart() {
				super.onStart();
				// Clearing here, before the first item, drops the previous load's orders so a
				// refresh does not duplicate them.
				orders.clear();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				mChangingfacesStufforder.showNetErrorView();
			}

			@Override
			public void onNext(StuffOrderBean.BookOrderBean o) {
				addOrder(o);
			}

			@Override
			public void onCompleted() {
				// An empty result shows the empty view instead of an empty list; otherwise the
				// content view is shown and the adapter receives the filled list.
				if (CollectionUtil.isEmpty(orders)) {
					mChangingfacesStufforder.showEmptyView();
				} else {
					mChangingfacesStufforder.showContentView();
					adapter.setBookOrders(orders);
				}
			}

			public void addOrder(StuffOrderBean.BookOrderBean o) {
				orders.add(o);
			}
		});
		// Registering with the presenter ties the request to the presenter's subscription handling
		// rather than leaving it unmanaged.
		getPresenter().addSubscription(subscription);
	}

	/**
	 * Only groupPosition is used: an expanded group collapses, and a collapsed one expands with
	 * animation.
	 */
	public void toggleGroup(StuffOrderBean.BookOrderBean bookOrder, int groupPosition, int childPosition) {
		if (groupListView.isGroupExpanded(groupPosition)) {
			groupListView.collapseGroup(groupPosition);
		} else {
			groupListView.expandGroup(groupPosition, true);
		}
	}

	/**
	 * Called by the adapter, which receives this fragment as its listener in onCreateView, and
	 * forwards the clicked order to toggleGroup.
	 */
	@Override
	public void onItemAction(Object item, int groupPosition, int childPosition) {
		toggleGroup((StuffOrderBean.BookOrderBean) item, groupPosition, childPosition);
	}

	private Unbinder unbinder;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_stufforder, container, false);
		unbinder = ButterKnife.bind(this, view);
		// Binding must come first because the refresh layout is the ChangingFaces success view,
		// and the list is found inside that layout.
		swipeRefresh = (BaseSwipeRefreshLayout) mChangingfacesStufforder.getView(ViewStatus.SuccessView);
		groupListView = (ExpandableListView) swipeRefresh.findViewById(R.id.expandablelistview);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders();
			}
		});
		adapter.setListener(this);
		groupListView.setAdapter(adapter);
		// Returning false leaves group clicks to ExpandableListView's default expand and collapse
		// handling.
		groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return false;
			}
		});
		// On error reload the loading view is shown first, then loadOrders replaces it with
		// content, empty or error.
		mChangingfacesStufforder.setOnErrorReloadListener(new OnErrorReloadListener() {
			@Override
			public void onReload(ViewStatus viewStatus) {
				mChangingfacesStufforder.showLoadingView();
				loadOrders();
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound ChangingFaces field once the view is gone.
		unbinder.unbind();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load starts only here, after onCreateView has set up the refresh layout, list
		// and adapter.
		loadOrders();
	}
}
