/*
 * Receives an action of a given type that happened on a list item at a position.
 */
package com.tellenix.ui.callback;

/**
 * 监视列表项的事件
 */
public interface OnItemEvent<T> {

	void onItemAction(T T, int position, int type);
}
