/*
 * Holds two nested contracts: data items that are VideoCallbacks with an optional description, and
 * holders that expose such an item and accept a title.
 */
package com.tellenix.ui.callback;

import android.support.annotation.Nullable;

import com.tellenix.callback.VideoCallback;

public interface DataSource {
	interface DataItem extends VideoCallback {

		@Nullable String getDescription();
	}

	interface DataHolder {
		DataItem getData();

		void setTitle(String title);
	}
}
