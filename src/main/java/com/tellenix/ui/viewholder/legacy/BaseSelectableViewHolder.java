package com.tellenix.ui.viewholder.legacy;

import android.view.View;

import com.tellenix.ui.callback.SelectionHandler;
import com.tellenix.ui.viewholder.base.BaseDataViewHolder;

/**
 * Row of a {@link com.tellenix.ui.adapter.base.SelectableRecyclerAdapter}. Clicks and long clicks
 * on the item view go to the adapter first (it consumes them in select mode); when the adapter
 * doesn't, the row handles them itself in {@link #onItemClick()} / {@link #onItemLongClick()}.
 */
public abstract class BaseSelectableViewHolder<T> extends BaseDataViewHolder<T> {

    private SelectionHandler adapter;

    public BaseSelectableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arguments are the adapter position. It is RecyclerView.NO_POSITION (-1) if
                // the row was removed before the click landed.
                int position = getAdapterPosition();
                // Without an adapter, every click goes to the row.
                if (adapter == null || !adapter.onItemClick(position, position)) {
                    onItemClick();
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                // A long click the adapter consumes returns true without reaching the row.
                if (adapter != null && adapter.onItemLongClick(position, position)) {
                    return true;
                }
                return onItemLongClick();
            }
        });
    }

    /**
     * May be left null; the row then handles all clicks itself.
     */
    public void setAdapter(SelectionHandler adapter) {
        this.adapter = adapter;
    }

    /**
     * A click the adapter did not consume (not in select mode).
     */
    public abstract void onItemClick();

    /**
     * A long click the adapter did not consume; returns whether it was handled.
     */
    public abstract boolean onItemLongClick();

    /**
     * Shows or hides the row's check box (select mode entered or left).
     */
    public abstract void setSelectable(boolean selectable);

    public abstract void setChecked(boolean checked);
}
