/*
 * Adds accept, which decides for an item, position and type, alongside the inherited action
 * callback.
 */
package com.tellenix.ui.callback;

public interface OnItemFilter<T> extends OnItemEvent<T> {

	boolean accept(T t, int position, int type);
}
