/*
 * Fluent builder for a view: background, size in dp, a button with click listener, and text
 * styling each return the builder, and getView yields the result.
 */
package com.tellenix.callback;

import android.support.annotation.DrawableRes;
import android.view.View;

public interface ViewBuilder {

    View getView();

    ViewBuilder setBackground(@DrawableRes int resId);

    ViewBuilder setSize(int widthDp, int heightDp);

    ViewBuilder setButton(@DrawableRes int resId, View.OnClickListener clickListener);

    ViewBuilder setText(String text, int size, int color);
}
