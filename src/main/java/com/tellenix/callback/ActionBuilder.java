/*
 * Declares builder steps that each return a LuckyBuyView.LuckyBuyViewBuilder, so an implementation
 * can be set up through chained calls for price, title, action and subtitle.
 */
package com.tellenix.callback;

import android.view.View;

import com.tellenix.ui.view.LuckyBuyView;

public interface ActionBuilder {

    LuckyBuyView.LuckyBuyViewBuilder createAction(int price, String name, int color, long count);

    LuckyBuyView.LuckyBuyViewBuilder withTitle(String title);

    LuckyBuyView.LuckyBuyViewBuilder withAction(String action, View.OnClickListener onClickListener);

    LuckyBuyView.LuckyBuyViewBuilder withSubtitle(String subtitle);
}
