/*
 * Shows a list of price entries in a RecyclerView, one ClassUpgradeItemViewHolder row per entry,
 * each inflated from the same layout. The adapter holds the class name, style and click listener
 * and hands them to every row: the style when a holder is created, and the name and listener each
 * time a row is bound.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.ui.callback.OnItemEvent;
import com.tellenix.ui.viewholder.ClassUpgradeItemViewHolder;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class ClassUpgradePriceAdapter extends BaseRecyclerAdapter {

    /**
     * 点击事件
     */
    private OnItemEvent listener;

    /**
     * Passed to each view holder's constructor, so a holder keeps the style it was created with.
     */
    private int style;

    /**
     * Only rows bound after this call get the new listener, because no refresh is triggered here.
     */
    public void setListener(OnItemEvent listener) {
        this.listener = listener;
    }

    /**
     * 产品
     */
    private final ArrayList<VideoHomePageBean.PricesBean> prices = new ArrayList<>();

    public final String className;

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter. A
     * null or empty list leaves the adapter with no rows.
     */
    public ClassUpgradePriceAdapter(String className, int style, ArrayList<VideoHomePageBean.PricesBean> prices) {
        this.style = style;
        this.className = className;
        if (!CollectionUtil.isEmpty(prices)) {
            this.prices.addAll(prices);
        }
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHomePageBean.PricesBean pricesBean = prices.get(position);
        // The cast holds because onCreateViewHolder below only ever creates
        // ClassUpgradeItemViewHolder.
        ClassUpgradeItemViewHolder upgradeItemViewHolder = (ClassUpgradeItemViewHolder) holder;
        upgradeItemViewHolder.setData(className, pricesBean);
        upgradeItemViewHolder.setListener(listener);
        upgradeItemViewHolder.bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_viewpager, parent, false);
        return new ClassUpgradeItemViewHolder(view, style);
    }

}
