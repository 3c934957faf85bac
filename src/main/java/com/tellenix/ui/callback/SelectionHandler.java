/*
 * Click and long-click hooks whose boolean result tells the caller whether selection handling
 * consumed the event.
 */
package com.tellenix.ui.callback;

public interface SelectionHandler {

	boolean onItemClick(int index, int position);


	boolean onItemLongClick(int index, int position);
}
