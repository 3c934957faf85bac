/*
 * Header row for a chapter group in the video list. setData stores the title and the expanded and
 * highlighted flags, and refresh applies them. Highlighting switches the title between the primary
 * color and black. Expansion swaps the right arrow between down and right, shows or hides the
 * lower connector, and swaps the left icon between minus and plus. setData must run before
 * refresh, which reads only the stored fields.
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

public class VideoListFgtParentViewHolder extends BaseItemViewHolder {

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
    private boolean expanded;
    private boolean highlighted;

    public VideoListFgtParentViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getItemView());
    }

    public void setData(String title, boolean expanded, boolean highlighted ) {
        this.title = title;
        this.expanded = expanded;
        this.highlighted =highlighted;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_videolist_fgt_parent;
    }

    @Override
    public void refresh() {
        mTvCentre.setText(title);

        if (highlighted) {
            mTvCentre.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        } else {
            mTvCentre.setTextColor(context.getResources().getColor(R.color.textColorBlack));
        }

        // The three icon changes move together, so an expanded header always shows the down arrow,
        // the visible lower connector and the minus icon.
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

}
