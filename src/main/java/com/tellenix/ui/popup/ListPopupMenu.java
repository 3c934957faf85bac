/*
 * Shows a list of strings as a focusable popup placed near the top-right of a toolbar's window.
 * The constructor builds the list, its adapter and the background at once, so setItemClickListener
 * can be called right after construction. The inner MeasuredListView sizes its width to the widest
 * row, which lets the wrap-content popup fit its items.
 */
package com.tellenix.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sytatia.escode.R;

import java.util.List;

public class ListPopupMenu extends PopupWindow {
    private ListView list;
    protected final Context context;
    private List<String> items;

    public ListPopupMenu(Context context, List<String> items) {
        super(context);
        this.context = context;
        this.items = items;
        setupView();
    }

    private void setupView() {
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The measured subclass matters because the popup's WRAP_CONTENT width follows the list's
        // own measured width.
        list = new MeasuredListView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        list.setLayoutParams(params);
        list.setAdapter(new ArrayAdapter<String>(context,
                R.layout.item_popup_menu_sample,
                R.id.textview, items));
        list.setDivider(new ColorDrawable(0xff7a7d7f));
        list.setDividerHeight(1);
        setBackgroundDrawable(list.getResources().getDrawable(R.drawable.bg_menu_pop));
        setContentView(list);
    }

    public ListPopupMenu setItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
        return this;
    }

    public void showAtToolbar(Toolbar toolbar) {
        // With TOP|RIGHT gravity the offsets count from the window's top-right corner, 27 px in
        // from the right and 200 px down; the toolbar only supplies the window.
        showAtLocation(toolbar, Gravity.TOP | Gravity.RIGHT, 9 * 3, 200);
    }

    public class MeasuredListView extends ListView {

        public MeasuredListView(Context context) {
            super(context);
        }

        private int getMaxWidthOfChildren() {
            int maxWidth = 0;
            View view = null;
            for (int i = 0; i < getAdapter().getCount(); i++) {
                // The previous row is passed back as convertView so the adapter can reuse it, and
                // measure(0, 0) uses an UNSPECIFIED spec so each row reports its natural width; an
                // empty adapter yields 0.
                view = getAdapter().getView(i, view, MeasuredListView.this);
                view.measure(0, 0);
                if (view.getMeasuredWidth() > maxWidth) {
                    maxWidth = view.getMeasuredWidth();
                }
            }
            return maxWidth;
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight(),
                    MeasureSpec.EXACTLY);
            // Height keeps the parent's spec; only the width is forced to the widest row plus
            // horizontal padding.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
