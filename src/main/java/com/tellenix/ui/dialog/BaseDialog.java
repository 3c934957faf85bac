/*
 * Removes the dialog's title bar for subclasses that supply their own layout.
 */
package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 自定义布局对话框基类：不显示标题栏，内容完全由子类的布局决定。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Called in the constructor, so it runs before any content a subclass sets, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
