/*
 * Shows a full-screen launch splash with an image from the app's folder, the version name and a
 * skip text that counts down from 4 to 0 over six seconds. When the countdown ends, or the skip
 * text is tapped, the dialog closes while it is still added. onCreateView does the setup and
 * starts the countdown, and onStart stretches the window to match the screen.
 */
package com.tellenix.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.AppUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.io.File;

/**
 * 启动页面Dialog
 */

@Deprecated public class LauncherDialog extends DialogFragment {
    @BindView(R.id.iv_splash_slogo)
    ImageView ivSplashSlogo;
    @BindView(R.id.iv_splash_text)
    ImageView ivSplashText;
    @BindView(R.id.tv_splash_version)
    TextView tvSplashVersion;
    @BindView(R.id.iv_image_splash)
    ImageView ivImageSplash;
    @BindView(R.id.tv_timer_launcher)
    TextView tvTimerLauncher;
    private Unbinder unbinder;
    /**
     * Static, so its value is shared by all instances; newInstance sets it and onCreateView
     * replaces it with launcher.jpg.
     */
    static File imageFile;

    public LauncherDialog() {
        super();
    }

    public static LauncherDialog newInstance(File imageFile) {
        LauncherDialog.imageFile = imageFile;
        return new LauncherDialog();
    }

    private void startCountdown() {
        LogUtil.log("LauncherDialog", "启动");
        tvTimerLauncher.setVisibility(View.VISIBLE);
        // Counts 4, 3, 2, 1, 0 linearly over 6 s, so each number shows for about 1.5 s.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(4, 0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(6000);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The isAdded checks keep a late animator callback from touching views or
                // dismissing after the fragment has left its activity.
                if (isAdded()) {
                    tvTimerLauncher.clearAnimation();
                    // The state-loss variant lets the dialog close even if the activity has
                    // already saved its state.
                    dismissAllowingStateLoss();
                }
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animator) {
                if (isAdded()) {
                    tvTimerLauncher.setText(
                            SpanUtil.sizeAndColor(String.valueOf(animator.getAnimatedValue()), 14, getResources().getColor(com.oblelio.ccvideo.R.color.white))
                                    .append(" 跳过"));
                }
            }
        });
        valueAnimator.start();
    }

    @OnClick(R.id.tv_timer_launcher)
    public void onClick() {
        dismiss();
    }


    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View inflate = inflater.inflate(R.layout.splash_activity2, container, false);
        // The feature is requested only on devices at or above the shown API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            getDialog().requestWindowFeature(11);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        unbinder = ButterKnife.bind(this, inflate);
        imageFile = new File(EverStarApplication.appProduct.getFolderInSd(), "launcher.jpg");
        Picasso.with(getActivity()).load(imageFile).into(ivImageSplash);
        tvSplashVersion.setText("版本  " + AppUtils.getVersionName(getActivity()));


        // Set after binding, so this listener replaces the debounced one wired to onClick. A tap
        // therefore closes the dialog only while it is added.
        tvTimerLauncher.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isAdded())
                    dismissAllowingStateLoss();
            }
        });

        startCountdown();
        return inflate;

    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // The window is stretched in onStart, after the dialog window exists, so the splash fills
        // the screen.
        if (dialog != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
