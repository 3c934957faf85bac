/*
 * Shows the notes of one test as rows, and animates each row the first time it is bound, with a
 * per-position delay. bindViewHolder fills the holder and marks the final note, then animateItem
 * runs the entry animations. lastAnimatedPosition is shared state that keeps positions from
 * animating twice.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.tellenix.bean.TestInfoBean;
import com.tellenix.ui.viewholder.TestInfoViewHolder;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

public class TestInfoAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Highest position animated so far; -1 before any row is bound.
     */
    private int lastAnimatedPosition = -1;
    private final TestInfoBean testInfo;

    public TestInfoAdapter(TestInfoBean exam, Context context) {
        this.context = context;
        testInfo = exam;
    }

    private void animateItem(TestInfoViewHolder holder, int position) {

        // Only positions above the last one animated play the animation, so scrolling back does
        // not replay it, and any position skipped by a jump never animates.
        if(position > lastAnimatedPosition){
            float pixel = ActivityUtils.dipToPx(context, 15);
            // Slides the image down from 15 dp above into place.
            TranslateAnimation trAni = new TranslateAnimation(0,0,-pixel,0);
            trAni.setStartOffset(50);
            ScaleAnimation scaleAni = new ScaleAnimation(0,1,0,1);
            RotateAnimation roAni = new RotateAnimation(0,360);

            // The shared interpolator and the 450 ms duration apply to the translate, rotate and
            // scale together.
            AnimationSet slideSet = new AnimationSet(true);//至始至终用一个插补器
            slideSet.addAnimation(trAni);
            slideSet.addAnimation(roAni);
            slideSet.addAnimation(scaleAni);
            slideSet.setDuration(450);
            // The delay grows with position, so row 3 starts after 1350 ms and the rows play one
            // after another.
            slideSet.setStartOffset(position*450);//插入位置有关
            holder.mSlideImage.startAnimation(slideSet);


            AlphaAnimation alphaAni = new AlphaAnimation(0f,1);
            alphaAni.setDuration(600);
            // fillAfter keeps the content fully opaque once the fade ends.
            alphaAni.setFillAfter(true);//结束之后保持最后的样式
            alphaAni.setStartOffset(position*450);
            holder.mContent.startAnimation(alphaAni);

            float leftMargin = ActivityUtils.dipToPx(context, 66);
            float bottomMargin = ActivityUtils.dipToPx(context, 33);
            lastAnimatedPosition = position;
        }
    }


    public TestInfoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        TestInfoViewHolder holder = new TestInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_info, parent, false));
        return holder;
    }

    public void bindViewHolder(TestInfoViewHolder holder, int position) {
        // This holder is not recycled, so its view is never handed to another position.
        holder.setIsRecyclable(false);

        holder.setData(testInfo.getNotes().get(position));
        holder.bindData();
        // Only the final note is marked as last.
        if(position == (testInfo.getNotes().size()-1)){
            holder.markLast();
        }
        animateItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return testInfo.getNotes().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TestInfoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }
}
