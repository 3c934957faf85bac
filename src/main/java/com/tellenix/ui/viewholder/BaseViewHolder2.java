package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Base of the RecyclerView rows. It is a chad {@link BaseViewHolder}, so the quick adapters
 * (VideoMultiItemAdapter) can create and convert it directly.
 * Subclasses store their data through their own setters and redraw in {@link #bind()} or
 * {@link #bindData()}; the adapter calls the one the row overrides.
 */
public class BaseViewHolder2 extends BaseViewHolder {

    /**
     * The item view's context (normally the hosting Activity); {@link #mContext} is the same object.
     */
    protected Context context;
    /**
     * Points at the same object as context. If one is ever reassigned, update the other too.
     */
    protected Context mContext;

    /**
     * itemView must not be null, since its context is read here.
     */
    public BaseViewHolder2(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mContext = context;
    }

    /**
     * 用当前数据刷新界面
     */
    public void bind() {
    }

    /**
     * 用当前数据刷新界面
     */
    public void bindData() {
    }

    /**
     * Hook for releasing what the row holds when it is recycled.
     */
    public void onRecycle() {
    }
}
