/*
 * Draws a parent row of a two-level courseware list: the channel name, plus an arrow and left
 * icons that reflect whether the group is expanded. setGroup stores the group and the expanded
 * flag, and bindData must come after it. The share-to-unlock text is always hidden here.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.CourseWareBean;
import com.sytatia.escode.R;

public class PptParentViewHolder extends BaseItemViewHolder {
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tb_right)
    ImageView mIvRight;
    @BindView(R.id.iv_left_top)
    ImageView mIvLeftTop;
    @BindView(R.id.iv_left_bottom)
    ImageView mIvLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;

    @BindView(R.id.tv_share2unlock)
    TextView tv_share2Unlock;
    private CourseWareBean.ListBean group;
    /**
     * Package-visible, but set only through setGroup here; bindData reads it to choose the icons.
     */
    boolean expanded;

    public PptParentViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getItemView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_freetopic_parent;
    }

    @Override
    public void bindData() {
        mTvCentre.setText(group.getChannel());
        // Expanded shows a down arrow, a minus icon and the lower connector. Collapsed shows a
        // right arrow and a plus icon and hides the connector while keeping its space.
        if (expanded) {
            mIvRight.setImageResource(R.drawable.ic_arrow_down);
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.ic_minus_arrow);
        } else {
            mIvRight.setImageResource(R.drawable.ic_arrow_right_small);
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.ic_plus_with_arrow);
        }
        tv_share2Unlock.setVisibility(View.GONE);
    }

    public void  setGroup(CourseWareBean.ListBean group, boolean expanded) {
        this.group = group;
        this.expanded = expanded;
    }
}
