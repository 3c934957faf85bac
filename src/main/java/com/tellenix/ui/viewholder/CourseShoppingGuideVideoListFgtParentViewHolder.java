/*
 * Shows one expandable row with a title. setItemData only stores the title and the expanded and
 * selected flags. updateView, which has to be called after it, pushes that state into the views
 * that the constructor bound.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytatia.escode.R;

public class CourseShoppingGuideVideoListFgtParentViewHolder extends BaseItemViewHolder {
    @BindView(R.id.iv_left_top)
    ImageView mIvLeftTop;
    @BindView(R.id.iv_left_bottom)
    ImageView mIvLeftBottom;
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tb_right)
    ImageView mTbRight;
    @BindView(R.id.this_item)
    FrameLayout mThisItem;

    private String title;
    private boolean selected;
    private boolean expanded;

    public CourseShoppingGuideVideoListFgtParentViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getRootView());
    }

    @Override
    public void updateView() {
        mTvCentre.setText(title);
        // Selected rows take colorPrimary from the video library's resources. Other rows use
        // black.
        if (selected) {
            mTvCentre.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        } else {
            mTvCentre.setTextColor(context.getResources().getColor(R.color.textColorBlack));
        }
        // Three views change together. Expanded shows a down arrow, a visible lower-left image and
        // a minus icon. Collapsed shows a right arrow and a plus icon, and the lower-left image
        // goes INVISIBLE, so its space is kept.
        if (expanded) {
            mTbRight.setImageResource(R.drawable.ic_arrow_down);
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.ic_minus_arrow);
        } else {
            mTbRight.setImageResource(R.drawable.ic_arrow_right_small);
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.ic_plus_with_arrow);
        }
    }

    /**
     * Stores state only; nothing on screen changes until updateView runs.
     */
    public void setItemData(String title, boolean expanded, boolean selected) {
        this.title = title;
        this.expanded = expanded;
        this.selected = selected;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_videolist_fgt_parent;
    }
}
