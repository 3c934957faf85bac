/*
 * Shows pay-list entries through BaseQuickAdapter. Every row uses LuckBuyBottomUserVH2 as its view
 * holder, and that holder binds the entry. The no-argument constructor uses the joined-user item
 * layout.
 */
package com.tellenix.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.LuckyBean;
import com.tellenix.ui.viewholder.LuckBuyBottomUserVH2;
import com.sytatia.escode.R;

public class PayListAdapter extends BaseQuickAdapter {

    public PayListAdapter() {
        this(R.layout.item_luck_buy_joined_user);
    }

    public PayListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be PayListBean. The holder cast holds because createBaseViewHolder builds
        // only LuckBuyBottomUserVH2.
        bindPayItem((LuckBuyBottomUserVH2) helper, (LuckyBean.PayListBean) item);
    }

    /**
     * Subclasses can override this to change how a row is bound without touching convert.
     */
    protected void bindPayItem(LuckBuyBottomUserVH2 holder, LuckyBean.PayListBean item) {
        holder.bind(item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // BaseQuickAdapter calls this for each new row view, which puts the custom holder type in
        // place.
        return new LuckBuyBottomUserVH2(view);
    }

}
