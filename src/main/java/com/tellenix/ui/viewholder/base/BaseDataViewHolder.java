package com.tellenix.ui.viewholder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView row showing one item of type T. Adapters call {@link #bind(Object)}, which keeps the
 * item (readable as {@code item}, {@code data} or {@link #getItem()}) and then lets the subclass
 * draw it in {@link #bindData(Object)}.
 */
public abstract class BaseDataViewHolder<T> extends RecyclerView.ViewHolder {

    protected T item;
    /**
     * Same object as {@link #item}.
     */
    protected T data;

    public BaseDataViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
        // Both fields are set before bindData(), so subclasses may read either one there.
        this.item = item;
        this.data = item;
        bindData(item);
    }

    /**
     * Draws nothing by default.
     */
    protected void bindData(T item) {
    }

    public T getItem() {
        return item;
    }
}
