/*
 * Base for holders whose only contract is a no-argument refresh.
 */
package com.tellenix.ui.viewholder;

public abstract class RefreshableViewHolder {
    /**
     * 刷新
     */
    public abstract void refresh();
}
