/*
 * Notified when a position becomes selected and when it stops being selected.
 */
package com.tellenix.ui.callback;

public interface PositionListener {
	void onPositionSelected(int position);
	void onPositionDeselected(int position);
}
