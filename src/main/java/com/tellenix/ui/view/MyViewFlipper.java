/*
 * ViewFlipper that reports each setDisplayedChild call to one optional OnChangeListener.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper {
    OnChangeListener listener;

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewFlipper setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public OnChangeListener getOnChangeListener() {
        return listener;
    }

    @Override
    public void setDisplayedChild(final int index) {
        super.setDisplayedChild(index);
        // The listener runs 300 ms after the switch, on the UI thread, and receives the index
        // exactly as passed, before ViewFlipper wraps it. Whatever listener is set when the delay
        // ends is the one called.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onChildChanged(index);
                }
            }
        }, 300);
    }

    @Override
    public void showNext() {
        super.showNext();
    }

    public interface OnChangeListener {
        void onChildChanged(int index);
    }
}
