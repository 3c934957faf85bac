package com.tellenix.ui.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * Row holder of an ExpandableListView: inflates {@link #getLayoutId()} in the constructor (so
 * subclasses can bind right after {@code super(context)}) and redraws in {@link #bind()}.
 */
public abstract class BaseContextViewHolder {

    protected Context context;
    private final View itemView;

    public BaseContextViewHolder(Context context) {
        this.context = context;
        // getLayoutId runs before the subclass constructor body, so it must return a fixed id.
        // With no parent, the root's XML layout params are dropped.
        itemView = View.inflate(context, getLayoutId(), null);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void bind();

    public View getItemView() {
        return itemView;
    }

    public View getView() {
        return itemView;
    }
}
