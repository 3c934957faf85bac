/*
 * Shows a month heading between entries of a teaching-cast list. setItem stores the item, and
 * bindData writes its month into the bound text view.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.TeachCastListBean;
import com.sytatia.escode.R;

public class TeachCastItemDivider extends EmptyViewHolder {


    @BindView(R.id.tv_month)
    TextView tvMonth;

    public TeachCastItemDivider(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private TeachCastListBean.TeachCastItemBean item;


    @Override
    public void bindData() {
        // setItem must be called before this, since the month is read from the stored item.
        tvMonth.setText(item.getMonth());
    }

    public void setItem(TeachCastListBean.TeachCastItemBean item) {
        this.item = item;
    }

    public TeachCastListBean.TeachCastItemBean getItem() {
        return item;
    }


}
