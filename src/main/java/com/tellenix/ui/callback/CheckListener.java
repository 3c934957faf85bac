/*
 * Callback reporting that the item at a position was checked or unchecked.
 */
package com.tellenix.ui.callback;

public interface CheckListener{

	void onCheckChanged(int position,boolean isCheck);
}
