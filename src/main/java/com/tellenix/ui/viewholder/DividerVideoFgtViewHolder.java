/*
 * Shows a divider row in the video list with a text label and a left icon, both taken from a
 * VideoDividerBean. setDivider stores the bean, and bind applies it; a null bean leaves the row
 * unchanged.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.VideoHomePageBean;
import com.sytatia.escode.R;

@Deprecated
public class DividerVideoFgtViewHolder extends BaseViewHolder2 {
    /**
     * Only the context of itemView is used. The divider layout is inflated with no parent view.
     */
    public static DividerVideoFgtViewHolder create(@NonNull View itemView) {
        View view = View.inflate(itemView.getContext(), R.layout.item_video_fgt_divider, null);

        return new DividerVideoFgtViewHolder(view);
    }

    @BindView(R.id.tv_item_video_fgt_divider)
    TextView mTvItemVideoFgtDivider;


    private VideoHomePageBean.VideoDividerBean divider;

    public DividerVideoFgtViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind() {
        if (divider != null) {
            mTvItemVideoFgtDivider.setText(divider.getStrId());
            // Only the left drawable is set; the zeros clear the top, right and bottom drawables.
            mTvItemVideoFgtDivider.setCompoundDrawablesWithIntrinsicBounds(divider.getDrawId(), 0, 0, 0);
        }
    }

    public void setDivider(VideoHomePageBean.VideoDividerBean divider) {
        this.divider = divider;
    }
}
