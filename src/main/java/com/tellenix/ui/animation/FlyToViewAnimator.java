package com.tellenix.ui.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FlyToViewAnimator {
    ViewGroup container;
    View target;

    private PathMeasure mPathMeasure;
    private ValueAnimator mAnimator;
    private float[] mCurrentPosition = new float[2];

    //get the container and end view.
    public FlyToViewAnimator(ViewGroup container, View target) {
        this.container = container;
        this.target = target;
    }

    public void cancelAnimation() {
        if (mAnimator != null) mAnimator.cancel();
    }

    /**
     * Copies the image into a new view inside container and flies it along a curve to target over
     * 500 ms, then pulses target.
     */
    public void startFly(final ImageView imageView) {
        // add the view to fly
        final ImageView flyView = new ImageView(imageView.getContext());
        flyView.setImageDrawable(imageView.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(flyView, params);

        // get the container location.
        int[] parentLocation = new int[2];
        container.getLocationInWindow(parentLocation);

        // get the image that need to fly's location.
        int[] startLoc = new int[2];
        imageView.getLocationInWindow(startLoc);
        // get the end view location.
        int[] endLoc = new int[2];
        target.getLocationInWindow(endLoc);

        // get the center point of FROM image.
        float startX = startLoc[0] - parentLocation[0] + imageView.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + imageView.getHeight() / 2;

        // get the end point on the TO view.
        float toX = endLoc[0] - parentLocation[0] + target.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];

        // get the path of image.
        Path mPath = new Path();
        mPath.moveTo(startX, startY);
        // The control point is halfway along x at the start height, so the path leaves level and
        // bends toward the target.
        mPath.quadTo((startX + toX) / 2, startY, toX, toY);

        mPathMeasure = new PathMeasure(mPath, false);

        // begin the animator where the value from 0 to path length
        mAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        mAnimator.setDuration(500);

        // the value of mCurrentPosition be always change
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // get the current location
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // The copy's layout position is container's top-left, so translation equal to the
                // path point puts it there.
                flyView.setTranslationX(mCurrentPosition[0]);
                flyView.setTranslationY(mCurrentPosition[1]);
            }
        });

        // start animation
        mAnimator.start();

        //remove the view when animation finished.
        mAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Grows target to 110% about its centre, then plays back once in reverse to give a
                // 600 ms pulse.
                ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 0.5f, 0.5f);
                scaleAnim.setRepeatCount(1);
                scaleAnim.setDuration(300);
                scaleAnim.setFillAfter(true);
                scaleAnim.setRepeatMode(Animation.REVERSE);

                target.startAnimation(scaleAnim);

                // The copy is removed only in onAnimationEnd; onAnimationCancel is empty.
                container.removeView(flyView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }
}
