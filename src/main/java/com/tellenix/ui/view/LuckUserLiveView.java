/*
 * Banner that fetches the lucky users for the current product and cycles through them on a
 * two-page MyViewFlipper. Attaching to a window starts loadData and detaching calls stopLoading.
 * loadData fetches on an IO thread and delivers on the main thread, after which setViewState shows
 * one of the loading, error, empty or flipper views. Each page change calls onChildChanged, which
 * fills one page from luckUsers at currentIndex and advances that index around the list, so
 * successive pages show successive users.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.LuckUserList;
import com.tellenix.api.ServiceFactory;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.activity.LuckBuyHistoryActivity;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LuckUserLiveView extends LinearLayout implements MyViewFlipper.OnChangeListener {
    /**
     * Limits setViewState arguments at compile time to the four STATE constants; with source
     * retention nothing is kept at runtime.
     */
    @IntDef({STATE_CONTENT, STATE_ERROR, STATE_LOADING, STATE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewState {
    }

    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_CONTENT = 2;
    public static final int STATE_EMPTY = 3;

    public static final String TAG = "LuckUserLiveView";
    private View errorView;
    private View emptyView;
    private View loadingView;
    private MyViewFlipper viewFlipper;
    /**
     * Last non-empty list received; it is final, so it is only cleared and refilled in place.
     */
    private final List<LuckUserList.LuckUserBean> luckUsers = new ArrayList<>();
    /**
     * Active fetch, cancelled by stopLoading before a new one starts and on detach.
     */
    private Subscription subscription;
    /**
     * Position in luckUsers of the next user to show; it wraps to 0 after the last one.
     */
    private int currentIndex = 0;

    public LuckUserLiveView(Context context) {
        this(context, null);
    }

    public LuckUserLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckUserLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_luck_user_live, this);
        errorView = findViewById(R.id.ll_loading_error);
        // Tapping the error view retries the fetch.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadingView = findViewById(R.id.ll_loading);
        emptyView = findViewById(R.id.ll_loading_empty);

        viewFlipper = (MyViewFlipper) findViewById(R.id.view_flipper);
        // Exactly two pages are created; onChildChanged maps indexes 1 and 2 onto them.
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_luck_buy_live, viewFlipper, false);
            viewFlipper.addView(view, CollectionUtil.childLayoutParams());
        }
        viewFlipper.setOnChangeListener(this);
        setViewState(STATE_LOADING);
    }

    public void stopLoading() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
        }
    }

    @Override
    public void onChildChanged(int index) {
        try {
            // MyViewFlipper passes the index given to setDisplayedChild, which
            // ViewAnimator.showNext sends as the current child plus one. So 1 selects page 0 and 2
            // selects page 1, and the page filled is the one just flipped away from. Any other
            // index finds no child and returns.
            View childView = viewFlipper.getChildAt(index - 1);
            if (childView == null) {
                LogUtil.info(TAG, "childView =null");
                return;
            }
            CircleImageView headView = (CircleImageView) (childView.findViewById(R.id.user_icon));
            if (headView == null) {
                return;
            }

            TextView tvTitle1 = (TextView) childView.findViewById(R.id.tv_title1);
            TextView tvDesc1 = (TextView) childView.findViewById(R.id.tv_desc1);
            // With luckUsers empty this get throws, and the catch below logs it.
            LuckUserList.LuckUserBean luckUserBean = luckUsers.get(currentIndex);
            if (SpanUtil.hasText(luckUserBean.getUserIconUrl())) {
                Picasso.with(headView.getContext()).load(luckUserBean.getUserIconUrl())
                        .placeholder(R.drawable.ic_luck_buy_icon_place_holder)
                        .error(R.drawable.ic_luck_buy_icon_place_holder)
                        .into(headView);
            }
            tvTitle1.setText(SpanUtil.formatUsername(luckUserBean.getUsername()));
            // getGetTime is treated by Date as epoch milliseconds and formatted as a calendar day
            // in the default locale.
            String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(luckUserBean.getGetTime()));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(dateStr);
            spannableStringBuilder.append("    中奖");
            spannableStringBuilder.append(SpanUtil.colored(luckUserBean.getEvent_name(), getContext().getResources().getColor(R.color.textColorRed)));
            tvDesc1.setText(spannableStringBuilder);
            // Advances after filling so the next page gets the next user; with 3 users the index
            // runs 0, 1, 2, 0.
            currentIndex++;
            if (currentIndex >= luckUsers.size()) {
                currentIndex = 0;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    public void loadData() {
        // Cancels any earlier request and stops flipping, so an older fetch no longer delivers
        // into luckUsers.
        stopLoading();
        setViewState(STATE_LOADING);

        subscription =
                ServiceFactory.createMobileServiceRx().getHistoryLucky(AppProductManager.getInstance().getProduct().getProductType())
                        .map(new Func1<LuckUserList, List<LuckUserList.LuckUserBean>>() {
                            @Override
                            public List<LuckUserList.LuckUserBean> call(LuckUserList luckUserList) {
                                return luckUserList.getLuckUserBeen();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CancelableSubscriber<List<LuckUserList.LuckUserBean>>() {
                            @Override
                            public void onNext(List<LuckUserList.LuckUserBean> luckUserList) {
                                // A result that CollectionUtil.isEmpty rejects leaves the previous
                                // list in place, so onCompleted shows content again if earlier
                                // users exist.
                                if (!CollectionUtil.isEmpty(luckUserList)) {
                                    luckUsers.clear();
                                    luckUsers.addAll(luckUserList);
                                    // Clamps the old position into the new list; an index of 5
                                    // with a new list of 3 users becomes 2.
                                    currentIndex = Math.min(luckUserList.size() - 1, currentIndex);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // The state is chosen only on completion, from whatever luckUsers
                                // then holds.
                                updateViewState();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setViewState(STATE_ERROR);
                            }
                        });
    }

    public void updateViewState() {
        if (CollectionUtil.isEmpty(luckUsers)) {
            setViewState(STATE_EMPTY);
        } else {
            setViewState(STATE_CONTENT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach triggers a fresh fetch, and detach cancels it again.
        loadData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }


    /**
     * Hides all four child views first, so only the view for the requested state ends up visible.
     * Each state also decides whether tapping the banner opens LuckBuyHistoryActivity, and whether
     * flipping runs.
     */
    public void setViewState(@ViewState int state) {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        viewFlipper.setVisibility(GONE);

        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(VISIBLE);
                viewFlipper.stopFlipping();
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LuckBuyHistoryActivity.start(view.getContext());
                    }
                });
                break;
            case STATE_ERROR:
                errorView.setVisibility(VISIBLE);
                setOnClickListener(null);
                viewFlipper.stopFlipping();
                break;
            case STATE_CONTENT:
                viewFlipper.setVisibility(VISIBLE);
                viewFlipper.startFlipping();
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LuckBuyHistoryActivity.start(view.getContext());
                    }
                });
                // Fills both pages at once instead of waiting for the first flip, which uses up
                // two users. With 3 users and currentIndex 0, page 0 gets user 0, page 1 gets user
                // 1, and currentIndex ends at 2.
                onChildChanged(1);
                onChildChanged(2);
                break;
            case STATE_EMPTY:
                setOnClickListener(null);
                emptyView.setVisibility(VISIBLE);
                viewFlipper.stopFlipping();
                break;
        }
    }
}
