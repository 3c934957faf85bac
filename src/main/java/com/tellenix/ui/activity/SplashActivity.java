/*
 * Runs the startup flow. It counts launches, checks resources with ResourceCheckTask and shows its
 * progress text, then starts the background service. After the check, a first run shows the guide
 * pager; otherwise an optional launcher image with a skip countdown is shown before the main
 * screen. startMain is reached from up to three paths (no image, skip tap, countdown end), so it
 * guards against running more than once.
 */
package com.tellenix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.service.EverStarService;
import com.tellenix.task.ResourceCheckTask;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.GuidePagerAdapter;
import com.tellenix.util.AppUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.prefs.SettingKeys;
import com.sytatia.escode.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：检查并安装题库资源，记录启动次数，启动后台服务；
 * 首次运行显示引导页，否则显示启动广告图（有的话）后进入主界面
 */
public class SplashActivity extends UsageTrackingActivity {

    /**
     * Log tag for the resource check result.
     */
    public static final String TAG = "SplashActivity";

    /**
     * 启动次数，主界面据此决定是否显示加群邀请
     */
    private static final String KEY_START_COUNT = "StartCount:versionCode:3621";

    private ImageView ivImageSplash;
    private TextView tvSplashVersion;
    private TextView tvSplashMessage;
    private TextView tvTimerLauncher;
    private ViewPager vpGuide;
    /**
     * Created only when the launcher image is shown; null otherwise, which onDestroy checks.
     */
    private ValueAnimator countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity2);
        ivImageSplash = (ImageView) findViewById(R.id.iv_image_splash);
        tvSplashVersion = (TextView) findViewById(R.id.tv_splash_version);
        tvSplashMessage = (TextView) findViewById(R.id.tv_splash_message);
        tvTimerLauncher = (TextView) findViewById(R.id.tv_timer_launcher);
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);

        tvSplashVersion.setText("版本  " + AppUtils.getVersionName(this));
        // Adds one to the stored launch count on each onCreate; a fresh install goes from 0 to 1.
        SpUtil.putInt2(KEY_START_COUNT, SpUtil.getInt(KEY_START_COUNT, 0) + 1);

        // The task reports progress text through showMessage into the message line and its final
        // boolean through onResult.
        ResourceCheckTask checkTask = new ResourceCheckTask(getApplicationContext()) {
            @Override
            protected void onResult(boolean resultValue) {
                onResourceChecked(resultValue);
            }

            @Override
            protected void showMessage(CharSequence text) {
                tvSplashMessage.setText(text);
            }
        };
        checkTask.startWork();
        getDestroyTasks().add(checkTask);
    }

    /**
     * 资源检查结束：失败时照常进入，主界面的数据检查会提示更新数据
     */
    private void onResourceChecked(boolean resultValue) {
        // Both true and false results continue the same way; a failure is only logged here.
        LogUtil.i(TAG, "resource check: " + resultValue);
        // The service's AppStart work reads the question data, so it starts once the data is in
        // place.
        EverStarService.startWithAction(getApplicationContext(), EverStarService.ServiceAction.AppStart);
        // FIRST_RUN defaults to true when no value is stored, so a fresh install sees the guide.
        if (SpUtil.getBoolean(SettingKeys.FIRST_RUN, true)) {
            showGuide();
        } else {
            showLauncherImage();
        }
    }

    /**
     * 首次运行的引导页，最后一页的按钮进入主界面
     */
    private void showGuide() {
        // The three pages are inflated with the pager as parent for layout parameters but not
        // attached, so the adapter can add them itself.
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> views = new ArrayList<>();
        views.add(inflater.inflate(R.layout.guide_page_1, vpGuide, false));
        views.add(inflater.inflate(R.layout.guide_page_2, vpGuide, false));
        views.add(inflater.inflate(R.layout.guide_page_3, vpGuide, false));
        vpGuide.setAdapter(new GuidePagerAdapter(views, this));
        vpGuide.setVisibility(View.VISIBLE);
    }

    /**
     * LauncherAdTask 下载的启动图存在时显示它和 4→0 的跳过倒计时，否则直接进入主界面
     */
    private void showLauncherImage() {
        // The launcher image is looked for in the current product's SD folder; if it is absent,
        // the main screen opens at once.
        File imageFile = new File(AppProductManager.getCurrentProduct().getFolderInSd(), "launcher.jpg");
        if (!imageFile.exists()) {
            startMain();
            return;
        }
        Picasso.with(this).load(imageFile).into(ivImageSplash);
        ivImageSplash.setVisibility(View.VISIBLE);
        tvTimerLauncher.setVisibility(View.VISIBLE);
        tvTimerLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMain();
            }
        });

        // The value falls linearly from 4 to 0 over 6000 ms and the int evaluator truncates. For
        // example, at 1500 ms the value is 3, at 3000 ms it is 2, and 4 shows only at the very
        // start.
        countdown = ValueAnimator.ofInt(4, 0);
        countdown.setInterpolator(new LinearInterpolator());
        countdown.setDuration(6000);
        countdown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each update rewrites the label as the current number in 14-size white text
                // followed by the skip text.
                tvTimerLauncher.setText(SpanUtil.sizeAndColor(String.valueOf(animator.getAnimatedValue()), 14,
                        getResources().getColor(R.color.white)).append(" 跳过"));
            }
        });
        // onAnimationEnd also fires when the animator is cancelled, as in onDestroy, so startMain
        // depends on its own guard.
        countdown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startMain();
            }
        });
        countdown.start();
    }

    /**
     * 进入主界面，带上启动时的 Uri；倒计时结束和点跳过只进入一次
     */
    private void startMain() {
        // After the first call has called finish(), later calls from the skip button, the
        // animation end or the cancel in onDestroy return here and do not open a second main
        // screen.
        if (isFinishing()) {
            return;
        }
        // The Uri this activity was launched with is passed on to the main screen.
        Main2Activity.start(this, getIntent().getData());
        finish();
    }

    @Override
    protected void onDestroy() {
        if (countdown != null) {
            // Stops the countdown so its listeners don't run against a destroyed activity.
            countdown.cancel();
        }
        super.onDestroy();
    }
}
