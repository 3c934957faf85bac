/*
 * Draws one child row, a single courseware item under a parent row. It shows the title, a filled
 * or hollow left dot and a right icon depending on whether the item has been clicked. A lower
 * connector line is hidden on the last row. setItem must be called before bindData, which reads
 * the stored item and the last-row flag.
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

public class PptChildrenViewHolder extends BaseItemViewHolder {
    @BindView(R.id.tb_left_top)
    ImageView tbLeftTop;
    @BindView(R.id.tb_left_center)
    ImageView tbLeftCenter;
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tb_left_bottom)
    ImageView tbLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tb_right)
    ImageView tbRight;
    private CourseWareBean.ListBean.ItemsBean item;
    private boolean lastItem;

    public PptChildrenViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getItemView());
    }

    /**
     * Returns the layout resource for this holder; the ids bound above are looked up in the item
     * view.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_ppt_children;
    }

    @Override
    public void bindData() {
        // The text color follows the item view's selected state, blue when selected and black
        // otherwise; this holder never sets that state itself.
        int textColor = getItemView().isSelected() ? getItemView().getResources().getColor(R.color.textColorBlue) : getItemView().getResources().getColor(R.color.textColorBlack);
        mTvCentre.setTextColor(textColor);
        mTvCentre.setText(item.getTitle());
        if (item.isHasClick()) {
            tbRight.setImageResource(R.drawable.ic_ppt_selected);
            tbLeftCenter.setImageResource(R.drawable.circle_solid_blue);
        } else {
            tbRight.setImageResource(R.drawable.ic_ppt_default);
            tbLeftCenter.setImageResource(R.drawable.cirle_blue_small);
        }
        if (lastItem) {
            // INVISIBLE rather than GONE keeps the line's space, so the last row stays aligned
            // with the others.
            tbLeftBottom.setVisibility(View.INVISIBLE);
        } else {
            tbLeftBottom.setVisibility(View.VISIBLE);
        }
        mTvCentre.setTextColor(context.getResources().getColor(R.color.textColorBlack));
    }

    /**
     * lastItem comes from the caller, since this holder does not know the list size.
     */
    public void setItem(CourseWareBean.ListBean.ItemsBean item, boolean lastItem) {
        this.item = item;
        this.lastItem = lastItem;
    }
}
