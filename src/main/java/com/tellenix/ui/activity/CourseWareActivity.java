/*
 * Shows courseware for the current app product: it loads a JSON description on a background
 * thread, then on the main thread shows a CourseWareFragment with an ad image and a pay button, or
 * an empty, error or net-error state. onCreate binds views, sets the reload listener, the toolbar
 * and the ad-close listener, then starts loadCourseWare; each reload calls it again. courseWare is
 * written by the worker thread and read by showCourseWare after the result is posted to
 * mainHandler.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.squareup.picasso.Picasso;
import com.tellenix.api.ApiUrls;
import com.tellenix.bean.CourseWareBean;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.fragment.CourseWareFragment;
import com.tellenix.ui.view.SpecialHeightImageView;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.Locale;

public class CourseWareActivity extends UsageTrackingActivity {

    @BindView(R.id.btn_ppt_pay)
    Button mBtnPptPay;
    @BindView(R.id.iv_ad_close)
    ImageView imageView;
    @BindView(R.id.imageAd)
    SpecialHeightImageView scaleImageView;
    @BindView(R.id.rl_ad)
    RelativeLayout mRlAdLayout;
    @BindView(R.id.changeFaces)
    ChangingFaces mChangingFaces;

    /**
     * Set only by a successful, non-empty load; a failed or empty reload keeps whatever value an
     * earlier load left.
     */
    private CourseWareBean courseWare;

    public static void start(Context context) {
        Intent i = new Intent(context, CourseWareActivity.class);
        context.startActivity(i);
    }

    /**
     * Despite the name, it only makes the close icon hide the ad layout.
     */
    private void getPlayerView() {

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlAdLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadCourseWare() {
        // Loading is shown at once; every branch below posts a final state back to the main
        // thread.
        mChangingFaces.setViewStatus(ViewStatus.LoadingView);
        ThreadUtil.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Without a network no request is made and the net-error view is shown.
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    String url = ApiUrls.getCoursewaresUrl(EverStarApplication.appProduct.getProductType());
                    try {
                        // NetFirst is passed so the network is asked first.
                        String json = NetUtil.getInstance(getApplicationContext()).loadString(NetUtil.CachePolicy.NetFirst, url);
                        // An empty response leaves courseWare unchanged; on the first load it
                        // stays null and showCourseWare shows the error view.
                        if (!TextUtils.isEmpty(json)) {
                            courseWare = CourseWareBean.objectFromData(json);
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCourseWare();
                            }
                        });
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mChangingFaces.setViewStatus(ViewStatus.ErrorView);
                            }
                        });
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mChangingFaces.setViewStatus(ViewStatus.NetErrorView);
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载课件
     */
    private void showCourseWare() {
        // Status 0 with a non-empty list gives the empty view and no pay button; status 1 shows
        // the full page; any other status with a non-empty list sets nothing, so the loading view
        // stays.
        if (courseWare != null && !CollectionUtil.isEmpty(courseWare.getList())) {
            if (courseWare.getStatus() == 0) {
                mBtnPptPay.setVisibility(View.GONE);
                mChangingFaces.setViewStatus(ViewStatus.EmptyView);
            } else if (courseWare.getStatus() == 1) {
                // Price is formatted into the ppt_pay string with the default locale.
                mBtnPptPay.setText(String.format(Locale.getDefault(), getString(R.string.ppt_pay), courseWare.getPrice()));
                mChangingFaces.setViewStatus(ViewStatus.SuccessView);
                CourseWareFragment fragment = CourseWareFragment.newInstance(courseWare);
                scaleImageView.setHeightRatio(0.3f);
                mRlAdLayout.setVisibility(View.VISIBLE);
                mBtnPptPay.setVisibility(View.VISIBLE);
                if (courseWare.getStatus() == 1) {
                    // Base path and image name are joined with no separator added, so the base
                    // path must already end where the name begins.
                    String url = courseWare.getBasepath() + courseWare.getAdImg();
                    // Placeholder and error use the same drawable, and fit() sizes the image to
                    // the view's bounds.
                    Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.errloading_ad_large).error(R.drawable.errloading_ad_large).fit().into(scaleImageView);
                }
                mBtnPptPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseWare.getStatus() == 1) {
                            // The order is of type Book, for the courseware price id as a string,
                            // named after the product's Chinese name plus a fixed suffix, at the
                            // courseware price.
                            final OrderDoorBell doorBell = new OrderDoorBell(OrderType.Book, String.valueOf(courseWare.getPriceId()),
                                    AppProductManager.getInstance().getProduct().getProductCnName() + "课件纸质版", courseWare.getPrice(), false, true);
                            OrderActivity.start(CourseWareActivity.this, doorBell);
                        }
                    }
                });
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Each successful load replaces whatever fragment the container already holds.
                transaction.replace(R.id.ppt_container, fragment, fragment.getClass().getName()).commit();
            }
        } else if (courseWare == null) {
            mChangingFaces.setViewStatus(ViewStatus.ErrorView);
        } else if (CollectionUtil.isEmpty(courseWare.getList())) {
            mChangingFaces.setViewStatus(ViewStatus.EmptyView);
        }
    }

    /**
     * Hides the title, gives the navigation icon a back action with a content description, and
     * sets the toolbar title.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.fanhui);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolbar.setNavigationContentDescription("返回");
            toolbar.setTitle("视频课件");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt);
        ButterKnife.bind(this);
        // The retry calls loadCourseWare directly, which itself switches to the loading view.
        mChangingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                loadCourseWare();
            }
        });
        initToolbar();
        getPlayerView();
        // Runs last, so the views and listeners are ready when the result is posted.
        loadCourseWare();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
