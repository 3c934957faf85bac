/*
 * Shrinks a view while it is pressed and restores it on release, for callers that forward the
 * view's touch events. The press and release animations are both centred 200 ms scale animations,
 * so only the touch actions handled below change the view's scale.
 */
package com.oblelio.mediaplayer.view.pressanim;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * <p/>
 * 使用前提 :  1、设置view 的OnTouch 事件
 * 2、调用onTouchEvent 方法
 * <p/>
 * 注意 ：控件在ScrollView 、ListView、GridView 中会出现RELEASE | CANCLE 事件的误判
 */
public class PressScaleHelp {

    public static final float SCALE_VALUE1 = 0.8f;//按下时缩放的比例
    public static final int ANIM_DURATION = 200;//动画的时间间隔

    public static void onTouchEvent(View view, MotionEvent e) {

        // getAction() is not masked, so only the listed codes match. Secondary-pointer codes and
        // ACTION_MOVE fall through and leave any running animation in place.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 按下去 响应的动画
                view.clearAnimation();
                // Scales from 1 to 0.8 about the view's centre (pivots at 0.5 of its own width and
                // height). fillAfter keeps the shrunk frame once the 200 ms end.
                ScaleAnimation animation = new ScaleAnimation(1, SCALE_VALUE1, 1, SCALE_VALUE1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(ANIM_DURATION);
                animation.setFillAfter(true);
                view.startAnimation(animation);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_BUTTON_RELEASE: {
                // 取消  | 结束 动画
                view.clearAnimation();
                // Always starts from 0.8, because clearAnimation has dropped the press animation.
                // A release before 200 ms therefore jumps to 0.8 and then grows back to 1.
                ScaleAnimation animation = new ScaleAnimation(SCALE_VALUE1, 1, SCALE_VALUE1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(ANIM_DURATION);
                animation.setFillAfter(true);
                view.startAnimation(animation);
                break;
            }
        }

    }
}
