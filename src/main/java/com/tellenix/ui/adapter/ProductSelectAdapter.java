/*
 * Lists product categories, one ProductSelectViewHolder per category. Each holder is bound to a
 * category on bind and reports product taps to the listener given here.
 */
package com.tellenix.ui.adapter;

import android.view.ViewGroup;

import com.tellenix.bean.TkApkDetail;
import com.tellenix.ui.callback.OnItemFilter;
import com.tellenix.ui.viewholder.ProductSelectViewHolder;

import java.util.List;

/**
 * 考试科目列表：每行是一个分类，分类下的科目由 {@link ProductSelectViewHolder} 排成表格
 */
public class ProductSelectAdapter extends BaseRecyclerAdapter<ProductSelectViewHolder> {

    private final List<TkApkDetail.CategoryProduct> categories;
    private final OnItemFilter<TkApkDetail.DataBean.ProductDetail> listener;

    public ProductSelectAdapter(List<TkApkDetail.CategoryProduct> categories,
                                OnItemFilter<TkApkDetail.DataBean.ProductDetail> listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public ProductSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is attached once, when the holder is created, and carries over as the
        // holder is rebound to other categories.
        return ProductSelectViewHolder.create(parent).setOnProductClickListener(listener);
    }

    @Override
    public void onBindViewHolder(ProductSelectViewHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
