/*
 * Binds one note of a test paper's instructions. setData stores the text, bindData shows it in the
 * normal typeface, and markLast switches it to bold.
 */
package com.tellenix.ui.viewholder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytatia.escode.R;

/**
 * 试卷说明的一条：左侧圆点（入场动画）和说明文字；最后一条加粗
 */
public class TestInfoViewHolder extends RecyclerView.ViewHolder {

    public ImageView mSlideImage;
    public TextView mContent;
    private String note;

    public TestInfoViewHolder(View itemView) {
        super(itemView);
        mSlideImage = (ImageView) itemView.findViewById(R.id.iv_slide);
        mContent = (TextView) itemView.findViewById(R.id.tv_content);
    }

    public void setData(String note) {
        this.note = note;
    }

    public void bindData() {
        mContent.setText(note);
        // Reset to normal because a recycled holder may still be bold from an earlier last row, so
        // markLast must follow bindData.
        mContent.setTypeface(Typeface.DEFAULT);
    }

    public void markLast() {
        mContent.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
