/*
 * Adds show(String), which sets the message before showing, so the new text is already in place
 * when the dialog appears.
 */
package com.tellenix.util.tools;

import android.content.Context;

import com.oblelio.views.LoadingDialog;

/**
 * 加载对话框，在 LoadingDialog 的基础上可一次设置提示文字并显示。
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context) {
        super(context);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }
}
