/*
 * Builds alert dialogs whose positive and negative buttons (platform ids button1 and button2) are
 * recoloured right after showing, the positive one with the primary colour and the negative one
 * grey.
 */
package com.tellenix.ui.animation;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.Button;

import com.oblelio.ccvideo.R;

public class ThemedAlertDialog extends AlertDialog {

    public ThemedAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ThemedBuilder extends Builder {

        public ThemedBuilder(Context context) {
            super(context);
        }

        @Override
        public android.support.v7.app.AlertDialog show() {
            android.support.v7.app.AlertDialog dialog = create();
            dialog.show();
            // The buttons are looked up only after show(), since the dialog's content views are
            // created when it is first shown.
            Window window = dialog.getWindow();

            Button btn1 = (Button) window.findViewById(android.R.id.button1);
            btn1.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            Button btn2 = (Button) window.findViewById(android.R.id.button2);
            btn2.setTextColor(getContext().getResources().getColor(com.sytatia.escode.R.color.gray));

            return dialog;
        }
    }
}
