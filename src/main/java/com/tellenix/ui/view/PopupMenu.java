/*
 * Shows a list of strings in a focusable popup whose width follows its widest row. MenuListView
 * measures every adapter row and fixes its own width to the widest plus padding, so the popup's
 * WRAP_CONTENT size fits the text. Clicks reach the listener passed to setItemClickListener, and
 * showAtToolbar places the popup near the top right of the toolbar's window.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sytatia.escode.R;

import java.util.List;

/**
 * 一个简单的popupmenu
 */

public class PopupMenu extends PopupWindow {
    protected final Context context;
    private List<String> items;
    private ListView listView;


    public class MenuListView extends ListView {

        public MenuListView(Context context) {
            super(context);
        }

        private int getMaxWidthOfChildren() {
            int maxWidth = 0;
            View view = null;
            Adapter adapter = getAdapter();
            // Each row is built with the previous one as convertView and measured with both specs
            // 0, meaning UNSPECIFIED, to get its natural width; an empty adapter gives 0. The
            // adapter is set in init, before any measure pass.
            for (int i = 0, len = adapter.getCount(); i < len; i++) {
                view = adapter.getView(i, view, this);
                view.measure(0, 0);
                if (view.getMeasuredWidth() > maxWidth) {
                    maxWidth = view.getMeasuredWidth();
                }
            }
            return maxWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Rows of 120 and 180px with 8px padding on each side fix the width at 196px, whatever
            // width the popup offers.
            int widthSpecWithPaddings = MeasureSpec.makeMeasureSpec(getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
            super.onMeasure(widthSpecWithPaddings, heightMeasureSpec);
        }
    }

    public PopupMenu(Context context, List<String> items) {
        super(context);
        this.context = context;
        this.items = items;
        init();
    }

    private void init() {
        // Focusable lets the popup take key focus, so the list receives key events and the back
        // key dismisses it.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = new MenuListView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(new ArrayAdapter(context, R.layout.item_popup_menu_sample, R.id.textview, items));
        listView.setDivider(new ColorDrawable(0xff7a7d7f));
        listView.setDividerHeight(1);
        setBackgroundDrawable(listView.getResources().getDrawable(R.drawable.bg_menu_pop));
        setContentView(listView);
    }

    public PopupMenu setItemClickListener(@Nullable AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
        return this;
    }

    public void showAtToolbar(Toolbar toolbar) {
        // Anchors to the window holding the toolbar, 27px from the right edge and 200px from the
        // top under these gravity flags.
        showAtLocation(toolbar, Gravity.RIGHT | Gravity.TOP, 27, 200);
    }
}
