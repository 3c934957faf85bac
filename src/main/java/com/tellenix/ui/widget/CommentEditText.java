package com.tellenix.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Comment input that reports the back key pressed while the soft keyboard is up (which an
 * ordinary EditText lets the IME swallow), so the comment dialog can close with it.
 */
public class CommentEditText extends AppCompatEditText {

    public interface BackListener {
        void onBack(TextView textView);
    }

    private BackListener backListener;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up is taken, so the listener fires once per press; the key-down passes on
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backListener != null) {
            backListener.onBack(this);
            // Returning true keeps the up event from reaching the IME and the rest of the view
            // tree.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
