/*
 * Shows a title-less loading dialog with a message, using a day or night layout chosen by a flag.
 * The static show overloads all end in the five-argument constructor and show the dialog at once.
 * The message and theme fields are read in onCreate, so setNightTheme matters only before the
 * first show, while setMessage also updates the text afterwards.
 */
package com.oblelio.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.oblelio.changingfaces.R;

public class LoadingDialog extends AlertDialog {

    private CharSequence mMessage;
    private TextView mTextView;
    /**
     * Read only in onCreate; the theme-resource constructor leaves it false, so that path uses the
     * day layout.
     */
    private boolean mIsNightTheme;

    public LoadingDialog(Context context) {
        super(context);
        this.setCancelable(false);
    }

    public LoadingDialog(Context context, int theme, CharSequence message) {
        super(context, theme);
        mMessage = message;
        this.setCancelable(false);
    }

    public LoadingDialog(Context context, CharSequence message) {
        this(context, message, false);
    }

    public LoadingDialog(Context context, CharSequence message, boolean isNightTheme) {
        super(context);
        mMessage = message;
        mIsNightTheme = isNightTheme;
        this.setCancelable(false);
    }

    public LoadingDialog(Context context, boolean cancelable, CharSequence message,
                         boolean isNightTheme,
                         DialogInterface.OnCancelListener cancelListener) {
        // Only this constructor skips the forced setCancelable(false); cancelable and the listener
        // go to the superclass.
        super(context, cancelable, cancelListener);
        mMessage = message;
        mIsNightTheme = isNightTheme;
    }

    public static LoadingDialog show(Context context) {
        return show(context, false);
    }

    public static LoadingDialog show(Context context, CharSequence message) {
        return show(context, message, false);
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean isNightTheme) {
        // Cancelable is passed as false.
        return show(context, message, false, isNightTheme);
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable,
                                     boolean isNightTheme) {
        return show(context, message, cancelable, isNightTheme, null);
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable,
                                     boolean isNightTheme,
                                     DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog loadingDialog = new LoadingDialog(context, cancelable, message, isNightTheme,
                                                        cancelListener);
        loadingDialog.show();
        return loadingDialog;
    }

    public static LoadingDialog show(Context context, boolean isNightTheme) {
        // A null message leaves the text defined in the layout.
        return show(context, null, isNightTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title must be removed before setContentView. Cancelability is decided by the
        // constructor used, so a cancelable value given to a constructor or show() is kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mIsNightTheme) {
            setContentView(R.layout.cc_loadingview_dialog_night);
        } else {
            setContentView(R.layout.cc_loadingview_dialog_day);
        }
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mTextView = ((TextView) findViewById(R.id.cc_loading_message));
        mTextView.setSelected(true);
        if (mMessage != null) {
            mTextView.setText(mMessage);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // Before onCreate mTextView is null, so the text is only stored and onCreate applies it.
        mMessage = message;
        if (mTextView != null) {
            mTextView.setText(mMessage);
        }
    }

    public LoadingDialog setNightTheme(boolean nightTheme) {
        mIsNightTheme = nightTheme;
        return this;
    }
}
