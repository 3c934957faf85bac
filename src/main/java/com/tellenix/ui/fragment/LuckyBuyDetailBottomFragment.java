/*
 * Shows the detail of one stage of a lucky-buy event: it fetches the stage, renders the header,
 * the purchase list and a status card, and keeps the hosting LuckBuyDetailActivity in sync.
 * onCreateView reads the event id and stage number from the arguments and starts loadDetail.
 * loadDetail runs the request on an IO thread, stores the response through onNext, then in
 * onCompleted calls updateViews or shows the network error view. Pull-to-refresh, the error reload
 * action and any LuckBuy OrderMessage on EventBus repeat the same load. The @BindView fields live
 * in a separately inflated header that is re-attached to the list adapter on each render.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.ui.activity.LuckBuyDetailActivity;
import com.tellenix.ui.adapter.PayListAdapter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.view.LuckUserLiveView;
import com.tellenix.ui.view.LuckyBuyView;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.util.CollectionUtil;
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LuckyBuyDetailBottomFragment extends BaseMvpFragment {

    /**
     * Argument keys written by newInstance and read back in onCreateView, where a missing key
     * yields 0.
     */
    public static final String EXTRA_EVENT_ID = "eventId";
    public static final String EXTRA_STAGE_NO = "stageNo";

    /**
     * These bound fields are resolved against headerView, not the fragment root, by
     * ButterKnife.bind in onCreateView, so they stay null until that call.
     */
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.luck_user_live)
    LuckUserLiveView mLuckUserLive;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.container)
    FrameLayout mContainer;

    private ChangingFaces2 changingFaces;

    private int eventId;

    RecyclerView recyclerView;
    private int stageNo;

    /**
     * Written only by onNext and read by onCompleted and updateViews; a failed refresh leaves the
     * previous response in place.
     */
    private LuckyBean luckyBean;
    private MySwipyRefreshLayout refreshLayout;
    /**
     * Both counters hold the totals from the last updateViews run and are reset to zero at its
     * start.
     */
    private int luckyUserEntries;//幸运用户的参与次数
    private int payCount;//我的购买次数
    /**
     * Ends up holding the code of the last purchase by the current user, in the order the server
     * returned them, since the list is reversed only after counting.
     */
    private String lotteryCode;//抽奖编号
    /**
     * Created once and reused, so each refresh only swaps its data and header.
     */
    private PayListAdapter payListAdapter;
    /**
     * Inflated from layout_luck_buy_top in onCreateView and added to the adapter as its only
     * header on every render.
     */
    private View headerView;


    public static LuckyBuyDetailBottomFragment newInstance(int eventId, int stageNo) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_EVENT_ID, eventId);
        bundle.putInt(EXTRA_STAGE_NO, stageNo);
        LuckyBuyDetailBottomFragment fragment = new LuckyBuyDetailBottomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requires a non-null luckyBean and bound header views; it turns the response into the
     * description text, one of four status cards, the start time and the reversed purchase list,
     * and reports the join state to the hosting activity.
     */
    private void updateViews() {
        payCount = 0;
        luckyUserEntries = 0;
        String userName = UserInfo.getInstance().getUsername();
        String luckyUserName = luckyBean.getStage().getLucky_user();
        List<LuckyBean.PayListBean> payList = luckyBean.getPayList();
        // Collects every code the current user holds for this stage; it is final so the click
        // listener below can show the list later.
        final List<String> codes = new ArrayList<>();//lotteryCode数组
        long timeConsuming = 0;
        if (payList != null) {  //遍历已购列表
            for (LuckyBean.PayListBean pay : payList) {
                if (pay.getUser_name().equals(userName)) {   //是否有我

                    payCount++;//我的购买次数加一
                    lotteryCode = pay.getQcode();
                    codes.add(lotteryCode);

                }
                // Counts the lucky user's purchases and keeps the time value of the last one; for
                // example, if the lucky user owns purchases 2 and 5, luckyUserEntries becomes 2
                // and timeConsuming comes from purchase 5.
                if (!TextUtils.isEmpty(luckyUserName) && luckyUserName.equals(pay.getUser_name())) {  //是否有幸运用户

                    luckyUserEntries++;
                    timeConsuming = pay.getTimeser();
                }
            }
        }

        mLuckUserLive.loadData();
        // With no purchases the listener is cleared as well as disabled, so a dialog listener set
        // by an earlier refresh cannot fire.
        if (payCount == 0) {
            mTvDesc.setText("您没有参加本次活动,立即参与课程吧");
            mTvDesc.setOnClickListener(null);
            mTvDesc.setClickable(false);
        }else{
            mTvDesc.setClickable(true);
            // Shows the purchase count and the last code; for codes A, B and C this formats 3 and
            // C.
            mTvDesc.setText(String.format(Locale.getDefault(), getString(R.string.luckybuyselfInfo), payCount, lotteryCode));//购买次数和最后一个抽奖码
            mTvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lists every code in a dialog, and tapping any entry just dismisses it.
                    if (!CollectionUtil.isEmpty(codes)) {
                        new AlertDialog.Builder(activity)
                                .setTitle("抽奖号码")
                                .setItems(codes.toArray(new String[codes.size()]), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int w) {

                                    }
                                })
                                .show();
                    }
                }
            });
        }


        LuckyBuyView.LuckyBuyViewBuilder builder;

        // Compares both values as strings, so a match means this stage is the event's current one
        // and still running, which picks card mode 1 and reports the join state with both flags
        // false.
        if (String.valueOf(luckyBean.getEvent().getNowStage()).equals(String.valueOf(luckyBean.getStage().getStage_no()))){  //如果期号跟当前期号相同,说明活动正在进行中
            builder = new LuckyBuyView.LuckyBuyViewBuilder(getActivity())   //只需要Build出View就可以用了
                    .setMode(1)
                    .setStage(luckyBean.getStage().getStage_no(), 2)        //期数
                    .setStatusIcon(R.drawable.lucky_buy_detail1)          //设置图标
                    .setCalcIcon(R.drawable.icon_calc)
                    .setStatus("活动进行中")                                               //活动状态描述
                    .hideActionButton()
                    .setTip("1元购买" + luckyBean.getPrize().getName())                 //额外提示
                    .setEventInfo(luckyBean.getEvent().getEventName(), luckyBean.getEvent().getPeopleNum(),
                            payList == null ? 0 : payList.size(), 2);             //参与人数,人数可能为0
            ((LuckBuyDetailActivity)getActivity()).updateJoinState(luckyBean,payCount,false,false);

        }else{
            // For a finished stage the card depends on whether the current user bought in and, if
            // so, whether they are the lucky user.
            if (payCount > 0) {                           //我参与了并且已经开奖


                // TextUtils.equals returns false rather than throwing when either name is null.
                if (TextUtils.equals(userName,luckyUserName)) {//我是幸运用户
                    //中奖了


                    builder = new LuckyBuyView.LuckyBuyViewBuilder(getActivity())
                            .setMode(2)
                            .setStage(luckyBean.getStage().getStage_no(), 2)             //期数
                            .setStatusIcon(R.drawable.lucky_buy_detail2)   //设置图标
                            .setCalcIcon(R.drawable.icon_calc)
                            .setStatus("恭喜你已中奖")                                                 //活动结束
                            .setTip("您已获得" + luckyBean.getPrize().getPrice() + "元" + luckyBean.getPrize().getName())         //额外提示
                            .setActionButton("立即去学习>", new View.OnClickListener() { //添加按钮
                                @Override
                                public void onClick(View v) {
                                    MediaPlayDoorBell mediaPlayDoorBell=new MediaPlayDoorBell();
                                    mediaPlayDoorBell.setPriceId(String.valueOf(luckyBean.getPrize().getId()));
                                    MediaPlayActivity.start(getActivity(),mediaPlayDoorBell);
                                }
                            })
                            .setLuckyUser(luckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(luckyBean.getStage().getLucky_code()),
                                    luckyUserName, luckyUserEntries, timeConsuming)//幸运用户姓名,参与人数
                            .showActionButton();
                    ((LuckBuyDetailActivity) getActivity()).updateJoinState(luckyBean,payCount,true,true);
                } else {//未中奖,有主人
                    // Losing case: same finished-stage card without an action button, and the
                    // activity gets true, false instead of true, true.
                    builder = new LuckyBuyView.LuckyBuyViewBuilder(getActivity())
                            .setMode(2)
                            .setStage(luckyBean.getStage().getStage_no(), 2)             //期数
                            .setStatusIcon(R.drawable.lucky_buy_detail2)//设置图标
                            .setCalcIcon(R.drawable.icon_calc)
                            .setStatus("很遗憾未中奖")                                                 //活动结束
                            .hideActionButton()
                            .setTip(luckyBean.getPrize().getPrice() + "元" + luckyBean.getPrize().getName() + "与您擦肩而过")  //额外提示
                            .setLuckyUser(luckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(luckyBean.getStage().getLucky_code()),
                                    luckyUserName, luckyUserEntries, timeConsuming);//幸运用户姓名,参与人数
                    ((LuckBuyDetailActivity)getActivity()).updateJoinState(luckyBean,payCount,true,false);
                }

            } else {//我没有参与

                // The user did not join a finished stage; the activity gets true, true, the same
                // flags as the winning case.
                builder = new LuckyBuyView.LuckyBuyViewBuilder(getActivity())
                        .setMode(2)
                        .setStage(luckyBean.getStage().getStage_no(), 2)              //期数
                        .setStatusIcon(R.drawable.lucky_buy_detail2)           //设置图标
                        .setCalcIcon(R.drawable.icon_calc)
                        .setStatus("本期已开奖")                                                       //活动结束
                        .setTip(luckyBean.getPrize().getPrice() + "元" + luckyBean.getPrize().getName() + "已有主人")   //额外提示
                        .hideActionButton()
                        .setLuckyUser(luckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(luckyBean.getStage().getLucky_code()),
                                luckyUserName, luckyUserEntries, timeConsuming);//幸运用户姓名,参与人数
                ((LuckBuyDetailActivity) getActivity()).updateJoinState(luckyBean,payCount,true,true);

            }

        }

        // start_time is passed to Date as milliseconds since the epoch and printed with second
        // precision.
        mTvStartTime.setText(String.format(Locale.getDefault(), getString(R.string.lucky_buy_startime), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(luckyBean.getStage().getStart_time()))));
        //添加头部的字段

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (payListAdapter == null) {

            payListAdapter = new PayListAdapter();
        }
        if (payList!=null){
            // Reverses the response list in place, after the counting loop has already used the
            // original order.
            Collections.reverse(payList);//反过来
        }
        // Removing before adding keeps exactly one header across repeated renders.
        payListAdapter.removeAllHeaderView();           //清除头部
        payListAdapter.addHeaderView(headerView);       //添加头部


        payListAdapter.setNewData(payList);
        recyclerView.setAdapter(payListAdapter);
        // Replaces the previous status card on every call, so the FrameLayout keeps a single child
        // across refreshes.
        mContainer.removeAllViews();
        mContainer.addView(builder.getLuckyBuyView());

    }

    /**
     * doOnTerminate runs after both success and error, so the pull-to-refresh spinner always
     * stops; the subscription is handed to the presenter.
     */
    private void loadDetail(int eventId, int stageNo) {
        Subscription subscription = ServiceFactory.createMobileServiceRx().getPriceStageInfo(eventId, stageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        refreshLayout.setRefreshing(false);
                    }
                })
                .subscribe(new Subscriber<LuckyBean>() {
                    // Writes the outer fragment field, because onCompleted reads luckyBean from
                    // there rather than from the emitted value.
                    public void setLuckyBean(LuckyBean bean) {
                        LuckyBuyDetailBottomFragment.this.luckyBean = bean;
                    }

                    @Override
                    public void onCompleted() {
                        // A null bean means no usable response, so the network error view is shown
                        // instead of rendering.
                        if (luckyBean == null) {
                            changingFaces.showNetErrorView();

                        } else {
                            updateViews();

                            changingFaces.showContentView();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        changingFaces.showNetErrorView();
                    }

                    @Override
                    public void onNext(LuckyBean luckyBean) {
                        setLuckyBean(luckyBean);

                    }


                });
        getPresenter().addSubscription(subscription);
    }


    /**
     * Delivered on the main thread because loadDetail ends by touching views; any order type other
     * than LuckBuy is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage orderMessage) {
        if (orderMessage.getOrderType() == OrderType.LuckBuy) {
            loadDetail(eventId,stageNo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout supplies the state switcher, the list and the refresh layout, while the
        // header is inflated separately and bound before it is attached.
        View view = inflater.inflate(R.layout.fragment_lucybuy_detail_bottom,container,false);
        changingFaces = (ChangingFaces2) view.findViewById(R.id.luckbuy_detail_changeFaces2);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (MySwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        headerView = inflater.inflate(R.layout.layout_luck_buy_top, container, false);
        ButterKnife.bind(this, headerView);
        // Registration here pairs with unregister in onDestroyView, so events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        eventId = bundle.getInt(EXTRA_EVENT_ID, 0);
        stageNo = bundle.getInt(EXTRA_STAGE_NO, 0);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                loadDetail(eventId,stageNo);


            }
        });

        changingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                // The error reload shows the loading view before fetching; pull-to-refresh relies
                // on its own spinner instead.
                changingFaces.showLoadingView();
                loadDetail(eventId, stageNo );
            }

        });
        // Initial fetch; the content stays hidden behind the state switcher until onCompleted or
        // onError.
        loadDetail(eventId, stageNo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
