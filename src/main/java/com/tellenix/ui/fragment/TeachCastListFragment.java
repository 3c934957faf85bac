/*
 * Shows the current week's live-teaching timetable for the active product in a RecyclerView, with
 * pull-to-refresh, error reload, a share menu and a prompt after a successful audition payment.
 * onCreateView inflates the layout, registers with EventBus and binds the app bar fields;
 * onViewCreated then wires the remaining views in initViews and starts loadTeachCastList. Each
 * load fetches the timetable on an io thread and sorts the items by start time. It resolves each
 * item's status against the response's class ids and prefixes non-empty URLs with the base path,
 * then builds a fresh adapter on the main thread. Session events and a successful share result
 * each trigger a reload.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.ChangingFaces;
import com.oblelio.views.LoadingDialog;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.LiveReservation;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.api.ApiUrls;
import com.tellenix.api.ServiceFactory;
import com.tellenix.task.UserLoginTask.SessionEvent;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.live.QqGroupJoiner;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.adapter.TeachCastAdapter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.DateUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 教学直播列表
 */
public class TeachCastListFragment extends BaseMvpFragment {

	public static final String TAG = "TeachCastListFragment";

	/**
	 * onActivityResult reloads the list only for this request code together with RESULT_OK.
	 */
	public static final int REQUEST_CODE_SHARE = 110;

	public static TeachCastListFragment newInstance() {
		Bundle args = new Bundle();
		TeachCastListFragment fragment = new TeachCastListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	Toolbar toolbar;
	MySwipyRefreshLayout swipeRefresh;
	RecyclerView recyclerView;
	ChangingFaces changingFaces;
	/**
	 * Latest timetable response. It is set on the io thread during a load and read on the main
	 * thread by updateAdapter for its base path.
	 */
	private TeachCastListBean teachCastListBean;
	/**
	 * Replaced by a new instance after every load that returns at least one item.
	 */
	private TeachCastAdapter adapter;
	private TextView titleView;

	/**
	 * Must run after onCreateView, because it needs getView() to be non-null and uses mAppbar,
	 * which is bound there.
	 */
	private void initViews() {
		changingFaces = (ChangingFaces) getView().findViewById(R.id.changeFaces);
		toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		toolbar.inflateMenu(R.menu.teachlive);
		// A logged-in user gets the share dialog, and anyone else is sent to the login screen.
		// Returning true marks the click as handled either way.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (UserInfo.getInstance().hasLogin()) {
					// The share link is built from the product type and the user's phone number,
					// and the share text is filled with the product's Chinese name.
					AppDialogs.showShareDialogWithResIcon(getActivity(), ApiUrls.getLiveShareUrl(AppProductManager.getInstance().getProduct().getProductType(), UserInfo.getInstance().getPhoneNum(), ""), String.format(Locale.getDefault(), getString(R.string.teachcast_shareContent), AppProductManager.getInstance().getProduct().getProductCnName()), R.drawable.ic_launcher, new PlatformActionListener() {
						@Override
						public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
							LogUtil.debug(TAG, "onCompilete");
							final LoadingDialog loadingDialog = LoadingDialog.show(getContext());
							loadingDialog.show();
							ServiceFactory
								.createMobileServiceRx()
								.insertShare(UserInfo.getInstance().getPhoneNum(), String.valueOf(0), AppProductManager.getInstance().getProduct().getProductType())
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LiveReservation>() {
									@Override
									public void onCompleted() {
										loadingDialog.dismiss();
									}

									@Override
									public void onError(Throwable e) {
										loadingDialog.dismiss();
										ToastUtil.show("向服务器发送分享记录错误:\n" + e.getMessage(), 0);
									}

									@Override
									public void onNext(LiveReservation liveReservation) {
										if ("200".equals(liveReservation.getRet())) {
											ToastUtil.show("分享成功", 0);
										}
									}
								});

						}

						@Override
						public void onError(Platform platform, int i, Throwable throwable) {

						}

						@Override
						public void onCancel(Platform platform, int i) {

						}
					});
				} else {
					ActivityUtils.start(getActivity(), Login2Activity.class);
				}
				return true;
			}
		});
		mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				// An offset of 0 means the app bar is fully expanded. Refresh is allowed only
				// then, so a pull while the bar is partly collapsed does not trigger a reload.
				swipeRefresh.setEnabled(i == 0);
			}
		});
		changingFaces = (ChangingFaces) getView().findViewById(R.id.changeFaces);
		// The list lives inside the ChangingFaces success view, while the refresh layout is looked
		// up in the fragment's own view.
		recyclerView = (RecyclerView) changingFaces.getView(ViewStatus.SuccessView).findViewById(R.id.recyclerview);
		swipeRefresh = (MySwipyRefreshLayout) getView().findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				loadTeachCastList();
			}
		});
		titleView = (TextView) getView().findViewById(R.id.tv_title);
		updateTitle();
		// Error reload shows the loading view first, then loadTeachCastList replaces it with
		// content, empty or error.
		changingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
			@Override
			public void onReload(ViewStatus viewStatus) {
				changingFaces.showLoadingView();
				loadTeachCastList();
			}
		});
	}

	/**
	 * Fetches the timetable for the current product and username. subscribeOn puts the fetch, the
	 * sort and the per-item mapping on the io scheduler, and results arrive on the main thread.
	 */
	private void loadTeachCastList() {
		Observable<TeachCastListBean> teachCastListBeanObservable = ServiceFactory.createDownloadService().getTeachCastTimetable(AppProductManager.getInstance().getProduct().getProductType(), UserInfo.getInstance().getUsername());
		Subscription subscription = teachCastListBeanObservable.concatMap(new Func1<TeachCastListBean, Observable<? extends TeachCastListBean.TeachCastItemBean>>() {
			@Override
			public Observable<? extends TeachCastListBean.TeachCastItemBean> call(final TeachCastListBean teachCastListBean1) {
				// Kept in the field so that updateAdapter can later read the base path.
				teachCastListBean = teachCastListBean1;
				List<TeachCastListBean.TeachCastItemBean> list = teachCastListBean.getList();
				Collections.sort(list, new Comparator<TeachCastListBean.TeachCastItemBean>() {
					@Override
					public int compare(TeachCastListBean.TeachCastItemBean teachCastItemBean, TeachCastListBean.TeachCastItemBean t1) {
						// The comparison works on the long difference and returns only its sign,
						// so the result is never truncated to an int. Start times 100 and 250 give
						// -150, which returns -1, so the earlier item comes first.
						long diff = teachCastItemBean.getStartTime() - t1.getStartTime();
						if (diff == 0) {
							return 0;
						} else {
							if (diff > 0) {
								return 1;
							} else {
								return -1;
							}
						}
					}
				});
				return Observable.from(list).map(new Func1<TeachCastListBean.TeachCastItemBean, TeachCastListBean.TeachCastItemBean>() {
					@Override
					public TeachCastListBean.TeachCastItemBean call(TeachCastListBean.TeachCastItemBean teachCastItemBean) {
						// Each item's status is set from the response's class ids before it is
						// emitted.
						teachCastItemBean.ensureTeachcastStatus(teachCastListBean1.getClassIds());
						// Only non-empty URLs are prefixed, so an empty url or surl stays empty
						// instead of becoming the base path alone.
						if (!TextUtils.isEmpty(teachCastItemBean.getUrl())) {
							teachCastItemBean.setUrl(teachCastListBean1.getBasepath() + teachCastItemBean.getUrl());
						}
						if (!TextUtils.isEmpty(teachCastItemBean.getSurl())) {
							teachCastItemBean.setSurl(teachCastListBean1.getBasepath() + teachCastItemBean.getSurl());
						}
						return teachCastItemBean;
					}
				});
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
			@Override
			public void call() {
				// Runs after both success and error, so the refresh spinner always stops.
				if (swipeRefresh != null)
					swipeRefresh.setRefreshing(false);
			}
		}).subscribe(new CancelableSubscriber<TeachCastListBean.TeachCastItemBean>() {
			// Each load creates its own subscriber and so starts with an empty list; items from
			// earlier loads are never mixed in.
			List<TeachCastListBean.TeachCastItemBean> items = new ArrayList<>();

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(Throwable e) {
				LogUtil.error(TAG, e);
				// If the content view is not showing, the error view replaces it. If content is
				// already on screen, it stays visible and a network-error toast is shown instead.
				if (!ViewStatus.SuccessView.name().equals(changingFaces.getCurrentViewStatus())) {
					changingFaces.showNetErrorView();
				} else {
					ToastUtil.showMessage(changingFaces.getResources().getString(R.string.wangLuoCuoWu), true);
				}
			}

			@Override
			public void onNext(TeachCastListBean.TeachCastItemBean o) {
				addItem(o);
			}

			@Override
			public void onCompleted() {
				// With no items the empty view is shown; otherwise the content view is shown and a
				// new adapter is built from the collected items.
				if (CollectionUtil.isEmpty(items)) {
					changingFaces.showEmptyView();
				} else {
					changingFaces.showContentView();
					updateAdapter();
				}
			}

			public void addItem(TeachCastListBean.TeachCastItemBean o) {
				items.add(o);
			}

			private void updateAdapter() {
				// The adapter receives the base path, the sorted items and the share user name
				// taken from the host activity's launch Uri. The layout manager and title are set
				// again on each load.
				adapter = new TeachCastAdapter(teachCastListBean.getBasepath(), items, getShareUserName());
				recyclerView.setAdapter(adapter);
				recyclerView.setLayoutManager(new LinearLayoutManager(activity));
				updateTitle();
			}
		});
		getPresenter().addSubscription(subscription);
	}

	/**
	 * The product's Chinese name and the timetable string together form a format string, whose
	 * placeholder is filled with the current week of the year from DateUtil.
	 */
	private void updateTitle() {
		String content = AppProductManager.getInstance().getProduct().getProductCnName() + "\n" + getString(R.string.week_of_year_time_table);
		titleView.setText(String.format(content, DateUtil.getChineseWeekOfYear(System.currentTimeMillis())));
	}

	/**
	 * Runs on the main thread, and acts only on a successful LiveAudition order. It offers to
	 * enter the live classroom using the liveId, share fields, courseId and the value stored under
	 * detailUrl from the message data.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOrderMessage(OrderMessage orderMessage) {
		if (orderMessage.getOrderType() == OrderType.LiveAudition && orderMessage.getStatus() == OrderMessage.Status.Success) {//试听
			final String liveId = (String) orderMessage.getData().get("liveId");
			final String shareUrl = (String) orderMessage.getData().get("shareUrl");
			final String title = (String) orderMessage.getData().get("shareTitle");
			final String shareDesc = (String) orderMessage.getData().get("shareDesc");
			final String teacherId = (String) orderMessage.getData().get("detailUrl");
			// The data map must hold courseId as an Integer, because it is unboxed here.
			final int courseId = (Integer) orderMessage.getData().get("courseId");
			final AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("支付成功,立即进入直播课堂？").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

					QqGroupJoiner.enterLiveClassroom(getContext(), courseId, liveId, teacherId, shareUrl, title, shareDesc);
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

				}
			}).show();
			// The buttons are recoloured after show(), since AlertDialog.getButton returns them
			// only once the dialog has been shown.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textColorGray));
		}
	}

	/**
	 * Any session event from the login task reloads the list, so it reflects the current user.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshEvent(SessionEvent sessionEvent) {
		loadTeachCastList();
	}

	/**
	 * Returns the ShareUserName query parameter of the Uri in the host activity's intent bundle; a
	 * Uri whose query holds ShareUserName=abc yields abc. Returns null when the host is not a
	 * Main2Activity or the bundle has no Uri.
	 */
	@Nullable
	public String getShareUserName() {
		if (getActivity() instanceof Main2Activity) {
			Bundle bundle = ((Main2Activity) getActivity()).getIntentBundle();
			Parcelable uri = bundle.getParcelable("Uri");
			String param = "ShareUserName";
			if (uri != null) {
				return ((Uri) uri).getQueryParameter(param);
			}
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SHARE) {
			if (resultCode == Activity.RESULT_OK) {
				loadTeachCastList();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teachcast, container, false);
		// Registration here is paired with unregister in onDestroyView, so events are received
		// only while the view exists.
		EventBus.getDefault().register(this);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@BindView(R.id.appbar)
	AppBarLayout mAppbar;
	@BindView(R.id.collapsing_toolbar)
	CollapsingToolbarLayout mCollapsingToolbar;
	@BindView(R.id.ll_content)
	CoordinatorLayout mLlContent;
	private Unbinder unbinder;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		unbinder.unbind();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		// initViews must finish before the first load, because the load's callbacks use the
		// refresh layout, the ChangingFaces container and the list.
		loadTeachCastList();
	}

}
