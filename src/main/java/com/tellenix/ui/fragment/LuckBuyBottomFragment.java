/*
 * Shows the current stage of one lucky-buy event: the user's own draw codes, the start time, an
 * event banner and the full pay list. Arguments from newInstance supply the event id, the draw
 * position and an optional prefetched LuckyBean. Without a bean, loadData fetches one off the main
 * thread. Every result is rendered by updateView. Pull-to-refresh, the error view's reload and a
 * matching LuckBuy OrderMessage all call loadData again, which replaces any fetch still running.
 * The shared luckyBean and buyCount fields hold the last rendered state, and the header's bound
 * views live from onCreateView until onDestroyView.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.ui.adapter.PayListAdapter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.LuckUserLiveView;
import com.tellenix.ui.view.LuckyBuyView;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LuckBuyBottomFragment extends BaseMvpFragment {
    public static final String TAG = "LuckBuyBottomFragment";


    /**
     * Found by hand in the state view, because ButterKnife here binds only the separately inflated
     * header view.
     */
    RecyclerView recyclerView;
    private MySwipyRefreshLayout refreshLayout;
    private int eventId;
    private LuckyBean luckyBean;
    private PayListAdapter adapter;
    private View headerView;
    /**
     * The banner currently inside mContainer, kept so the next update can remove it before adding
     * a new one.
     */
    private View luckyBuyBanner;
    /*布局注解*/
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.luck_user_live)
    LuckUserLiveView mLuckUserLive;
    private Unbinder unbinder;
    /**
     * The fetch in flight; loadData cancels it first, so only the latest request updates the
     * screen.
     */
    private Subscription subscription;
    private int luckPosition;//抽奖顺序
    /**
     * Number of pay-list entries whose user name equals the signed-in username, recounted on every
     * updateView and 0 before the first one.
     */
    private int buyCount;
    ChangingFaces2 statusView;

    /**
     * The bundle keys here must match the ones read in onViewCreated; a null luckyBean makes the
     * fragment fetch the stage itself.
     */
    public static LuckBuyBottomFragment newInstance(LuckyBean luckyBean, int eventId, int luckPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("eventIdKey", eventId);
        bundle.putInt("LuckPosition", luckPosition);
        bundle.putSerializable("LuckyBeanKey", luckyBean);
        LuckBuyBottomFragment fragment = new LuckBuyBottomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void loadData(int eventId) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = ServiceFactory.createMobileServiceRx()
                .getCurrentStageInfo(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        refreshLayout.setRefreshing(false);
                    }
                })
                .subscribe(new CancelableSubscriber() {

                    // Only stores the bean; the screen is redrawn in onCompleted, so if several
                    // items arrive, the last one is shown.
                    public void onLuckyBean(LuckyBean luckyBean1) {
                        luckyBean = luckyBean1;

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error view's reload listener set in onCreateView calls loadData
                        // again.
                        statusView.showNetErrorView();
                    }

                    @Override
                    public void onCompleted() {
                        statusView.showContentView();
                        updateView();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Assumes the stream emits LuckyBean objects; anything else fails this
                        // cast.
                        onLuckyBean((LuckyBean) o);
                    }
                });
        getPresenter().addSubscription(subscription);
    }

    /**
     * Needs a non-null luckyBean with a stage and an event, and needs the header views to be
     * bound.
     */
    private void updateView() {
        /*数据*/
        buyCount = 0;
        // qcode ends as the user's last matching code: entries "A" then "B" give buyCount 2, qcode
        // "B" and qcodes [A, B].
        String qcode = "";
        final List<String> qcodes = new ArrayList<>();
        List<LuckyBean.PayListBean> payList = luckyBean.getPayList();
        if (null != payList) {
            for (LuckyBean.PayListBean p : payList) {
                if (TextUtils.equals(UserInfo.getInstance().getUsername(), p.getUser_name())) {
                    qcodes.add(p.getQcode());
                    buyCount++;
                    qcode = p.getQcode();
                }
            }
        }

        // With no entries the text is not clickable, and any listener from an earlier update is
        // removed.
        if (buyCount == 0) {
            mTvDesc.setText("您没有参加本次活动,立即参与课程吧");
            mTvDesc.setOnClickListener(null);
            mTvDesc.setClickable(false);
        } else {
            mTvDesc.setClickable(true);
            mTvDesc.setText(String.format(Locale.getDefault(), getString(R.string.luckybuyselfInfo), buyCount, qcode));
            mTvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog lists every code of the user; tapping one just closes it.
                    if (!CollectionUtil.isEmpty(qcodes)) {
                        new AlertDialog.Builder(activity)
                                .setTitle("抽奖号码")
                                .setItems(qcodes.toArray(new String[qcodes.size()]), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .show();

                    }
                }
            });
        }

        mLuckUserLive.loadData();
        // start_time is passed to Date as epoch milliseconds and shown in local time.
        mTvStartTime.setText(String.format(Locale.getDefault(), getString(R.string.lucky_buy_startime), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(luckyBean.getStage().getStart_time()))));

        if (null != payList) {
            // Reverses the bean's own list in place; the count loop above has already run on the
            // original order.
            Collections.reverse(payList);
        }
        // Any exception while building the list or the banner is caught, printed and shown to the
        // user as a toast with the stack trace.
        try {
            /*添加adapter*/
            if (null == adapter) {
                adapter = new PayListAdapter();
            }

            // Headers are cleared before adding headerView, so repeated updates keep exactly one
            // header.
            adapter.removeAllHeaderView();
            adapter.addHeaderView(headerView);
            adapter.setNewData(payList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            Log.d(TAG, "" + recyclerView.getAdapter().getItemCount());

            LuckyBuyView.LuckyBuyViewBuilder luckyBuyViewBuilder = new LuckyBuyView.LuckyBuyViewBuilder(getActivity())
                    .addItem(1);
            // nowStage must parse as an integer, or the catch below handles it; the joined count
            // is the size of the whole pay list, covering all users.
            luckyBuyViewBuilder.setState(Integer.parseInt(luckyBean.getEvent().getNowStage()), 1)//活动状态
                    .setBackgroundRes(R.drawable.lucky_buy_main)//活动背景图
                    .setIconRes(R.drawable.icon_activitys_rule)//活动图标
                    .setRequirement(luckyBean.getEvent().getEventName(), luckyBean.getEvent().getPeopleNum(), payList == null ? 0 : payList.size(), 1);
            // Removing the old banner keeps a single banner in the container across refreshes.
            if (luckyBuyBanner != null) {
                mContainer.removeView(luckyBuyBanner);
            }
            luckyBuyBanner = luckyBuyViewBuilder.getLuckyBuyView();
            // After the banner is added, the host is cast to LuckyBuyActivity to report the buy
            // count and draw position; any other host throws and lands in the catch.
            mContainer.addView(luckyBuyBanner);
            ((LuckyBuyActivity) getActivity()).updateJoinTip(buyCount, luckPosition);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastWithDuration(Log.getStackTraceString(e), false);
        }
    }

    public LuckyBean getLuckyBean() {
        return luckyBean;
    }

    /**
     * Reloads only for LuckBuy orders whose product id string equals this event id, e.g. eventId
     * 42 matches "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage message) {
        if (message.getOrderType() == OrderType.LuckBuy) {
            if (TextUtils.equals(String.valueOf(eventId), message.getProduceId())) {
                loadData(eventId);
                LogUtil.d(TAG, "购买后刷新");
            }

        }
    }

    public int getBuyCount() {
        return buyCount;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is the ChangingFaces2 status view; the refresh layout and the list live inside
        // it.
        statusView = (ChangingFaces2) inflater.inflate(R.layout.fragment_lucybuy_bottom, container, false);
        refreshLayout = (MySwipyRefreshLayout) statusView.findViewById(R.id.swipe_refresh);

        recyclerView = (RecyclerView) statusView.findViewById(R.id.recyclerview);
        // The header is inflated on its own and bound with ButterKnife; it becomes the adapter
        // header in updateView.
        headerView = inflater.inflate(R.layout.layout_luck_buy_top, container, false);
        unbinder = ButterKnife.bind(this, headerView);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        statusView.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                statusView.showLoadingView();
                loadData(eventId);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadData(eventId);
            }
        });
        return statusView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the header's bound fields.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the arguments set by newInstance.
        Bundle arg = getArguments();
        luckPosition = arg.getInt("LuckPosition");
        eventId = arg.getInt("eventIdKey");
        // The loading view shows until a fetch completes; with a prefetched bean, content is shown
        // right after rendering.
        statusView.showLoadingView();
        luckyBean = (LuckyBean) arg.getSerializable("LuckyBeanKey");
        if (luckyBean == null) {
            loadData(eventId);
        } else {
            updateView();
            statusView.showContentView();
        }
    }


}
