/*
 * Shows a section divider row in a RecyclerView list: create inflates the row layout, the
 * constructor lets ButterKnife fill the title text and line view, setDividerBean stores the data,
 * and bind copies it into the views. setDividerBean has to run before bind, because bind does
 * nothing while the bean is null and the row keeps its old content.
 */
package com.tellenix.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.ui.viewholder.BaseViewHolder2;
import com.sytatia.escode.R;

public class DividerVideoFgtViewHolder2 extends BaseViewHolder2 {
    @BindView(R.id.tv_item_video_fgt_divider)
    TextView mTvItemVideoFgtDivider;
    @BindView(R.id.ll_divider)
    View mDivider;

    private VideoHomePageBean.VideoDividerBean dividerBean;

    public DividerVideoFgtViewHolder2(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static DividerVideoFgtViewHolder2 create(ViewGroup parent) {
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_fgt_divider, parent, false);
        return new DividerVideoFgtViewHolder2(view);
    }

    public void bind() {
        if (dividerBean != null) {
            mTvItemVideoFgtDivider.setText(dividerBean.getStrId());
            // The bean's drawable id is placed on the right side of the text, and an id of 0 shows
            // no drawable.
            mTvItemVideoFgtDivider.setCompoundDrawablesWithIntrinsicBounds(0, 0, dividerBean.getDrawId(), 0);

            // The line is hidden only at adapter position 0, so the first row has no separator; a
            // holder that reports any other position shows it.
            mDivider.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setDividerBean(VideoHomePageBean.VideoDividerBean dividerBean) {
        this.dividerBean = dividerBean;
    }
}
