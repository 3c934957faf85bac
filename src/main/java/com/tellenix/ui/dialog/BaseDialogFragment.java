package com.tellenix.ui.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 对话框 Fragment 基类
 */
public class BaseDialogFragment extends DialogFragment {
}
