/*
 * Rotates about the view's centre for 300 ms. CycleInterpolator(1) drives the angle as -20 +
 * 40·sin(2πt): it starts at -20°, reaches 20° at a quarter, -60° at three quarters, and ends at
 * -20°.
 */
package com.tellenix.ui.animation;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 摇骰子：图标绕中心左右摆动一次（可用 setRepeatCount 重复）。
 */
public class PaperRotateAnimation extends RotateAnimation {

    public PaperRotateAnimation() {
        super(-20f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(300);
        setInterpolator(new CycleInterpolator(1));
    }
}
