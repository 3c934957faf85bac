/*
 * Confirms a lucky-buy payment by polling the server until the luck codes of one payment order
 * appear. onCreate reads the stage, event and pay-order number from the intent, wires the toolbar
 * and reload action, and calls getPlayerView, which shows a loading state and starts polling. When
 * the matching code arrives, showJoinResult writes the stage and code into the view, updates
 * stageNo, hides the join button and posts a successful LuckBuy OrderMessage on the default
 * EventBus. The latest full response is kept so the code dialog can list every code, and the
 * remaining buttons open the stage detail or the lucky-buy screen and close this one.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.LuckBuyLatestLuckCodes;
import com.tellenix.bean.doorbell.LuckyBuyDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.api.ServiceFactory;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.view.PressAlphaTextView;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LuckBuyJoinStateActivity extends UsageTrackingActivity {


    @BindView(R.id.toobar)
    Toolbar mToobar;
    @BindView(R.id.tv_join_success)
    TextView mTvJoinSuccess;
    @BindView(R.id.tv_join_num)
    TextView mTvJoinNum;
    @BindView(R.id.tv_open_game_time)
    TextView mTvOpenGameTime;
    @BindView(R.id.tv_look_opening_state)
    PressAlphaTextView mTvLookOpeningState;
    @BindView(R.id.tv_game_sample_role)
    TextView mTvGameSampleRole;
    @BindView(R.id.tv_play_again)
    TextView mTvPlayAgain;
    @BindView(R.id.tv_join_game)
    PressAlphaTextView mTvJoinGame;


    /**
     * Starts as the intent's DATA1 value and is replaced by the stage of the matched code; the
     * stage detail button uses whichever value is current.
     */
    private int stageNo;
    private int eventId;
    /**
     * Compared with TextUtils.equals, so a null value matches only codes whose own order number is
     * null.
     */
    private String payOrderNo;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces2;

    /**
     * Each call, including each reload after an error, shows the loading view and starts a new
     * poll.
     */
    private void getPlayerView() {
        mChangeFaces2.showLoadingView();

        // Used twice in the chain: takeUntil stops polling after the first detail for this order,
        // and filter drops every other detail.
        Func1<LuckBuyLatestLuckCodes.Detail, Boolean> filterOutDetail = new Func1<LuckBuyLatestLuckCodes.Detail, Boolean>() {
            @Override
            public Boolean call(LuckBuyLatestLuckCodes.Detail detail) {
                return TextUtils.equals(payOrderNo, detail.getPayOrderNo());
            }
        };

        // Polls every 10 seconds until the codes of this payment order show up
        Subscription subscription = ServiceFactory.createDownloadService().getLuckBuyLatestCodes(UserInfo.getInstance().getUsername(), eventId)
                .flatMap(new Func1<LuckBuyLatestLuckCodes, Observable<LuckBuyLatestLuckCodes.Detail>>() {
                    // Keeps the whole response for the code dialog, then emits its codes one at a
                    // time.
                    @Override
                    public Observable<LuckBuyLatestLuckCodes.Detail> call(LuckBuyLatestLuckCodes latestLuckCodes) {
                        latestCodes = latestLuckCodes;
                        return Observable.from(latestLuckCodes.getQcodes());
                    }
                })
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        // Resubscribes to the request 10 seconds after each response completes,
                        // which turns a single request into a poll.
                        return observable.delay(10, TimeUnit.SECONDS);
                    }
                })
                .retry(3)
                .takeUntil(filterOutDetail)
                .filter(filterOutDetail)
                .take(10)
                .toSortedList(new Func2<LuckBuyLatestLuckCodes.Detail, LuckBuyLatestLuckCodes.Detail, Integer>() {
                    // Only details that passed takeUntil and filter reach the sort, so the list
                    // holds at most the one detail for this order. Example: a poll returning codes
                    // for orders A and B while payOrderNo is B lets only B's detail through, and
                    // polling stops there.
                    @Override
                    public Integer call(LuckBuyLatestLuckCodes.Detail detail, LuckBuyLatestLuckCodes.Detail detail1) {
                        return detail.getQcode().compareTo(detail1.getQcode());
                    }
                })
                .concatMap(new Func1<List<LuckBuyLatestLuckCodes.Detail>, Observable<LuckBuyLatestLuckCodes.Detail>>() {
                    @Override
                    public Observable<LuckBuyLatestLuckCodes.Detail> call(List<LuckBuyLatestLuckCodes.Detail> details) {
                        // Turns the sorted list back into single details for onNext.
                        return Observable.from(details);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<LuckBuyLatestLuckCodes.Detail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Reached once the request has failed and its three retries are used up;
                        // the reload listener then restarts the poll.
                        mChangeFaces2.showErrorView();
                    }

                    @Override
                    public void onNext(LuckBuyLatestLuckCodes.Detail detail) {
                        // Runs for the matched detail, then switches the container from loading to
                        // content.
                        showJoinResult(detail);
                        mChangeFaces2.showContentView();
                    }
                });

        // Added to the base activity's destroy tasks, the only place this poll's subscription is
        // kept.
        getDestroyTasks().add(subscription);


    }

    /**
     * Extras go under DATA1 (stage), DATA2 (event) and DATA3 (pay order), the keys onCreate reads;
     * the parameter order differs from the key order.
     */
    public static void start(Context context, int eventId, int stageNo, String payOrderId) {
        Intent intent = new Intent(context, LuckBuyJoinStateActivity.class);
        intent.putExtra("DATA1", stageNo);
        intent.putExtra("DATA2", eventId);
        intent.putExtra("DATA3", payOrderId);
        context.startActivity(intent);
    }

    /**
     * Written on the io thread inside flatMap after each response and read on the main thread by
     * the code-list click; null until the first response.
     */
    private LuckBuyLatestLuckCodes latestCodes;


    /**
     * Example: stage 12 and code 100035 show as the stage label and 12, then the code label and
     * 100035 in red, followed by an ellipsis.
     */
    private void showJoinResult(LuckBuyLatestLuckCodes.Detail detail) {
        mTvJoinNum.setText(new SpannableStringBuilder()
                .append("参与期号：")
                .append("" + detail.getStageNo())
                .append(",")
                .append("奖券号:")
                .append(SpanUtil.colorText(detail.getQcode(), Color.RED))
                .append("..."));

        // Replaces the intent's stage, so the detail screen opens the stage the code belongs to.
        stageNo = detail.getStageNo();

        mTvJoinGame.setVisibility(View.GONE);
        // Tells other screens that the LuckBuy order for this event succeeded; posted once for
        // each matched detail shown.
        OrderMessage orderMessage = new OrderMessage(OrderType.LuckBuy, false, String.valueOf(eventId), OrderMessage.Status.Success);
        EventBus.getDefault().post(orderMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_buy_join_success);
        ButterKnife.bind(this);
        // Missing int extras default to 0.
        stageNo = getIntent().getIntExtra("DATA1", 0);
        eventId = getIntent().getIntExtra("DATA2", 0);
        payOrderNo = getIntent().getStringExtra("DATA3");

        mToobar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reload re-runs the whole poll, loading view included.
        mChangeFaces2.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                getPlayerView();
            }
        });

        getPlayerView();
    }

    @OnClick({R.id.tv_join_num, R.id.tv_look_opening_state, R.id.tv_play_again, R.id.tv_join_game})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Lists every code in the latest response, not only the matched one; does nothing
            // before the first response or when the response has no codes.
            case R.id.tv_join_num:
                if (latestCodes == null) return;
                List<LuckBuyLatestLuckCodes.Detail> details = latestCodes.getQcodes();
                if (CollectionUtil.isEmpty(details)) return;
                String[] items = new String[details.size()];
                for (int i = 0; i < details.size(); i++) {
                    items[i] = details.get(i).getQcode();
                }
                new AlertDialog.Builder(activity)
                        .setTitle("抽奖号码")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping a code only closes the dialog; the OK button's empty
                                // listener relies on the dialog closing itself.
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

                break;
            case R.id.tv_look_opening_state:
                // Uses the stageNo field, which holds the matched stage once a result has been
                // shown.
                LuckyBuyDoorBell doorBell = new LuckyBuyDoorBell(eventId, stageNo);
                LuckBuyDetailActivity.start(activity, doorBell);
                finish();
                break;
            // Both this case and the next open the lucky-buy screen and close this one.
            case R.id.tv_play_again:
                LuckyBuyActivity.start(activity);
                finish();
                break;
            case R.id.tv_join_game:
                LuckyBuyActivity.start(activity);
                finish();
                break;
        }
    }
}
