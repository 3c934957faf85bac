package com.tellenix.ui.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Row holder used two ways:
 * <ul>
 * <li>{@code (View)}: a RecyclerView row around a view the caller inflated;</li>
 * <li>{@code (Context)}: a row of an ExpandableListView / plain container. The holder inflates
 * {@link #getLayoutId()} itself (into a FrameLayout that becomes the item view), so subclasses can
 * bind their views right after {@code super(context)}. The adapter puts {@link #getView()} in as
 * the convert view.</li>
 * </ul>
 * Each subclass redraws in the one update method it overrides ({@link #refresh()},
 * {@link #bindData()}, {@link #bind()}, {@link #updateView()} or {@link #updateViews()}).
 *
 * @param <T> the subclass itself (optional)
 */
public class BaseItemViewHolder<T> extends BaseViewHolder2 {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public BaseItemViewHolder(Context context) {
        // The FrameLayout gives super an item view before the layout exists. The layout is
        // attached inside it, so its root keeps its XML layout params.
        super(new FrameLayout(context));
        // Runs before the subclass constructor body. Subclasses built from a Context must override
        // getLayoutId, because 0 names no layout.
        LayoutInflater.from(context).inflate(getLayoutId(), (ViewGroup) itemView, true);
    }

    /**
     * Layout inflated by the {@code (Context)} constructor; rows built from a View don't need one.
     */
    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    public View getItemView() {
        return itemView;
    }

    public View getRootView() {
        return itemView;
    }

    public View getView() {
        return itemView;
    }

    /**
     * Returns the row view for an adapter's convert view.
     */
    public View createView() {
        return itemView;
    }

    /**
     * 刷新
     */
    public void refresh() {
    }

    public void updateView() {
    }

    public void updateViews() {
    }
}
