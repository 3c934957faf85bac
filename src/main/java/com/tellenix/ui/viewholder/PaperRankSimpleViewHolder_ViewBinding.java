/*
 * Connects PaperRankSimpleViewHolder to its layout. The constructor finds the title, answer and
 * container views by id, writes them into the holder's fields, and attaches a click listener that
 * calls onViewClicked. unbind undoes this once, clearing the fields and the listener.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class PaperRankSimpleViewHolder_ViewBinding implements Unbinder {
    private PaperRankSimpleViewHolder target;

    /**
     * Kept so that unbind can still detach the click listener from the same view after the
     * holder's field has been cleared.
     */
    private View viewItemFavorwrongContainer;

    @UiThread
    public PaperRankSimpleViewHolder_ViewBinding(final PaperRankSimpleViewHolder target, View source) {
        this.target = target;

        View view;
        target.itemFavorwrongTitle = Utils.findRequiredViewAsType(source, R.id.item_favorwrong_title, "field 'itemFavorwrongTitle'", TextView.class);
        target.itemFavorwrongAnswer = Utils.findRequiredViewAsType(source, R.id.item_favorwrong_answer, "field 'itemFavorwrongAnswer'", TextView.class);
        // Looked up as a plain View first because the same view is both stored as a field and used
        // as the click source.
        view = Utils.findRequiredView(source, R.id.item_favorwrong_container, "field 'itemFavorwrongContainer' and method 'onViewClicked'");
        target.itemFavorwrongContainer = Utils.castView(view, R.id.item_favorwrong_container, "field 'itemFavorwrongContainer'", RelativeLayout.class);
        viewItemFavorwrongContainer = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable, posted to the
        // main thread after each click, has run, so rapid taps call onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PaperRankSimpleViewHolder target = this.target;
        // A second unbind call throws instead of clearing nulls again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemFavorwrongTitle = null;
        target.itemFavorwrongAnswer = null;
        target.itemFavorwrongContainer = null;

        viewItemFavorwrongContainer.setOnClickListener(null);
        viewItemFavorwrongContainer = null;
    }
}
